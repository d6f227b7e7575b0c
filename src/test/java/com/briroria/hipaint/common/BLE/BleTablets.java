package com.briroria.hipaint.common.BLE;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/**
 * Test side: the phone's Bluetooth LE and the pen tablets in range for a run, held by Robolectric's
 * Bluetooth shadows. A tablet advertises its name, accepts a GATT link and offers the UART service
 * of its tag (2 or 3; 0 offers only the battery service).
 */
public class BleTablets {
    /** The phone has Bluetooth LE, switched on. */
    public static BluetoothAdapter phone() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    public static BluetoothDevice add(String name, String address, int rssi, int tag) {
        BluetoothAdapter adapter = phone();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(new BluetoothGattService(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
            if (tag != 0) {
                BluetoothGattService service = new BluetoothGattService(tag == 2 ? UartService.UART2_SERVICE_UUID : UartService.UART3_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                service.addCharacteristic(new BluetoothGattCharacteristic(tag == 2 ? UartService.UART2_RXTX_CHAR_UUID : UartService.UART3_RX_CHAR_UUID,
                        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
                shadowOf(gatt).addDiscoverableService(service);
            }
            shadowOf(gatt).notifyConnection(address);
        });
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, rssi, 0));
        return device;
    }
}
