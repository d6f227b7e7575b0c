package com.briroria.hipaint.inkpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.briroria.hipaint.common.BLE.BleTablets;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.R;
import com.briroria.hipaint.inkpaint.databinding.ActivityBleDeviceConnectBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BleDeviceConnectActivityTest {
    @Before
    public void setUp() {
        SharedPreferenceUtil.mPreferences = null;
        // Harmony keeps its store between tests.
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        SharedPreferenceUtil.mPreferences.edit().clear().commit();
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private BleDeviceConnectActivity open(boolean autoConnect) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleDeviceConnectActivity.class)
                .putExtra("AutoConnectBleDevice", autoConnect);
        BleDeviceConnectActivity a = Robolectric.buildActivity(BleDeviceConnectActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /** The user allows what the screen asks for. */
    private void allow(BleDeviceConnectActivity a) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        int[] granted = new int[req.requestedPermissions.length];
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
        idle();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnlyWithBluetoothLeOnAndAsksItsPermissions() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertTrue(open(true).isFinishing());
        assertEquals(text(R.string.device_bluetooth_none), ShadowToast.getTextOfLatestToast());
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertTrue(open(true).isFinishing());
        assertEquals(text(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());

        BleTablets.phone();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BleDeviceConnectActivity off = open(true);
        assertFalse(off.isFinishing());
        assertEquals(text(R.string.phone_bluetooth_off),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(off.isFinishing());

        BleTablets.phone();
        BleDeviceConnectActivity on = open(true);
        assertFalse(on.isFinishing());
        assertEquals(Manifest.permission.BLUETOOTH_SCAN, shadowOf(on).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, shadowOf(on).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf((LocationManager) on.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        allow(on);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(on).getNextStartedActivity().getAction());
    }

    @Test
    public void bindingFindsEveryView() {
        ActivityBleDeviceConnectBinding b = ActivityBleDeviceConnectBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        assertNotNull(b.ivBack);
        assertNotNull(b.ivBluetooth);
        assertNotNull(b.ivBluetoothRipple);
        assertNotNull(b.ivDeviceList);
        assertNotNull(b.ivTopBar);
        assertNotNull(b.ivTopLine);
    }
}
