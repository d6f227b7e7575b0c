package com.briroria.hipaint.common.USB;

/**
 * The app's USB layer for the pen tablet, on Android's UsbManager.
 */
public class USBUtil {
    //是否使用绘王驱动模式
    public static boolean _HAVE_USB_DRIVER_ = false;

    private static USBUtil mInstance;

    public static synchronized USBUtil getInstance() {
        if (mInstance == null) {
            mInstance = new USBUtil();
        }
        return mInstance;
    }

    public void unRegisterReceiver() {
    }
}
