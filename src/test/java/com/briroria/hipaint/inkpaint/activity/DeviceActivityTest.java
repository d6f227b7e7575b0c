/*
 * Robolectric tests that drive DeviceActivity through three kinds of state: unpaired, paired over
 * BLE by a stored address, and a tablet seen on the USB bus or as an input device. setUp rebuilds
 * the preference and USBUtil singletons for each test's application. Each test then opens the
 * activity, changes the shadowed system services or sends broadcasts, and idles the main looper so
 * posted work runs before the assertions. Helpers read a view's text, visibility or background
 * resource id by its id, and findList walks a dialog's view tree to reach its function list. Tests
 * that plug a USB tablet set USBUtil._HAVE_USB_DRIVER_ to true before opening the activity.
 */
package com.briroria.hipaint.inkpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briroria.hipaint.common.BLE.BleCommon;
import com.briroria.hipaint.common.BLE.BleTablets;
import com.briroria.hipaint.common.USB.USBUtil;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {
    private Context app;
    private SharedPreferenceUtil prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // mPreferences is static. Clearing it before getInstance makes the helper be built again
        // on this test's application instead of keeping the one from an earlier test.
        SharedPreferenceUtil.mPreferences = null;
        prefs = SharedPreferenceUtil.getInstance(app);
        // USBUtil is a singleton whose receiver belongs to the previous test's application.
        ReflectionHelpers.setStaticField(USBUtil.class, "mInstance", null);
        // Reset to false so that each test has to opt in to the USB driver path itself.
        USBUtil._HAVE_USB_DRIVER_ = false;
        // With the cursor display state off, resuming with a tablet present sends the user to
        // SettingActivity with a toast (see helpPageDisconnectBackAndResume). Turning it on keeps
        // that redirect out of the other tests.
        prefs.setCustomCursorDispState(true);
    }

    /** A tablet on the USB bus, as Android's UsbManager reports it. */
    private UsbDevice usbTablet(int vendorId, String product) {
        // Shadow.newInstanceOf builds the device without calling its constructor. The fields are
        // then set by their internal names, and the product name may be left null, as the scan
        // test does.
        UsbDevice d = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(d, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(d, "mVendorId", vendorId);
        ReflectionHelpers.setField(d, "mProductName", product);
        ReflectionHelpers.setField(d, "mManufacturerName", "HUION");
        return d;
    }

    private void plug(UsbDevice d, boolean in) {
        UsbManager usb = app.getSystemService(UsbManager.class);
        // The shadow device list changes before the broadcast, so the list and the broadcast's
        // EXTRA_DEVICE agree when the receiver runs.
        if (in) shadowOf(usb).addOrUpdateUsbDevice(d, true);
        else shadowOf(usb).removeUsbDevice(d);
        app.sendBroadcast(new Intent(in ? UsbManager.ACTION_USB_DEVICE_ATTACHED : UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, d));
        // The broadcast is only queued on the main looper, so the receiver runs in this idle.
        idle();
    }

    private void addInputDevice(int id, String name) {
        InputManager im = app.getSystemService(InputManager.class);
        // Only the shadow InputManager learns of the device and no broadcast is sent. The activity
        // sees it only through its scan or a direct call to detectUsbDeviceWithInputManager.
        shadowOf(im).addInputDevice(InputDeviceBuilder.newBuilder().setId(id).setName(name).build());
    }

    private static void idle() {
        // Runs every task that is due now without moving the clock forward. Timed scans need
        // idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DeviceActivity open() {
        // setup() runs create, start and resume. The idle that follows runs whatever those steps
        // posted.
        DeviceActivity a = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        idle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static int bgRes(Activity a, int id) {
        // Gives the drawable resource the background was inflated from. A background set as a
        // plain color has no resource, so tests check its class instead.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static int visibleKeyRows(Activity a) {
        int n = 0;
        // Counts only VISIBLE rows, so rows that are GONE or INVISIBLE are left out. For example,
        // the tablet product in these tests gives 4 and the keyboard-named input device gives 8.
        for (int id : DeviceActivity.mButtonShortcutLayoutId) if (a.findViewById(id).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    /**
     * With no stored address the device is shown as unpaired. Storing an address before a second
     * open shows it, with the disconnect button and the pen key rows. The pen key list holds 21
     * functions.
     */
    @Test
    public void opensUnpairedOrWithTheStoredBleAddress() {
        DeviceActivity a = open();
        assertEquals("Unpaired", text(a, R.id.iv_device_unpaired_txt));
        assertEquals(View.GONE, shown(a, R.id.iv_unconnect));
        assertEquals(View.GONE, shown(a, R.id.iv_shortcut_layout));

        // The address is read when the activity is created, so it has to be stored before the next
        // open().
        prefs.setConnectedBleDeviceAddress("AA:BB:CC:DD:EE:FF");
        a = open();
        assertEquals("AA:BB:CC:DD:EE:FF", text(a, R.id.iv_device_unpaired_txt));
        assertEquals(View.VISIBLE, shown(a, R.id.iv_unconnect));
        assertEquals(View.VISIBLE, shown(a, R.id.iv_penkey_shortcut_layout));
        assertEquals("Brush panel", text(a, R.id.iv_penupkey_spiner));
        a.findViewById(R.id.iv_penupkey_spiner).performClick();
        assertEquals(21, findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getAdapter().getCount());
    }

    @Test
    public void tabletAttachedWhileOpenShowsItsKeysAndDetachedReturnsToUnpaired() {
        USBUtil._HAVE_USB_DRIVER_ = true;
        // Two activities are opened so the test can check which one's receiver still handles the
        // attach broadcast.
        DeviceActivity older = open();
        DeviceActivity a = open();
        UsbDevice hs64 = usbTablet(0x256c, "HUION_T18a");
        plug(hs64, true);
        // Only the newest handler given to registerReceiver hears the tablet.
        assertEquals("", older.mConnectedDeviceNameFlag);

        assertEquals(View.VISIBLE, shown(a, R.id.iv_paired_device_pic));
        assertEquals(R.drawable.ic_device_huion_hs64, shadowOf(((android.widget.ImageView) a.findViewById(R.id.iv_paired_device_pic)).getDrawable()).getCreatedFromResId());
        // This product shows four key rows. The first one is labelled with function 1, "Brush
        // panel", because no code is stored yet.
        assertEquals(4, visibleKeyRows(a));
        assertEquals("Brush panel", text(a, R.id.iv_K4_spiner));
        assertEquals(View.VISIBLE, shown(a, R.id.iv_penkey_shortcut_layout));
        assertEquals("HUION_T18a", prefs.getConnectedDeviceNameFlag());
        assertEquals(View.INVISIBLE, shown(a, R.id.iv_add_device));

        // Detaching clears the stored product name to an empty string as well as resetting the
        // views.
        plug(hs64, false);
        assertEquals("Unpaired", text(a, R.id.iv_device_unpaired_txt));
        assertEquals(View.GONE, shown(a, R.id.iv_paired_device_pic));
        assertEquals(View.GONE, shown(a, R.id.iv_shortcut_layout));
        assertEquals("", prefs.getConnectedDeviceNameFlag());
    }

    @Test
    public void tabletAttachedBeforeOpeningIsFoundByTheScanOnlyOnItsEdges() {
        // No broadcast: only the scan timer can see these changes.
        UsbManager usb = app.getSystemService(UsbManager.class);
        // The model comes from the input device name, because the USB device below has no product
        // name.
        addInputDevice(7, "Tablet_GS1161 Pen");
        UsbDevice t = usbTablet(0x256c, null);
        // Both devices exist before setup, so the first scan at open finds them.
        shadowOf(usb).addOrUpdateUsbDevice(t, true);
        ActivityController<DeviceActivity> c = Robolectric.buildActivity(DeviceActivity.class).setup();
        DeviceActivity a = c.get();
        idle();
        assertEquals("GS1161", a.mConnectedDeviceNameFlag);
        assertEquals(4, visibleKeyRows(a));
        assertEquals(View.GONE, shown(a, R.id.iv_penkey_shortcut_layout));

        // A steady state posts nothing: the rows are not rebuilt on later ticks.
        ((TextView) a.findViewById(R.id.iv_K1_spiner)).setText("mark");
        // Moves the clock three seconds so several scan ticks run. The marker text surviving shows
        // that an unchanged state does not rebuild the rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("mark", text(a, R.id.iv_K1_spiner));

        shadowOf(usb).removeUsbDevice(t);
        // One second is enough for a scan tick to notice that the device is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Unpaired", text(a, R.id.iv_device_unpaired_txt));
        assertFalse(a.isHaveUsbDeviceConnect);

        // A closed screen scans no more.
        c.destroy();
        shadowOf(usb).addOrUpdateUsbDevice(t, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(a.isHaveUsbDeviceConnect);
    }

    @Test
    public void inputDeviceNamesMapToModels() {
        // Each step below calls detectUsbDeviceWithInputManager directly, with no scan or
        // broadcast in between.
        DeviceActivity a = open();
        addInputDevice(1, "Logitech Mouse");
        // A name that matches no tablet returns false and leaves the page unpaired.
        assertFalse(a.detectUsbDeviceWithInputManager());
        assertEquals("Unpaired", text(a, R.id.iv_device_unpaired_txt));

        addInputDevice(2, "Tablet Monitor");
        assertTrue(a.detectUsbDeviceWithInputManager());
        assertEquals("GS1331", a.mConnectedDeviceNameFlag);
        assertEquals(View.GONE, shown(a, R.id.iv_buttonkey_shortcut_layout));
        assertEquals(View.GONE, shown(a, R.id.iv_penkey_shortcut_layout));
        assertEquals(R.drawable.ic_device_huion_gs1331, shadowOf(((android.widget.ImageView) a.findViewById(R.id.iv_paired_device_pic)).getDrawable()).getCreatedFromResId());

        InputManager im = app.getSystemService(InputManager.class);
        // The previous device is removed first so only the newly added name can match.
        shadowOf(im).removeInputDevice(2);
        // A HID-style name maps to the generic unknown-device flag. The page shows "Tablet
        // connected" with only the pen key rows.
        addInputDevice(3, "HID 256c:006d");
        assertTrue(a.detectUsbDeviceWithInputManager());
        assertEquals("HUION Unknown Device", prefs.getConnectedDeviceNameFlag());
        assertEquals("Tablet connected", text(a, R.id.iv_device_unpaired_txt));
        assertEquals(View.VISIBLE, shown(a, R.id.iv_penkey_shortcut_layout));
        assertEquals(View.GONE, shown(a, R.id.iv_buttonkey_shortcut_layout));

        shadowOf(im).removeInputDevice(3);
        // This keyboard-named device shows eight key rows.
        addInputDevice(4, "UGTABLET EX08 Keyboard");
        assertTrue(a.detectUsbDeviceWithInputManager());
        assertEquals(8, visibleKeyRows(a));
        assertEquals("Tablet connected", text(a, R.id.iv_device_unpaired_txt));
    }

    @Test
    public void keyRowLabelsComeFromStoredCodesAndUnknownCodesResetToTheFirst() {
        USBUtil._HAVE_USB_DRIVER_ = true;
        prefs.setShortcutKeyFunMessage("HUION_T18a" + KeyEvent.KEYCODE_F1, 12);
        prefs.setShortcutKeyFunMessage("HUION_T18a" + KeyEvent.KEYCODE_F2, 99);
        prefs.setPenUpkeyShortcutFunMessage("HUION_T18a", 16);
        prefs.setPenDownkeyShortcutFunMessage("HUION_T18a", 99);
        DeviceActivity a = open();
        plug(usbTablet(0x256c, "HUION_T18a"), true);
        assertEquals("Undo", text(a, R.id.iv_K1_spiner));
        assertEquals("Brush panel", text(a, R.id.iv_K2_spiner));
        assertEquals(1, prefs.getShortcutKeyFunMessage("HUION_T18a" + KeyEvent.KEYCODE_F2));
        assertEquals("Grab", text(a, R.id.iv_penupkey_spiner));
        assertEquals("Brush panel", text(a, R.id.iv_pendownkey_spiner));
        assertEquals(1, prefs.getPenDownkeyShortcutFunMessage("HUION_T18a"));
    }

    @Test
    public void choosingAFunctionShowsAndStoresItsCodeAndTappingARowOnlyHighlights() {
        USBUtil._HAVE_USB_DRIVER_ = true;
        DeviceActivity a = open();
        plug(usbTablet(0x256c, "HUION_T18a"), true);

        // Clicking a spinner opens a dialog with a list. Picking list position 3 closes it and
        // stores code 4, labelled "Pen size +".
        a.findViewById(R.id.iv_penupkey_spiner).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ListView list = findList(d.getWindow().getDecorView());
        assertEquals(21, list.getAdapter().getCount());
        list.performItemClick(null, 3, 3);
        assertFalse(d.isShowing());
        assertEquals("Pen size +", text(a, R.id.iv_penupkey_spiner));
        assertEquals(4, prefs.getPenUpkeyShortcutFunMessage("HUION_T18a"));

        a.findViewById(R.id.iv_K2_spiner).performClick();
        d = ShadowDialog.getLatestDialog();
        list = findList(d.getWindow().getDecorView());
        // The key rows offer 22 functions, one more than the pen keys. Position 21 stores code 17,
        // "Grab once", so codes are not always position plus one.
        assertEquals(22, list.getAdapter().getCount());
        list.performItemClick(null, 21, 21);
        assertEquals("Grab once", text(a, R.id.iv_K2_spiner));
        assertEquals(17, prefs.getShortcutKeyFunMessage("HUION_T18a" + KeyEvent.KEYCODE_F2));
        assertEquals(R.drawable.shape_shortcut_active_board_bg_ffdcdcdc, bgRes(a, R.id.iv_K2_layout));

        // Tapping a row only highlights it. No new dialog opens, K3 takes the white background,
        // and K2 goes back to a plain color.
        a.findViewById(R.id.iv_K3_layout).performClick();
        assertEquals(d, ShadowDialog.getLatestDialog());
        assertEquals(R.drawable.shape_shortcut_active_board_bg_white, bgRes(a, R.id.iv_K3_layout));
        assertTrue(a.findViewById(R.id.iv_K2_layout).getBackground() instanceof android.graphics.drawable.ColorDrawable);
    }

    private static ListView findList(View v) {
        // Depth-first search that returns the first ListView found, or null if the tree has none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void aTabletKeyHighlightsItsRowAndModifierKeysAreSwallowed() {
        USBUtil._HAVE_USB_DRIVER_ = true;
        DeviceActivity a = open();
        plug(usbTablet(0x256c, "HUION_T18a"), true);

        // F3 down and up are both consumed, and the matching K3 row gets the white background.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F3)));
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F3)));
        assertEquals(R.drawable.shape_shortcut_active_board_bg_white, bgRes(a, R.id.iv_K3_layout));
        // This keycode highlights the pen-down row with the grey background.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 8738));
        assertEquals(R.drawable.shape_shortcut_active_board_bg_ffdcdcdc, bgRes(a, R.id.iv_pendown_layout));

        // Ctrl and Shift are swallowed on both down and up. Space is consumed on down only, and
        // its up event falls through and returns false.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT)));
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_RIGHT)));
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE)));
        assertFalse(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE)));
    }

    @Test
    public void thePenDrawsTheCursorAndItsButtonHighlightsThePenRow() {
        USBUtil._HAVE_USB_DRIVER_ = true;
        DeviceActivity a = open();
        plug(usbTablet(0x256c, "HUION_T18a"), true);
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties()};
        pp[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords()};
        pc[0].x = 100;
        pc[0].y = 200;
        long t = SystemClock.uptimeMillis();
        // A stylus hover with the secondary stylus button held. The arguments after the button
        // state are x and y precision 1, device id 0, edge flags 0, stylus source and flags 0.
        MotionEvent hover = MotionEvent.obtain(t, t, MotionEvent.ACTION_HOVER_MOVE, 1, pp, pc, 0,
                MotionEvent.BUTTON_STYLUS_SECONDARY, 1, 1, 0, 0, InputDevice.SOURCE_STYLUS, 0);
        assertTrue(a.dispatchGenericMotionEvent(hover));
        // The cursor is a view added to the decor view and found by its tag. The held button
        // highlights the pen-up row.
        View cursor = a.getWindow().getDecorView().findViewWithTag("pen_cursor");
        assertNotNull(cursor);
        assertEquals(View.VISIBLE, cursor.getVisibility());
        assertEquals(R.drawable.shape_shortcut_active_board_bg_white, bgRes(a, R.id.iv_penup_layout));
    }

    @Test
    public void helpPageDisconnectBackAndResume() {
        prefs.setConnectedBleDeviceAddress("AA:BB:CC:DD:EE:FF");
        DeviceActivity a = open();
        // The work area opens WebActivity with Title and Url extras for the phone-mode help page.
        a.findViewById(R.id.iv_device_work_area).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("How to set the tablet to phone mode", web.getStringExtra("Title"));
        assertTrue(web.getStringExtra("Url").endsWith("how-to-manually-set-your-tablet-to-phone-mode"));

        // Disconnecting clears the stored BLE address and hides the disconnect button.
        a.findViewById(R.id.iv_unconnect).performClick();
        assertEquals("", prefs.getConnectedBleDeviceAddress());
        assertEquals("Unpaired", text(a, R.id.iv_device_unpaired_txt));
        assertEquals(View.GONE, shown(a, R.id.iv_unconnect));

        // Back finishes the activity with RESULT_OK.
        a.findViewById(R.id.iv_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        USBUtil._HAVE_USB_DRIVER_ = true;
        prefs.setCustomCursorDispState(false);
        // The tablet is on the bus before setup, and no broadcast is sent.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(usbTablet(0x256c, "HUION_T18a"), true);
        ActivityController<DeviceActivity> c = Robolectric.buildActivity(DeviceActivity.class).setup();
        // Drops any activities started during setup, so the check below sees only what the resume
        // started.
        shadowOf(c.get()).clearNextStartedActivities();
        c.pause().resume();
        assertEquals(SettingActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Turn on the pen cursor to use the tablet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetoothSwitchedOffShowsTheConnectedTabletAsUnpaired() {
        // A tablet connected by the Bluetooth screen, as BleDeviceConnectActivityTest connects one.
        ReflectionHelpers.setStaticField(BleCommon.class, "mInstance", null);
        BleTablets.add("IOT_BT_0001", "00:11:22:33:44:01", -60, 3);
        prefs.setSaveBleDeviceAddress("00:11:22:33:44:01");
        // The GPS provider is turned on before the BLE screen starts.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BleDeviceConnectActivity ble = Robolectric.buildActivity(BleDeviceConnectActivity.class).setup().get();
        ShadowActivity.PermissionsRequest req = shadowOf(ble).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        // A new int array is all zeros, which equals PERMISSION_GRANTED for every permission
        // requested.
        ble.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[req.requestedPermissions.length]);
        idle();
        ble.iv_back.performClick();
        // Stores the address from the BLE screen's result, as its caller would, before
        // DeviceActivity opens.
        prefs.setConnectedBleDeviceAddress(shadowOf(ble).getResultIntent().getStringExtra("BLE_DEVICE_ADDR"));

        DeviceActivity a = open();
        assertEquals("00:11:22:33:44:01", text(a, R.id.iv_device_unpaired_txt));
        // A Bluetooth STATE_OFF broadcast returns the page to unpaired and clears the stored
        // address.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertEquals("Unpaired", text(a, R.id.iv_device_unpaired_txt));
        assertEquals(View.GONE, shown(a, R.id.iv_unconnect));
        assertEquals("", prefs.getConnectedBleDeviceAddress());
    }
}
