package com.briroria.hipaint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briroria.hipaint.common.BLE.BleTablets;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.DraftDraw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start command (README): starts the app and the launcher, or the activity named by
 * -Dactivity= with extras from -Dextras=key=value,... (and stored values from -Dprefs=key=value,...), taps the views named in -Dtap=id,id,...
 * (id=text types the text into that field instead, @N taps row N of the list; a view of an open dialog comes first),
 * follows each activity a tap starts (and returns to the one below when a tap only closes the screen), and after each step prints the screen's texts,
 * an open dialog's texts and the toasts shown, and writes target/screens/NN-Activity.png (and NN-Activity-dialog.png).
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int step;
    private int toasts;

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent().setClassName(pkg, System.getProperty("activity", DraftDraw.class.getName()));
        for (String kv : System.getProperty("extras", "").split(",")) {
            if (!kv.contains("=")) continue;
            String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
            if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v));
            else if (v.matches("-?\\d+")) intent.putExtra(k, Integer.parseInt(v));
            else intent.putExtra(k, v);
        }
        // -Dtablets=name,...: the phone has Bluetooth LE, on, and these pen tablets are in range.
        String[] tablets = System.getProperty("tablets", "").split(",");
        for (int i = 0; i < tablets.length; i++) {
            if (!tablets[i].isEmpty()) BleTablets.add(tablets[i], String.format("00:11:22:33:44:%02X", i + 1), -50 - 5 * i, 3);
        }
        // -Dphone=maker: the phone's maker (Build.MANUFACTURER), e.g. HUAWEI.
        if (System.getProperty("phone") != null) ShadowBuild.setManufacturer(System.getProperty("phone"));
        // -Dusb=product,...: pen tablets of the tablet maker's vendor id plugged in by USB, each attach broadcast as on a phone.
        String[] usb = System.getProperty("usb", "").split(",");
        for (int i = 0; i < usb.length; i++) {
            if (usb[i].isEmpty()) continue;
            UsbDevice d = Shadow.newInstanceOf(UsbDevice.class);
            ReflectionHelpers.setField(d, "mName", String.format("/dev/bus/usb/001/%03d", i + 2));
            ReflectionHelpers.setField(d, "mVendorId", 0x256c);
            ReflectionHelpers.setField(d, "mProductName", usb[i]);
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(d, true);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, d));
        }
        //-Dprefs=key=value,...: values the app finds stored (e.g. logined_user_id=7, a logged-in user)
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        SharedPreferences.Editor stored = SharedPreferenceUtil.mPreferences.edit();
        for (String kv : System.getProperty("prefs", "").split(",")) {
            if (!kv.contains("=")) continue;
            String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
            if (v.equals("true") || v.equals("false")) stored.putBoolean(k, Boolean.parseBoolean(v));
            else if (v.matches("-?\\d+")) stored.putInt(k, Integer.parseInt(v));
            else stored.putString(k, v);
        }
        stored.commit();
        Activity activity = open(intent);
        Deque<Activity> below = new ArrayDeque<>();
        Deque<Intent> opened = new ArrayDeque<>();
        show(activity, "start");
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) continue;
            String text = tap.contains("=") ? tap.substring(tap.indexOf('=') + 1) : null;
            if (text != null) tap = tap.substring(0, tap.indexOf('='));
            // An open dialog's views come first.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            int id = activity.getResources().getIdentifier(tap, "id", pkg);
            View v = tap.startsWith("@") ? list(window) : find(window, id);
            if (v == null && !tap.startsWith("@")) v = activity.findViewById(id);
            if (v == null) {
                System.out.println("== no view " + tap + " on " + activity.getClass().getSimpleName());
                continue;
            }
            if (tap.startsWith("@")) {
                AdapterView<?> list = (AdapterView<?>) v;
                int pos = Integer.parseInt(tap.substring(1));
                list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
            } else if (text != null) {
                ((TextView) v).setText(text);
            } else if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
            } else {
                v.performClick();
            }
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(pkg)) {
                below.push(activity);
                opened.push(next);
                activity = open(next);
            } else if (next != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction())) {
                // The system's page for drawing over other apps: the user allows it and comes back.
                ShadowSettings.setCanDrawOverlays(true);
                shadowOf(activity).receiveResult(next, Activity.RESULT_CANCELED, null);
                settle();
            } else if (next != null) {
                System.out.println("== started outside the app: " + next);
            } else if (activity.isFinishing()) {
                show(activity, "tap " + tap);
                Activity closed = activity;
                while (!below.isEmpty() && below.peek().isFinishing()) {
                    below.pop();
                    opened.pop();
                }
                if (below.isEmpty()) break;
                activity = below.pop();
                Intent request = opened.pop();
                try {
                    // The screen below gets the result, when it asked for one.
                    shadowOf(activity).receiveResult(request, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
                } catch (RuntimeException notForResult) {
                }
                settle();
                tap = "back";
            }
            show(activity, "tap " + tap);
        }
        //-Dwait=ms: the app keeps running that long after the last step (work on background threads),
        //then what that work posted to the screen is shown
        if (Long.getLong("wait", 0) > 0) {
            Thread.sleep(Long.getLong("wait", 0));
            shadowOf(Looper.getMainLooper()).idle();
            show(activity, "wait");
        }
    }

    private Activity open(Intent intent) throws ClassNotFoundException, InterruptedException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        // The user allows what the screen asks for.
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (req != null) {
            shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions);
            a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[req.requestedPermissions.length]);
            Intent dialog = shadowOf(a).peekNextStartedActivity();
            if (dialog != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction())) {
                shadowOf(a).getNextStartedActivity(); // the system's permission dialog, answered here
            }
            settle();
        }
        return a;
    }

    /**
     * Runs the main thread's messages, also those that background work (e.g. the drive tasks of the
     * cloud screen) posts meanwhile, until none came for 300 ms (at most 10 s).
     */
    private static void settle() throws InterruptedException {
        long now = System.currentTimeMillis(), quiet = now, end = now + 10000;
        do {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = System.currentTimeMillis();
            }
            Thread.sleep(20);
            now = System.currentTimeMillis();
        } while (now - quiet < 300 && now < end);
    }

    private void show(Activity activity, String what) throws Exception {
        StringBuilder texts = new StringBuilder();
        View root = activity.getWindow().getDecorView();
        collect(root, texts);
        Intent result = shadowOf(activity).getResultIntent();
        System.out.println("== " + what + ": " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "")
                + (result != null && result.getExtras() != null ? " result " + shadowOf(activity).getResultCode() + " " + result.getExtras() : ""));
        System.out.print(texts);
        String name = String.format("%02d-%s", step++, activity.getClass().getSimpleName());
        System.out.println("   screen: " + draw(root, name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.setLength(0);
            collect(dialog.getWindow().getDecorView(), texts);
            System.out.print(texts.toString().replace("\n   ", "\n   dialog: ").replaceFirst("^   ", "   dialog: "));
            System.out.println("   dialog screen: " + draw(dialog.getWindow().getDecorView(), name + "-dialog"));
        }
        if (ShadowToast.shownToastCount() > toasts) System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
    }

    private static String draw(View root, String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getPath();
    }

    /** The first view with that id that is shown. */
    private static View find(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The first list in the window. */
    private static AdapterView<?> list(View v) {
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private void collect(View v, StringBuilder texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() <= 0 ? "" : v.getResources().getResourceEntryName(v.getId()) + ": ";
            texts.append("   ").append(id).append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
