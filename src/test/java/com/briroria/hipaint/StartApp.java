package com.briroria.hipaint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start command (README): starts the app and the launcher, or the activity named by
 * -Dactivity= with extras from -Dextras=key=value,... (and stored values from -Dprefs=key=value,...), taps the views named in -Dtap=id,id,...
 * (id=text types the text into that field instead),
 * follows each activity a tap starts (and returns to the one below when a tap only closes the screen), and after each step prints the screen's texts and writes
 * target/screens/NN-Activity.png. Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int step;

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
            View v = activity.findViewById(activity.getResources().getIdentifier(tap, "id", pkg));
            if (v == null) {
                System.out.println("== no view " + tap + " on " + activity.getClass().getSimpleName());
                continue;
            }
            if (text != null) {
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
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(dir, String.format("%02d-%s.png", step++, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + png.getPath());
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
