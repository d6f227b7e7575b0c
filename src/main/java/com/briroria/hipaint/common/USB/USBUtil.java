/*
 * Detects the pen tablet on USB by vendor ID and reports plug events and model data to a screen.
 * registerReceiver stores the latest Handler and registers once for attach and detach broadcasts;
 * a matching device produces message 9001 or 9000. findTablet scans UsbManager's current device
 * list for the first vendor match. The getters for the opened device, model and key count only
 * return data while _HAVE_USB_DRIVER_ is set. Key counts come from a fixed model table and are
 * capped at the length of DeviceUtil's key list.
 */
package com.briroria.hipaint.common.USB;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;

import com.briroria.hipaint.common.base.MyApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's USB layer for the pen tablet, on Android's UsbManager.
 */
public class USBUtil {
    //是否使用绘王驱动模式
    public static boolean _HAVE_USB_DRIVER_ = false;

    //数位板的USB厂商ID
    private static final int[] TABLET_VENDOR_IDS = {0x256c, 0x28bd};

    //驱动模式下各型号的快捷键数
    private static final Map<String, Integer> MODEL_KEYS = new HashMap<>();

    static {
        // Model names must match the trimmed USB product name exactly, case included; a model not
        // listed gives 0 keys.
        for (String m : new String[]{"HS64", "H430P", "HUION_T18a", "HUION_T176", "HUION_T193", "GS1161", "HUION_M19p"}) MODEL_KEYS.put(m, 4);
        for (String m : new String[]{"GS1562", "HUION_M19s"}) MODEL_KEYS.put(m, 6);
        for (String m : new String[]{"Q620M", "HUION_T18d", "G10S", "G920S", "HUION_T19a", "HUION_T19b", "H320M", "HUION_T198"}) MODEL_KEYS.put(m, 8);
        // 12 equals the length of DeviceUtil.USB_SHORTCUT_KEYS (F1 to F12), so the cap in
        // usb_GetDeviceShortcutKeys cuts no listed model.
        for (String m : new String[]{"HS610", "HUION_T194", "HS611", "HUION_T19c"}) MODEL_KEYS.put(m, 12);
    }

    private static USBUtil mInstance;
    private Handler mHandler;
    /**
     * Stops a second registerReceiver call from registering the receiver twice. It also lets
     * unRegisterReceiver skip unregistering when nothing was registered, since that would throw
     * IllegalArgumentException.
     */
    private boolean isRegistered = false;

    public static synchronized USBUtil getInstance() {
        if (mInstance == null) {
            mInstance = new USBUtil();
        }
        return mInstance;
    }

    //数位板插入发9001，拔出发9000
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // Devices that are not tablets, and events that come while no handler is set, are
            // ignored.
            if (device == null || !isTablet(device) || mHandler == null) return;
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                mHandler.sendEmptyMessage(9001);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                mHandler.sendEmptyMessage(9000);
            }
        }
    };

    //注册一次，消息发给最新的handler
    public void registerReceiver(Context context, Handler handler) {
        // Set before the early return, so a later screen takes over the messages without
        // registering again.
        mHandler = handler;
        if (isRegistered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // From API 33 a flag is passed, and RECEIVER_NOT_EXPORTED still lets system broadcasts
        // such as these reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            MyApp.getAppContext().registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            MyApp.getAppContext().registerReceiver(mUsbReceiver, filter);
        }
        isRegistered = true;
    }

    public void unRegisterReceiver() {
        if (isRegistered) {
            MyApp.getAppContext().unregisterReceiver(mUsbReceiver);
            isRegistered = false;
        }
        // The handler is cleared in every case, so a later registration must supply a new one.
        mHandler = null;
    }

    private static boolean isTablet(UsbDevice device) {
        // Only the vendor ID is compared, so any device from these two vendor IDs counts, whatever
        // its product.
        for (int vid : TABLET_VENDOR_IDS) {
            if (device.getVendorId() == vid) return true;
        }
        return false;
    }

    private UsbDevice findTablet() {
        UsbManager usbManager = (UsbManager) MyApp.getAppContext().getSystemService(Context.USB_SERVICE);
        // getDeviceList is a HashMap, so with two tablets plugged in, which one comes back is not
        // fixed.
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (isTablet(device)) return device;
        }
        return null;
    }

    //是否插着数位板
    public boolean detectUsbDevice() {
        return findTablet() != null;
    }

    //驱动模式下打开的数位板
    public UsbDevice getUsbDevice() {
        return _HAVE_USB_DRIVER_ ? findTablet() : null;
    }

    //驱动模式下数位板的型号 (USB产品名)，否则null
    public String usb_GetProductModel() {
        UsbDevice device = getUsbDevice();
        // A missing product name is treated like no device.
        if (device == null || device.getProductName() == null) return null;
        return device.getProductName().trim();
    }

    public int usb_GetDeviceShortcutKeys() {
        String model = usb_GetProductModel();
        Integer keys = model == null ? null : MODEL_KEYS.get(model);
        // For example, product name "GS1562" maps to 6, and min(6, 12) gives 6; "HS610" gives
        // min(12, 12) = 12.
        return keys == null ? 0 : Math.min(keys, DeviceUtil.USB_SHORTCUT_KEYS.length);
    }

    //显示名：厂商名 + 型号
    public String usb_GetProductDspname(String model) {
        UsbDevice device = getUsbDevice();
        String maker = device == null ? null : device.getManufacturerName();
        // No prefix is added when the model already begins with the maker name, ignoring case.
        // With maker "Maker", model "MAKER_X1" comes back unchanged, while "X1" becomes "Maker
        // X1".
        if (maker == null || model.toUpperCase().startsWith(maker.trim().toUpperCase())) return model;
        return maker.trim() + " " + model;
    }
}
