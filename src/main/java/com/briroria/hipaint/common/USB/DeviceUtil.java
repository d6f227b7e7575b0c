package com.briroria.hipaint.common.USB;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The pen tablets' tables (key codes per model) and the app's own pen cursor.
 */
public class DeviceUtil {
    //笔下键、笔上键
    public static final int PEN_DOWN_KEY = 8738;
    public static final int PEN_UP_KEY = 17476;

    private static final int[] F1_F12 = {
            KeyEvent.KEYCODE_F1, KeyEvent.KEYCODE_F2, KeyEvent.KEYCODE_F3, KeyEvent.KEYCODE_F4,
            KeyEvent.KEYCODE_F5, KeyEvent.KEYCODE_F6, KeyEvent.KEYCODE_F7, KeyEvent.KEYCODE_F8,
            KeyEvent.KEYCODE_F9, KeyEvent.KEYCODE_F10, KeyEvent.KEYCODE_F11, KeyEvent.KEYCODE_F12,
    };

    //驱动模式下数位板按键的键值 (按行顺序)
    public static final int[] USB_SHORTCUT_KEYS = F1_F12;

    //输入设备名 (大写) 及其按键键值
    public static final String[] DEVICE_NAMES = {
            "GS1331",
            "GS1161",
            "GS1562",
            "UGTABLET EX08",
            "9 INCH PENTABLET",
    };
    public static final int[][] DEVICE_SHORTCUT_KEYS = {
            {},
            java.util.Arrays.copyOf(F1_F12, 4),
            java.util.Arrays.copyOf(F1_F12, 6),
            java.util.Arrays.copyOf(F1_F12, 8),
            java.util.Arrays.copyOf(F1_F12, 8),
    };

    /**
     * 8738 for the pen's lower button, 17476 for its upper button, 0 for a pen event with no
     * button, -1 for an event that is not from a pen.
     */
    public static int checkPenupPendownKey(MotionEvent event) {
        int tool = event.getToolType(0);
        if (tool != MotionEvent.TOOL_TYPE_STYLUS && tool != MotionEvent.TOOL_TYPE_ERASER) {
            return -1;
        }
        if ((event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0) {
            return PEN_DOWN_KEY;
        }
        if ((event.getButtonState() & MotionEvent.BUTTON_STYLUS_SECONDARY) != 0) {
            return PEN_UP_KEY;
        }
        return 0;
    }

    private static final String PEN_CURSOR_TAG = "pen_cursor";

    /**
     * Draws the app's own pen cursor (a ring) over the screen at the event's screen position; the
     * window starts below the notch status bar, so its height is taken off. Hidden on hover exit.
     */
    public static void DispPenCursor(Context context, MotionEvent event, int notchStatusBarHeight) {
        if (!(context instanceof Activity)) return;
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        View cursor = decor.findViewWithTag(PEN_CURSOR_TAG);
        if (cursor == null) {
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setStroke(size / 8, Color.parseColor("#FF1E88E5"));
            cursor = new View(context);
            cursor.setTag(PEN_CURSOR_TAG);
            cursor.setBackground(ring);
            decor.addView(cursor, new FrameLayout.LayoutParams(size, size));
        }
        if (event.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT) {
            cursor.setVisibility(View.GONE);
            return;
        }
        cursor.setVisibility(View.VISIBLE);
        cursor.setX(event.getRawX() - size / 2f);
        cursor.setY(event.getRawY() - notchStatusBarHeight - size / 2f);
    }
}
