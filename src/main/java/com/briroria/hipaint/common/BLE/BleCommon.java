/*
 * Keeps one shared BLE link object for the app; getInstance lazily builds the single instance,
 * which owns a UartService and the Handler of whichever screen follows the link.
 * InitBleBlueToothReceiver stores the tablet's address and registers a receiver once. That
 * receiver turns an adapter switch-off, or an ACL disconnect of that device, into message 9494 on
 * mHandler. SendCommandToDevice turns a hex string into bytes and writes them through mService.
 * mHandler is a public field set from outside, and broadcasts that come while it is null are
 * dropped.
 */
package com.briroria.hipaint.common.BLE;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.briroria.hipaint.common.base.LogTool;
import com.briroria.hipaint.common.base.MyApp;

/**
 * The app's one BLE link to the pen tablet: the UART GATT client (mService), the handler of the
 * screen that follows the link (mHandler), the receivers for the link's broadcasts and commands to
 * the tablet.
 */
public class BleCommon {
    private static BleCommon mInstance;
    public UartService mService = new UartService();
    //接收蓝牙连接状态消息的页面
    public Handler mHandler;
    private String mDeviceAddress;
    private BroadcastReceiver mBleReceiver;

    public static synchronized BleCommon getInstance() {
        if (mInstance == null) {
            mInstance = new BleCommon();
        }
        return mInstance;
    }

    //初始化各广播接收器: 手机蓝牙关闭或已连接的设备断开时通知页面 (9494)
    public void InitBleBlueToothReceiver(String address) {
        // The address is updated on every call, even when the receiver already exists, so a later
        // call changes which device's disconnect counts.
        mDeviceAddress = address;
        if (mBleReceiver != null) {
            return;
        }
        mBleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean off = BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                        && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF;
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only a disconnect of the stored address counts, compared as an exact string, so
                // other devices' disconnects are ignored.
                boolean lost = BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())
                        && device != null && device.getAddress().equals(mDeviceAddress);
                if ((off || lost) && mHandler != null) {
                    LogTool.d("BLE link lost: " + intent.getAction());
                    mHandler.sendEmptyMessage(UartService.BLE_DISCONNECTED_MESSAGE);
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        MyApp.getAppContext().registerReceiver(mBleReceiver, filter);
    }

    //向设备发送命令, 命令为十六进制字符串, 如 "CDC8000000000000"
    public boolean SendCommandToDevice(String hexCommand) {
        // Two hex digits make one byte, so "CDC8000000000000" (16 characters) gives 8 bytes, the
        // first being 0xCD. An odd length drops the last digit, and a pair that is not hex throws
        // NumberFormatException.
        byte[] data = new byte[hexCommand.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hexCommand.substring(i * 2, i * 2 + 2), 16);
        }
        LogTool.d("BLE command " + hexCommand);
        // Returns false while no GATT link or UART service tag is set, as writeRXCharacteristic
        // checks.
        return mService.writeRXCharacteristic(data);
    }
}
