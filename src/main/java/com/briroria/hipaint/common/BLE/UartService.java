/*
 * Manages one BLE GATT connection to the tablet and works out which UART service it offers.
 * connect closes any earlier GATT, resets the tag and starts connectGatt. Once the link is up, the
 * callback runs service discovery, sets the tag from the service UUID it finds and posts the
 * result to BleCommon's handler. writeRXCharacteristic uses that tag to pick the service and
 * characteristic, so writes fail until discovery has found a UART service. The BluetoothGatt is
 * static and shared by every instance, while the tag belongs to each instance.
 */
package com.briroria.hipaint.common.BLE;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;

import com.briroria.hipaint.common.base.LogTool;
import com.briroria.hipaint.common.base.MyApp;

import java.util.UUID;

/**
 * The app's BLE link to the pen tablet: a GATT client for the tablet's UART service.
 * The tablet offers one of two UART services, told apart by a tag: 2 (FFE0 with one read/write
 * characteristic FFE1) or 3 (the Nordic UART service, RX to write, TX to read). Link states go to
 * BleCommon's handler: 8585 connected with a UART service, 9393 no UART service, 9494 disconnected.
 */
@SuppressLint("MissingPermission")
public class UartService {
    public static final int BLE_CONNECTED_MESSAGE = 8585;
    public static final int BLE_NO_UART_MESSAGE = 9393;
    public static final int BLE_DISCONNECTED_MESSAGE = 9494;

    public static final UUID UART2_SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID UART2_RXTX_CHAR_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID UART3_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UART3_RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");

    /**
     * Static so the static disconnect and close can reach it; a connect call on any instance
     * replaces it.
     */
    private static BluetoothGatt mBluetoothGatt;
    //当前设备的串口服务标签 (2 或 3, 0 为未知)
    private int mCurBleServiceTag = 0;

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Discovery starts as soon as the link is up, and its result arrives in
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogTool.d("BLE connected, discovering services");
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogTool.d("BLE disconnected");
                // The tag is reset so writes are refused until the next discovery.
                mCurBleServiceTag = 0;
                sendMessage(BLE_DISCONNECTED_MESSAGE);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // FFE0 is checked first, so a device offering both services gets tag 2. A failed
            // discovery status gives tag 0 and message 9393, the same as no UART service.
            if (status == BluetoothGatt.GATT_SUCCESS && gatt.getService(UART2_SERVICE_UUID) != null) {
                mCurBleServiceTag = 2;
            } else if (status == BluetoothGatt.GATT_SUCCESS && gatt.getService(UART3_SERVICE_UUID) != null) {
                mCurBleServiceTag = 3;
            } else {
                mCurBleServiceTag = 0;
            }
            sendMessage(mCurBleServiceTag == 0 ? BLE_NO_UART_MESSAGE : BLE_CONNECTED_MESSAGE);
        }
    };

    /**
     * The handler is looked up at each send, so messages go to whichever screen last set
     * BleCommon.mHandler; nothing is sent while it is null.
     */
    private static void sendMessage(int what) {
        Handler handler = BleCommon.getInstance().mHandler;
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    //连接设备
    public boolean connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // checkBluetoothAddress wants the upper-case, colon-separated form such as
        // "00:11:22:AA:BB:CC"; lower-case hex fails and returns false.
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            LogTool.e("BLE connect: no adapter or bad address " + address);
            return false;
        }
        // Any earlier GATT is closed first, so only one client is open at a time.
        close();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        mCurBleServiceTag = 0;
        // autoConnect false asks for a direct connect, and TRANSPORT_LE forces LE on dual-mode
        // devices. A non-null result only means the attempt started; the outcome comes through
        // onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(MyApp.getAppContext(), false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        return mBluetoothGatt != null;
    }

    public int getCurBleServiceTag() {
        return mCurBleServiceTag;
    }

    //向设备写数据
    public boolean writeRXCharacteristic(byte[] value) {
        // Tag 0 means not connected or no UART service found, so nothing is written.
        if (mBluetoothGatt == null || mCurBleServiceTag == 0) {
            return false;
        }
        // The tag is only 2 or 3 here, so any tag other than 2 picks the Nordic service and its RX
        // characteristic.
        BluetoothGattService service = mBluetoothGatt.getService(mCurBleServiceTag == 2 ? UART2_SERVICE_UUID : UART3_SERVICE_UUID);
        BluetoothGattCharacteristic rx = service == null ? null
                : service.getCharacteristic(mCurBleServiceTag == 2 ? UART2_RXTX_CHAR_UUID : UART3_RX_CHAR_UUID);
        if (rx == null) {
            return false;
        }
        // The return value only says the write was started, not that the tablet received it.
        rx.setValue(value);
        return mBluetoothGatt.writeCharacteristic(rx);
    }

    //断开连接
    public static void disconnect() {
        // disconnect keeps the GATT object, so onConnectionStateChange still reports the drop and
        // sends 9494; close is what releases it.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    //释放连接
    public static void close() {
        if (mBluetoothGatt != null) {
            // Nulling the field makes later writes return false and makes a second close do
            // nothing.
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }
}
