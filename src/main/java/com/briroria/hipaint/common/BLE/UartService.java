package com.briroria.hipaint.common.BLE;

import android.bluetooth.BluetoothGatt;

/**
 * The app's BLE link to the pen tablet: a GATT client for the tablet's UART service.
 */
public class UartService {
    private static BluetoothGatt mBluetoothGatt;

    //断开连接
    public static void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    //释放连接
    public static void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }
}
