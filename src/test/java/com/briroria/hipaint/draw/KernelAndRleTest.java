/*
 * Checks two numeric helpers. Kernel correlates an array with a list of weights placed around a
 * center index, wrapping at both ends. RleLineUncompressor.decodeRleLine expands one run-length
 * coded line into a byte array and stops at the end of either buffer.
 */
package com.briroria.hipaint.draw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.briroria.hipaint.draw.psd.psdreader.util.RleLineUncompressor;
import com.briroria.hipaint.draw.recognize.shape.Kernel;

import org.junit.Test;

public class KernelAndRleTest {

    @Test
    public void applyIsCircularCorrelation() {
        double[] out = new double[4];
        // With center 1, out[0] = in[3] + 10*1 + 100*2 = 4 + 10 + 200 = 214; the last entry wraps
        // to in[0]: 3 + 40 + 100 = 143.
        new Kernel(new double[]{1, 10, 100}, 1).apply(new double[]{1, 2, 3, 4}, out);
        // out[i] = in[i-1] + 10 in[i] + 100 in[i+1], indices wrapping around
        assertArrayEquals(new double[]{214, 321, 432, 143}, out, 1e-9);
    }

    @Test
    public void peakDetectGivesZeroOnAConstantAndRespondsToAPeak() {
        Kernel k = Kernel.peakDetect(110);
        assertEquals(10, k.values.length);
        assertEquals(5, k.center);
        double[] flat = new double[20], out = new double[20];
        java.util.Arrays.fill(flat, 7);
        k.apply(flat, out);
        // A constant input giving zero everywhere means the peak kernel's weights sum to zero.
        for (double v : out) assertEquals(0, v, 1e-9);
        double[] peak = new double[20];
        peak[10] = 1;
        k.apply(peak, out);
        // With a single 1 at index 10, only the center weight lines up with it, so out[10] equals
        // values[5].
        assertEquals(k.values[5], out[10], 1e-12);
        assertEquals(true, out[10] > 0);
    }

    @Test
    public void flatDetectIsAMovingAverage() {
        Kernel k = Kernel.flatDetect(33);
        assertEquals(3, k.values.length);
        double[] out = new double[5];
        k.apply(new double[]{3, 6, 9, 12, 15}, out);
        // Each value is averaged with its two neighbours: out[1] = (3+6+9)/3 = 6, and out[0] wraps
        // to (15+3+6)/3 = 8.
        assertArrayEquals(new double[]{8, 6, 9, 12, 10}, out, 1e-9);
    }

    @Test
    public void decodesLiteralAndRepeatRuns() {
        // Control 2 copies the next 3 bytes as they are; control -3 repeats the following byte 4
        // times.
        byte[] src = {2, 1, 2, 3, -3, 9};
        byte[] dest = new byte[7];
        RleLineUncompressor.decodeRleLine(src, 0, src.length, dest, 0);
        assertArrayEquals(new byte[]{1, 2, 3, 9, 9, 9, 9}, dest);
    }

    @Test
    public void clipsAtTheEndOfSourceAndDestination() {
        // The literal run asks for 4 bytes but the source holds 2 after the control byte.
        byte[] dest = new byte[6];
        RleLineUncompressor.decodeRleLine(new byte[]{3, 5, 6}, 0, 3, dest, 1);
        assertArrayEquals(new byte[]{0, 5, 6, 0, 0, 0}, dest);
        // len ends the data before the repeat's value byte, so the repeat is dropped.
        dest = new byte[4];
        RleLineUncompressor.decodeRleLine(new byte[]{0, 4, -5, 8}, 0, 3, dest, 0);
        assertArrayEquals(new byte[]{4, 0, 0, 0}, dest);
        // A repeat of 6 and a literal of 3 are cut at the end of the destination.
        dest = new byte[3];
        RleLineUncompressor.decodeRleLine(new byte[]{-5, 8}, 0, 2, dest, 1);
        assertArrayEquals(new byte[]{0, 8, 8}, dest);
        dest = new byte[2];
        RleLineUncompressor.decodeRleLine(new byte[]{2, 1, 2, 3}, 0, 4, dest, 0);
        assertArrayEquals(new byte[]{1, 2}, dest);
    }
}
