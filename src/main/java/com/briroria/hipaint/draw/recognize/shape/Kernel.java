/*
 * Holds a weight array with a chosen center index and applies it circularly over a periodic
 * signal. Two factories build weight arrays whose length is width / 11: one that sums to zero and
 * detects peaks, and one that averages.
 */
package com.briroria.hipaint.draw.recognize.shape;

public class Kernel {

    public final double[] values;
    /**
     * Index in values that lines up with the output sample: weight j reads input i + j - center.
     */
    public final int center;

    public Kernel(double[] values, int center) {
        this.values = values;
        this.center = center;
    }

    /**
     * Indices wrap by at most one length, so each i + j - center must stay within one length of
     * the array. out needs in.length entries and should not be the same array as in.
     */
    public void apply(final double[] in, double[] out) {
        for (int i = 0; i < in.length; i++) {
            double val = 0.0;
            for (int j = 0; j < values.length; j++) {
                int inIndex = i + j - center;
                if (inIndex < 0) {
                    inIndex += in.length;
                }
                if (inIndex >= in.length) {
                    inIndex -= in.length;
                }
                val += values[j] * in[inIndex];
            }
            out[i] = val;
        }
    }

    public static Kernel peakDetect(int width) {
        width = width / 11;
        // For example, width 88 gives 8 taps and center 4|1 = 5.
        int center = width / 2 | 1;
        double sum = 0.0;
        double[] arr = new double[width];
        for (int i = 0; i < arr.length; i++) {
            double tan = Math.tan(Math.PI / 4.0 * (1.0 - Math.abs(i - center) / (center + 1.0)));
            // sqrt(1 + tan²) is the secant: about 1.414 at the center tap, falling toward 1
            // farther out. Subtracting the mean below makes the weights sum to zero.
            arr[i] = Math.sqrt(1 + Math.pow(tan, 2.0));
            sum += arr[i];
        }

        for (int i = 0; i < arr.length; i++) {
            arr[i] -= sum / arr.length;
        }

        return new Kernel(arr, center);
    }

    public static Kernel flatDetect(int width) {
        width = width / 11;
        int center = width / 2 | 1;
        double[] arr = new double[width];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = 1.0 / arr.length;
        }

        return new Kernel(arr, center);
    }
}
