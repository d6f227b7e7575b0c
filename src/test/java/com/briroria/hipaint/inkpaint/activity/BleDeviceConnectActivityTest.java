/*
 * Drives the BLE tablet connection screen under Robolectric. The tests check that it refuses to
 * open without Bluetooth or BLE, asks for the scan and connect permissions, and lists scanned
 * tablets. They also check that it connects on a tap or on finding the saved address, and that
 * link changes reach its state fields. Each test opens the screen through open() and grants its
 * request through allow(). It then feeds scans, taps, broadcasts and clock advances through the
 * shadows, idling the main looper so posted work runs before the asserts. setUp resets the
 * preference store, the BleCommon singleton and GPS, so one test's saved addresses and receivers
 * never reach the next.
 */
package com.briroria.hipaint.inkpaint.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briroria.hipaint.common.BLE.BleCommon;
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
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BleDeviceConnectActivityTest {
    @Before
    public void setUp() {
        // Nulling the static store makes getInstance build a new one for this test's application,
        // and clearing it with commit() wipes any saved or connected address before the screen
        // reads it.
        SharedPreferenceUtil.mPreferences = null;
        // Harmony keeps its store between tests.
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        SharedPreferenceUtil.mPreferences.edit().clear().commit();
        // BleCommon is a singleton whose link receivers belong to the previous test's application.
        ReflectionHelpers.setStaticField(BleCommon.class, "mInstance", null);
        // GPS is on by default so that granting permissions leads straight to scanning; the first
        // test turns it off to see the screen send the user to the location settings instead.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The AutoConnectBleDevice extra decides whether finding the saved address connects by itself;
     * setup() runs create, start and resume, and idle() lets posted work run before the caller
     * asserts.
     */
    private BleDeviceConnectActivity open(boolean autoConnect) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleDeviceConnectActivity.class)
                .putExtra("AutoConnectBleDevice", autoConnect);
        BleDeviceConnectActivity a = Robolectric.buildActivity(BleDeviceConnectActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /** The user allows what the screen asks for. */
    private void allow(BleDeviceConnectActivity a) {
        // Answers the screen's last permission request as if the user allowed all of it: a new int
        // array holds zeros, and zero is PackageManager.PERMISSION_GRANTED, so an array of the
        // request's length marks every permission granted.
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // Granting in the application shadow too keeps later permission checks in line with the
        // result handed to onRequestPermissionsResult.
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
        // Without a Bluetooth adapter the screen toasts device_bluetooth_none and finishes at
        // once; support is switched back on for the remaining cases.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertTrue(open(true).isFinishing());
        assertEquals(text(R.string.device_bluetooth_none), ShadowToast.getTextOfLatestToast());
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);

        // With Bluetooth on but before BleTablets.phone() is called, the screen toasts
        // ble_not_supported and finishes.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertTrue(open(true).isFinishing());
        assertEquals(text(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());

        BleTablets.phone();
        // With Bluetooth off the screen stays open behind a dialog showing phone_bluetooth_off,
        // and only the dialog's confirm button finishes it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BleDeviceConnectActivity off = open(true);
        assertFalse(off.isFinishing());
        assertEquals(text(R.string.phone_bluetooth_off),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(off.isFinishing());

        BleTablets.phone();
        // With Bluetooth on the screen requests BLUETOOTH_SCAN first and BLUETOOTH_CONNECT second;
        // with GPS then switched off, granting them opens the location source settings rather than
        // scanning.
        BleDeviceConnectActivity on = open(true);
        assertFalse(on.isFinishing());
        assertEquals(Manifest.permission.BLUETOOTH_SCAN, shadowOf(on).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, shadowOf(on).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf((LocationManager) on.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        allow(on);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(on).getNextStartedActivity().getAction());
    }

    private static ShadowBluetoothLeScanner scanner() {
        // The active scans of this shadow tell whether the screen's scan is running: zero means
        // stopped, one means running.
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
    }

    /**
     * Searches the screen's device list by address and returns -1 when the address is absent,
     * which rowText and tapRow would pass on as a position.
     */
    private static int row(BleDeviceConnectActivity a, String address) {
        for (int i = 0; i < a.mBleDeviceList.size(); i++) {
            if (a.mBleDeviceList.get(i).getAddress().equals(address)) return i;
        }
        return -1;
    }

    /**
     * Builds the row view fresh from the adapter instead of reading a laid-out child, so no layout
     * pass is needed; a hidden text view gives null, which is how an unbonded device's paired
     * label reads.
     */
    private static String rowText(BleDeviceConnectActivity a, String address, int id) {
        int pos = row(a, address);
        View row = a.iv_device_list.getAdapter().getView(pos, null, a.iv_device_list);
        TextView v = row.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    /**
     * Clicks the adapter's view at the row's position, passing the position as the id too, then
     * idles so the work posted by the click runs.
     */
    private static void tapRow(BleDeviceConnectActivity a, String address) {
        int pos = row(a, address);
        a.iv_device_list.performItemClick(a.iv_device_list.getAdapter().getView(pos, null, a.iv_device_list), pos, pos);
        idle();
    }

    @Test
    public void searchListsTabletsOnlyAndTheIconStartsAndStopsIt() {
        // Three devices are found: two tablets, one of them bonded, and a device named My Phone
        // added with 0 as its last argument; only the two tablets are listed.
        BleTablets.add("IOT_BT_0001", "00:11:22:33:44:01", -60, 2);
        shadowOf(BleTablets.add("Inspiroy H640P", "00:11:22:33:44:02", -70, 3)).setBondState(BluetoothDevice.BOND_BONDED);
        BleTablets.add("My Phone", "00:11:22:33:44:03", -50, 0);
        BleDeviceConnectActivity a = open(true);
        // No scan runs before the permissions are granted; allow() starts exactly one scan along
        // with the ripple animation.
        assertEquals(0, scanner().getActiveScans().size());
        allow(a);
        assertEquals(1, scanner().getActiveScans().size());
        assertTrue(a.iv_rippleBackground.isRippleAnimationRunning());
        assertEquals(2, a.iv_device_list.getCount());
        // Each row prefixes its values, with the signal in dBm; the paired label stays hidden for
        // the unbonded tablet and shows the paired string for the bonded one.
        assertEquals("设备名称：IOT_BT_0001", rowText(a, "00:11:22:33:44:01", R.id.name));
        assertEquals("设备地址：00:11:22:33:44:01", rowText(a, "00:11:22:33:44:01", R.id.address));
        assertEquals("信号强度：-60dBm", rowText(a, "00:11:22:33:44:01", R.id.rssi));
        assertEquals(null, rowText(a, "00:11:22:33:44:01", R.id.paired));
        assertEquals("设备名称：Inspiroy H640P", rowText(a, "00:11:22:33:44:02", R.id.name));
        assertEquals(text(R.string.paired), rowText(a, "00:11:22:33:44:02", R.id.paired));

        // The icon toggles the scan: a click while scanning stops it and the ripple, and a second
        // click starts a new scan that keeps the rows already listed.
        a.iv_bluetooth.performClick();
        assertEquals(0, scanner().getActiveScans().size());
        assertFalse(a.iv_rippleBackground.isRippleAnimationRunning());
        a.iv_bluetooth.performClick();
        assertEquals(1, scanner().getActiveScans().size());
        assertEquals(2, a.iv_device_list.getCount());
        // Advancing the looper by SCAN_PERIOD runs the timed stop, which ends both the scan and
        // the ripple.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BleDeviceConnectActivity.SCAN_PERIOD));
        assertEquals(0, scanner().getActiveScans().size());
        assertFalse(a.iv_rippleBackground.isRippleAnimationRunning());
        // Nothing is saved, so nothing is connected.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01")).getBluetoothGatts().isEmpty());
    }

    @Test
    public void theSavedTabletIsConnectedWhenFoundOnlyWithAutoConnect() {
        // Both screens scan with the same saved address, but only the screen opened with
        // autoConnect true should open a GATT link when that tablet is found.
        BleTablets.phone();
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setSaveBleDeviceAddress("00:11:22:33:44:02");
        BleDeviceConnectActivity off = open(false);
        allow(off);
        BleDeviceConnectActivity a = open(true);
        allow(a);
        // The saved tablet comes into range while both screens scan.
        BluetoothDevice saved = BleTablets.add("IOT_BT_0002", "00:11:22:33:44:02", -60, 3);
        // The result goes straight to each screen's own callback, so each screen can be checked on
        // its own; the screen without autoConnect opens no link.
        off.scanCallback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(saved, null, -60, 0));
        idle();
        assertTrue(shadowOf(saved).getBluetoothGatts().isEmpty());

        a.scanCallback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(saved, null, -60, 0));
        idle();
        // The single result adds one row, opens one GATT link, marks the link ready and records
        // the address as connected.
        assertEquals(1, a.iv_device_list.getCount());
        assertEquals(1, shadowOf(saved).getBluetoothGatts().size());
        assertTrue(a.mIsConnectedOk);
        assertEquals("00:11:22:33:44:02", a.mConnectedBleDeviceAddress);
    }

    @Test
    public void bluetoothSwitchedOffDuringAScanEndsItAndTheIconStartsNoScan() {
        BleTablets.add("IOT_BT_0001", "00:11:22:33:44:01", -60, 3);
        BleDeviceConnectActivity a = open(true);
        allow(a);
        assertTrue(a.mScanning);
        // Off, with no BLE scanning kept on for location either: the phone has no scanner.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // With the adapter off and no always-available scanning, the timed stop at SCAN_PERIOD
        // ends the scan; a later icon click starts no ripple and the list stays empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BleDeviceConnectActivity.SCAN_PERIOD));
        assertFalse(a.mScanning);
        assertFalse(a.iv_rippleBackground.isRippleAnimationRunning());
        a.iv_bluetooth.performClick();
        assertFalse(a.iv_rippleBackground.isRippleAnimationRunning());
        assertEquals(0, a.iv_device_list.getCount());
    }

    @Test
    public void tappingATabletConnectsItAndTag2GetsTheStartCommandAfter2s() {
        // Tapping the row stops the scan, paints the row yellow and opens a GATT link, and the
        // service tag then reads 2 as passed to add; the link is not yet ready and nothing has
        // been written.
        BluetoothDevice t = BleTablets.add("IOT_BT_0001", "00:11:22:33:44:01", -60, 2);
        BleDeviceConnectActivity a = open(true);
        allow(a);
        tapRow(a, "00:11:22:33:44:01");
        assertEquals(0, scanner().getActiveScans().size());
        View row = a.iv_device_list.getAdapter().getView(0, null, a.iv_device_list);
        assertEquals(Color.YELLOW, ((ColorDrawable) row.findViewById(R.id.item_device_element_layout).getBackground()).getColor());
        BluetoothGatt gatt = shadowOf(t).getBluetoothGatts().get(0);
        assertTrue(shadowOf(gatt).isConnected());
        assertEquals(2, BleCommon.getInstance().mService.getCurBleServiceTag());
        assertFalse(a.mIsConnectedOk);
        assertEquals(null, shadowOf(gatt).getLatestWrittenBytes());

        // Two seconds of looper time later, the eight bytes starting 0xCD 0xC8 are written, the
        // link counts as ready, and the address is saved in preferences.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.mIsConnectedOk);
        assertArrayEquals(new byte[]{(byte) 0xCD, (byte) 0xC8, 0, 0, 0, 0, 0, 0}, shadowOf(gatt).getLatestWrittenBytes());
        assertEquals("00:11:22:33:44:01", SharedPreferenceUtil.getInstance(a).getSaveBleDeviceAddress());

        // Back after a ready link finishes with RESULT_OK and returns the address under
        // BLE_DEVICE_ADDR.
        a.iv_back.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("00:11:22:33:44:01", shadowOf(a).getResultIntent().getStringExtra("BLE_DEVICE_ADDR"));
    }

    @Test
    public void linkStatesTag3NoUartAndDisconnectReachTheScreen() {
        // The tablet added with 3 is ready as soon as it connects and gets no bytes written, in
        // contrast to the case above where 2 waits two seconds.
        BluetoothDevice t = BleTablets.add("Inspiroy H640P", "00:11:22:33:44:01", -60, 3);
        BleTablets.add("IOT_BT_0002", "00:11:22:33:44:02", -60, 0);
        BleDeviceConnectActivity a = open(true);
        allow(a);
        tapRow(a, "00:11:22:33:44:01");
        BluetoothGatt gatt = shadowOf(t).getBluetoothGatts().get(0);
        // Tag 3: connected at once, no start command.
        assertTrue(a.mIsConnectedOk);
        assertEquals(null, shadowOf(gatt).getLatestWrittenBytes());

        // A GATT disconnection sets the state to disconnected and closes the GATT; it clears the
        // connected address but keeps the saved one, so back then finishes with RESULT_CANCELED.
        shadowOf(gatt).notifyDisconnection("00:11:22:33:44:01");
        idle();
        assertEquals(BleDeviceConnectActivity.UART_PROFILE_DISCONNECTED, a.mBleState);
        assertTrue(shadowOf(gatt).isClosed());
        assertEquals("", SharedPreferenceUtil.getInstance(a).getConnectedBleDeviceAddress());
        assertEquals("00:11:22:33:44:01", SharedPreferenceUtil.getInstance(a).getSaveBleDeviceAddress());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        // A device added with 0 makes the screen toast that it does not support UART and finish.
        BleDeviceConnectActivity b = open(false);
        allow(b);
        tapRow(b, "00:11:22:33:44:02");
        assertEquals("Device doesn't support UART.", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());
    }

    @Test
    public void bluetoothSwitchedOffOrTheTabletLostDisconnects() {
        BleTablets.add("IOT_BT_0001", "00:11:22:33:44:01", -60, 3);
        BleDeviceConnectActivity a = open(true);
        allow(a);
        tapRow(a, "00:11:22:33:44:01");
        assertEquals(BleDeviceConnectActivity.UART_PROFILE_CONNECTED, a.mBleState);
        // An ACL disconnect for a different address leaves the link connected; only the adapter
        // turning off, or the connected tablet's own ACL disconnect, ends it.
        a.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:02")));
        idle();
        assertEquals(BleDeviceConnectActivity.UART_PROFILE_CONNECTED, a.mBleState);
        a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertEquals(BleDeviceConnectActivity.UART_PROFILE_DISCONNECTED, a.mBleState);

        // After reconnecting, losing this tablet's own ACL link disconnects just as switching
        // Bluetooth off did.
        tapRow(a, "00:11:22:33:44:01");
        assertEquals(BleDeviceConnectActivity.UART_PROFILE_CONNECTED, a.mBleState);
        a.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01")));
        idle();
        assertEquals(BleDeviceConnectActivity.UART_PROFILE_DISCONNECTED, a.mBleState);
    }

    @Test
    public void bindingFindsEveryView() {
        // Inflates the layout on its own to check that the binding resolves each of its six views.
        ActivityBleDeviceConnectBinding b = ActivityBleDeviceConnectBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        assertNotNull(b.ivBack);
        assertNotNull(b.ivBluetooth);
        assertNotNull(b.ivBluetoothRipple);
        assertNotNull(b.ivDeviceList);
        assertNotNull(b.ivTopBar);
        assertNotNull(b.ivTopLine);
    }
}
