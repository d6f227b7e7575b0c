/*
 * Shows the tablet attached over USB, or the stored BLE device address, and lets the user bind
 * each tablet button and the two pen buttons to a drawing action. A repeating timer polls USBUtil
 * and turns attach and detach changes into handler messages 9001 and 9000. On attach the model
 * flag and key-code table come from USBUtil, or from a scan of InputManager device names.
 * UpdateConnectedUsbDevice then shows one row per key, and picking an action in the popup list
 * stores its message code in SharedPreferenceUtil under the device flag. Hardware key and pointer
 * events highlight the row of the button just pressed and scroll to it.
 */
package com.briroria.hipaint.inkpaint.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.input.InputManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briroria.hipaint.common.BLE.BleCommon;
import com.briroria.hipaint.common.BLE.UartService;
import com.briroria.hipaint.common.USB.DeviceUtil;
import com.briroria.hipaint.common.USB.USBUtil;
import com.briroria.hipaint.common.base.BaseActivity;
import com.briroria.hipaint.common.base.LanguageTool;
import com.briroria.hipaint.common.base.MyApp;
import com.briroria.hipaint.common.base.MyBaseDialog;
import com.briroria.hipaint.common.base.MyUtil;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.R;
import com.briroria.hipaint.inkpaint.mode.MyTimeTask;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjq.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements Handler.Callback so one handler receives the USB poll ticks, the attach and detach
 * codes 9001 and 9000, and BLE disconnect notices passed in through BleCommon.
 */
@Route(path = "/inkpaint/activity/device_activity")
public class DeviceActivity extends BaseActivity implements Handler.Callback {
    public static final boolean _DEBUG_USB_ = false;
    /**
     * Message code posted on each tick of scanUsbTimerTask; handleMessage answers it by asking
     * USBUtil whether a device is present.
     */
    public static final int MESSAGE_SCAN_USB_TIMER = 111;
    public MyTimeTask scanUsbTimerTask = null;
    /**
     * USB presence seen on the previous poll. Comparing each poll against it makes 9001 and 9000
     * fire only when presence changes, not on every tick.
     */
    public boolean isHaveUsbDeviceConnect = false;

    // Shortcut message codes, paired by index with mDeviceShortcutArray_id
    public static final int[] mDeviceShortcutkeyMessageArray = new int[]{
            1, 2, 3, 4, 5, 6, 7, 8, 20, 18, 19, 9, 10, 11, 21, 22, 23, 12, 13, 14, 16, 17,
    };

    /**
     * Tablet-button action labels, in the same order and with the same length (22) as
     * mDeviceShortcutkeyMessageArray. Index 0 is the default written back when a stored code is
     * missing or unknown.
     */
    public static final int[] mDeviceShortcutArray_id = {
            R.string.brush_panel,
            R.string.layer_panel,
            R.string.color_panel,
            R.string.pen_size_add,
            R.string.pen_size_dec,
            R.string.pen_alpha_add,
            R.string.pen_alpha_dec,
            R.string.layer_add,
            R.string.layercopy,
            R.string.layerclear,
            R.string.delete_layer2,
            R.string.canvas_zoom_add,
            R.string.canvas_zoom_dec,
            R.string.canvas_zoom_reset,
            R.string.canvas_h_flip,
            R.string.canvas_v_flip,
            R.string.canvas_clear,
            R.string.shortkey_undo,
            R.string.shortkey_redo,
            R.string.shortkey_draw_or_eraser,
            R.string.shortkey_grip,
            R.string.shortkey_grip_one,
    };

    // Pen shortcut message codes, paired by index with mPenShortcutArray_id
    public static final int[] mPenShortcutkeyMessageArray = new int[]{
            1, 2, 3, 4, 5, 6, 7, 8, 20, 18, 19, 9, 10, 11, 21, 22, 23, 12, 13, 14, 16,
    };

    /**
     * Pen-button labels are the first 21 tablet entries, so the pen list has no counterpart of the
     * last tablet action or of message code 17.
     */
    public static final int[] mPenShortcutArray_id = {
            R.string.brush_panel,
            R.string.layer_panel,
            R.string.color_panel,
            R.string.pen_size_add,
            R.string.pen_size_dec,
            R.string.pen_alpha_add,
            R.string.pen_alpha_dec,
            R.string.layer_add,
            R.string.layercopy,
            R.string.layerclear,
            R.string.delete_layer2,
            R.string.canvas_zoom_add,
            R.string.canvas_zoom_dec,
            R.string.canvas_zoom_reset,
            R.string.canvas_h_flip,
            R.string.canvas_v_flip,
            R.string.canvas_clear,
            R.string.shortkey_undo,
            R.string.shortkey_redo,
            R.string.shortkey_draw_or_eraser,
            R.string.shortkey_grip,
    };


    /**
     * Localized label arrays filled by initData from the id arrays. The adapters wrap these
     * arrays, and the popup reads them back by list position to set the chosen row's text.
     */
    public final String[] mDeviceShortcutArray_str = new String[mDeviceShortcutArray_id.length];
    public final String[] mPenShortcutArray_str = new String[mPenShortcutArray_id.length];

    /**
     * Action popup; it is non-null only while shown, and isExpandShortcutUI tracks the same state.
     */
    public MyBaseDialog mDlg_ShortcutAction = null;
    public TextView iv_penupkey_spiner = null;
    public TextView iv_pendownkey_spiner = null;
    public View iv_buttonkey_shortcut_layout = null;
    public View iv_penkey_shortcut_layout = null;                  //压感笔，笔按键
    /**
     * Both adapters are built by initData and used by onPenDeviceShortcutClick, so initData must
     * have run before a row label is tapped.
     */
    public ArrayAdapter<String> mPenShortcutAdapter;
    public ArrayAdapter<String> mDeviceShortcutAdapter;
    public View iv_add_device = null;
    public View iv_back = null;
    public TextView iv_title = null;
    public View iv_unconnect = null;
    public ScrollView iv_shortcut_layout = null;
    public ImageView iv_paired_device_pic = null;
    public TextView iv_device_unpaired_txt = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only HARDKEYBOARDHIDDEN_UNDEFINED is skipped; any reported keyboard state re-runs
        // LanguageTool.init for both the activity and the application context.
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES ||
                newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            LanguageTool.init(mContext);
            LanguageTool.init(MyApp.getAppContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the screen. It binds views first, then shows the stored BLE state, then registers for
     * USB events and starts the poll, because the later steps use the fields that initView fills.
     */
    @Override
    public void setUpViewAndData(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_device);

        mContext = this;
        mHandler = new Handler(this);
        // Handing the handler to BleCommon lets a BLE drop arrive in handleMessage as
        // UartService.BLE_DISCONNECTED_MESSAGE.
        BleCommon.getInstance().mHandler = mHandler;
        mPreferenceUtil = SharedPreferenceUtil.getInstance(mContext);
        initView();

        // Show the stored BLE connection state
        if (mPreferenceUtil.getConnectedBleDeviceAddress().isEmpty()) {
            iv_device_unpaired_txt.setText(R.string.unpaired);
            iv_shortcut_layout.setVisibility(View.GONE);
            iv_unconnect.setVisibility(View.GONE);
        } else {
            iv_device_unpaired_txt.setText(mPreferenceUtil.getConnectedBleDeviceAddress());
            iv_shortcut_layout.setVisibility(View.GONE);
            iv_unconnect.setVisibility(View.VISIBLE);
            iv_shortcut_layout.setVisibility(View.VISIBLE);
            iv_penkey_shortcut_layout.setVisibility(View.VISIBLE);
            // The pen rows are shown, so their labels and choosers are set up now.
            initData();
        }
        // The receiver gets the same handler as the poll. The first poll that finds a device posts
        // 9001, which fills the device rows.
        USBUtil.getInstance().registerReceiver(this, mHandler);
        setScanUsbTimer();
    }

    /**
     * Each call creates and starts a new task. onActivityResult checks scanUsbTimerTask for null
     * before calling this again, and onDestroy stops the task and clears the field.
     */
    public final void setScanUsbTimer() {
        scanUsbTimerTask = new MyTimeTask(1000, () -> mHandler.sendEmptyMessage(MESSAGE_SCAN_USB_TIMER));
        scanUsbTimerTask.start();
    }

    /**
     * Model flag of the connected device; empty means none is known. It is the key for the
     * pen-button preferences and the prefix of every tablet-button preference key.
     */
    public String mConnectedDeviceNameFlag = "";
    public String mConnectUsbDeviceName = "";
    /**
     * Key codes of the tablet buttons, index-aligned with the K1 to K32 rows.
     * mDeviceShortcutKeysNum says how many rows are in use and is set to 0 wherever the array is
     * set to null.
     */
    public int[] mDeviceShortcutKeys = null;        // Equipment ShortcutKeys Array
    public int mDeviceShortcutKeysNum = 0;           // Device ShortcutKeys num

    /**
     * Returns true for every message, so none is passed on. Poll ticks are handled first and
     * return at once.
     */
    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == MESSAGE_SCAN_USB_TIMER) {
            boolean isConnected = USBUtil.getInstance().detectUsbDevice();

            // Edge detection: a device present on two polls in a row posts 9001 only on the first,
            // and a later poll without it posts 9000 once.
            if (isConnected && !isHaveUsbDeviceConnect) {
                mHandler.sendEmptyMessage(9001);
                isHaveUsbDeviceConnect = true;
            } else if ((!isConnected) && isHaveUsbDeviceConnect) {
                mHandler.sendEmptyMessage(9000);
                isHaveUsbDeviceConnect = false;
            }
            return true;
        }

        // A BLE drop follows the same path as the user tapping disconnect.
        if (msg.what == UartService.BLE_DISCONNECTED_MESSAGE) {
            iv_unconnect.performClick();
        } else if (msg.what == 9000) {             // USB device detached
            // A null table with a zero count sends UpdateConnectedUsbDevice into its no-table
            // branch, which hides the button rows and may return the screen to unpaired.
            mConnectUsbDeviceName = "";
            mConnectedDeviceNameFlag = "";
            mDeviceShortcutKeys = null;        // Equipment ShortcutKeys Array
            mDeviceShortcutKeysNum = 0;           // Device ShortcutKeys num
            UpdateConnectedUsbDevice();

        } else if (msg.what == 9001) {             // USB device attached

            // State is cleared first so a failed lookup below leaves nothing from an earlier
            // device behind.
            mConnectUsbDeviceName = "";
            mConnectedDeviceNameFlag = "";
            mDeviceShortcutKeys = null;        // Equipment ShortcutKeys Array
            mDeviceShortcutKeysNum = 0;           // Device ShortcutKeys num

            // do/while(false) runs once; it only gives the else branch a block that break can
            // leave.
            do {
                // A non-empty product model from USBUtil selects the fixed USB key table and its
                // display name. Otherwise the InputManager scan identifies the device by its input
                // name.
                String tProductModel = USBUtil.getInstance().usb_GetProductModel();
                if (tProductModel != null && !tProductModel.isEmpty()) {
                    mDeviceShortcutKeys = DeviceUtil.USB_SHORTCUT_KEYS;        // Equipment ShortcutKeys Array
                    mDeviceShortcutKeysNum = USBUtil.getInstance().usb_GetDeviceShortcutKeys();           // Device ShortcutKeys num
                    mConnectUsbDeviceName = USBUtil.getInstance().usb_GetProductDspname(tProductModel);
                    mConnectedDeviceNameFlag = tProductModel;
                    // Persisted because onKeyDown and onKeyUp read the stored flag, not the field,
                    // to decide whether any device is active.
                    mPreferenceUtil.setConnectedDeviceNameFlag(tProductModel);
                    DispConnectedDevice();
                    UpdateConnectedUsbDevice();

                    // SettingActivity is opened whenever the stored custom-cursor display state is
                    // off.
                    if (!(mPreferenceUtil.getCustomCursorDispState())) {
                        mContext.startActivity(new Intent(mContext, SettingActivity.class));
                    }
                } else {
                    detectUsbDeviceWithInputManager();
                    break;
                }

            } while (false);
            // INVISIBLE keeps the add button's space in the layout, unlike the GONE used
            // elsewhere.
            iv_add_device.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, "DeviceActivity");
        // The USB receiver is registered again on every resume. When USBUtil already holds a
        // device and the custom cursor is off, SettingActivity opens with a toast asking for the
        // pen cursor.
        USBUtil.getInstance().registerReceiver(this, mHandler);

        if (USBUtil.getInstance().getUsbDevice() != null) {
            if (!(mPreferenceUtil.getCustomCursorDispState())) {
                mContext.startActivity(new Intent(mContext, SettingActivity.class));
                ToastUtils.show(LanguageTool.get(R.string.open_pen_cursor_prompt));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the task ends the ticks that post MESSAGE_SCAN_USB_TIMER. Clearing the field
        // lets a later null check start a fresh task.
        if (scanUsbTimerTask != null) {
            scanUsbTimerTask.stop();
            scanUsbTimerTask = null;
        }
    }

    /**
     * Looks up the views the activity keeps and wires the listeners. onClick takes the back, add
     * and disconnect buttons. onClickListener takes the help row, the debug row, the two pen rows
     * and the 32 tablet-key rows, each through both its label and its outer layout.
     */
    public final void initView() {
        iv_add_device = findViewById(R.id.iv_add_device);
        iv_back = findViewById(R.id.iv_back);
        iv_title = findViewById(R.id.iv_title);
        iv_unconnect = findViewById(R.id.iv_unconnect);
        iv_shortcut_layout = findViewById(R.id.iv_shortcut_layout);
        iv_paired_device_pic = findViewById(R.id.iv_paired_device_pic);
        iv_device_unpaired_txt = findViewById(R.id.iv_device_unpaired_txt);

        final View iv_device_work_area = findViewById(R.id.iv_device_work_area);

        iv_penupkey_spiner = findViewById(R.id.iv_penupkey_spiner);
        iv_pendownkey_spiner = findViewById(R.id.iv_pendownkey_spiner);
        iv_buttonkey_shortcut_layout = findViewById(R.id.iv_buttonkey_shortcut_layout);
        iv_penkey_shortcut_layout = findViewById(R.id.iv_penkey_shortcut_layout);                  //压感笔，笔按键

        TextView iv_K1_spiner = findViewById(R.id.iv_K1_spiner);
        TextView iv_K2_spiner = findViewById(R.id.iv_K2_spiner);
        TextView iv_K3_spiner = findViewById(R.id.iv_K3_spiner);
        TextView iv_K4_spiner = findViewById(R.id.iv_K4_spiner);
        TextView iv_K5_spiner = findViewById(R.id.iv_K5_spiner);
        TextView iv_K6_spiner = findViewById(R.id.iv_K6_spiner);
        TextView iv_K7_spiner = findViewById(R.id.iv_K7_spiner);
        TextView iv_K8_spiner = findViewById(R.id.iv_K8_spiner);
        TextView iv_K9_spiner = findViewById(R.id.iv_K9_spiner);
        TextView iv_K10_spiner = findViewById(R.id.iv_K10_spiner);
        TextView iv_K11_spiner = findViewById(R.id.iv_K11_spiner);
        TextView iv_K12_spiner = findViewById(R.id.iv_K12_spiner);
        TextView iv_K13_spiner = findViewById(R.id.iv_K13_spiner);
        TextView iv_K14_spiner = findViewById(R.id.iv_K14_spiner);
        TextView iv_K15_spiner = findViewById(R.id.iv_K15_spiner);
        TextView iv_K16_spiner = findViewById(R.id.iv_K16_spiner);
        TextView iv_K17_spiner = findViewById(R.id.iv_K17_spiner);
        TextView iv_K18_spiner = findViewById(R.id.iv_K18_spiner);
        TextView iv_K19_spiner = findViewById(R.id.iv_K19_spiner);
        TextView iv_K20_spiner = findViewById(R.id.iv_K20_spiner);
        TextView iv_K21_spiner = findViewById(R.id.iv_K21_spiner);
        TextView iv_K22_spiner = findViewById(R.id.iv_K22_spiner);
        TextView iv_K23_spiner = findViewById(R.id.iv_K23_spiner);
        TextView iv_K24_spiner = findViewById(R.id.iv_K24_spiner);
        TextView iv_K25_spiner = findViewById(R.id.iv_K25_spiner);
        TextView iv_K26_spiner = findViewById(R.id.iv_K26_spiner);
        TextView iv_K27_spiner = findViewById(R.id.iv_K27_spiner);
        TextView iv_K28_spiner = findViewById(R.id.iv_K28_spiner);
        TextView iv_K29_spiner = findViewById(R.id.iv_K29_spiner);
        TextView iv_K30_spiner = findViewById(R.id.iv_K30_spiner);
        TextView iv_K31_spiner = findViewById(R.id.iv_K31_spiner);
        TextView iv_K32_spiner = findViewById(R.id.iv_K32_spiner);

        // Buttons that change connection state or leave the screen use onClick; every row uses
        // onClickListener.
        iv_unconnect.setOnClickListener(onClick);
        iv_add_device.setOnClickListener(onClick);
        iv_back.setOnClickListener(onClick);
        iv_device_work_area.setOnClickListener(onClickListener);

        iv_penupkey_spiner.setOnClickListener(onClickListener);
        iv_pendownkey_spiner.setOnClickListener(onClickListener);

        iv_K1_spiner.setOnClickListener(onClickListener);
        iv_K2_spiner.setOnClickListener(onClickListener);
        iv_K3_spiner.setOnClickListener(onClickListener);
        iv_K4_spiner.setOnClickListener(onClickListener);
        iv_K5_spiner.setOnClickListener(onClickListener);
        iv_K6_spiner.setOnClickListener(onClickListener);
        iv_K7_spiner.setOnClickListener(onClickListener);
        iv_K8_spiner.setOnClickListener(onClickListener);
        iv_K9_spiner.setOnClickListener(onClickListener);
        iv_K10_spiner.setOnClickListener(onClickListener);
        iv_K11_spiner.setOnClickListener(onClickListener);
        iv_K12_spiner.setOnClickListener(onClickListener);
        iv_K13_spiner.setOnClickListener(onClickListener);
        iv_K14_spiner.setOnClickListener(onClickListener);
        iv_K15_spiner.setOnClickListener(onClickListener);
        iv_K16_spiner.setOnClickListener(onClickListener);
        iv_K17_spiner.setOnClickListener(onClickListener);
        iv_K18_spiner.setOnClickListener(onClickListener);
        iv_K19_spiner.setOnClickListener(onClickListener);
        iv_K20_spiner.setOnClickListener(onClickListener);
        iv_K21_spiner.setOnClickListener(onClickListener);
        iv_K22_spiner.setOnClickListener(onClickListener);
        iv_K23_spiner.setOnClickListener(onClickListener);
        iv_K24_spiner.setOnClickListener(onClickListener);
        iv_K25_spiner.setOnClickListener(onClickListener);
        iv_K26_spiner.setOnClickListener(onClickListener);
        iv_K27_spiner.setOnClickListener(onClickListener);
        iv_K28_spiner.setOnClickListener(onClickListener);
        iv_K29_spiner.setOnClickListener(onClickListener);
        iv_K30_spiner.setOnClickListener(onClickListener);
        iv_K31_spiner.setOnClickListener(onClickListener);
        iv_K32_spiner.setOnClickListener(onClickListener);

        // The debug label shares the listener but matches none of its branches, and onItemSelected
        // skips this id as well.
        final TextView iv_debug_spiner = findViewById(R.id.iv_debug_spiner);
        iv_debug_spiner.setOnClickListener(onClickListener);

        // Outer row layouts are clickable too, so a tap anywhere on a row highlights it, while
        // only a tap on the label opens the list.
        findViewById(R.id.iv_penup_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_pendown_layout).setOnClickListener(onClickListener);

        findViewById(R.id.iv_K1_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K2_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K3_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K4_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K5_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K6_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K7_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K8_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K9_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K10_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K11_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K12_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K13_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K14_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K15_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K16_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K17_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K18_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K19_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K20_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K21_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K22_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K23_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K24_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K25_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K26_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K27_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K28_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K29_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K30_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K31_layout).setOnClickListener(onClickListener);
        findViewById(R.id.iv_K32_layout).setOnClickListener(onClickListener);

        iv_add_device.setVisibility(View.GONE);
    }

    /**
     * Layout id of the highlighted row, 0 when none. lastlayoutbgcolor is the plain colour to
     * restore on that row when the highlight moves away.
     */
    public int lastsellayoutid = 0;
    public int lastlayoutbgcolor = Color.parseColor("#FFFFFFFF");

    /**
     * Moves the highlight: the previous row gets its plain colour back, then the row for
     * iv_spinner_id gets a bordered drawable. Rows alternate white and grey, so pen-up and even K
     * indexes use white while pen-down and odd indexes use grey. For example, K4 has index 3,
     * which is odd, so it gets the grey drawable and grey is remembered for the restore.
     */
    public final void UpdateShortcutKeyLayoutBg(int iv_spinner_id) {
        if (lastsellayoutid != 0) {
            View v = findViewById(lastsellayoutid);
            if (v != null) {
                v.setBackgroundColor(lastlayoutbgcolor);
            }
        }
        if (iv_spinner_id == R.id.iv_penupkey_spiner) {
            lastsellayoutid = R.id.iv_penup_layout;
            lastlayoutbgcolor = Color.parseColor("#FFFFFFFF");
            findViewById(lastsellayoutid).setBackgroundResource(R.drawable.shape_shortcut_active_board_bg_white);
        } else if (iv_spinner_id == R.id.iv_pendownkey_spiner) {
            lastsellayoutid = R.id.iv_pendown_layout;
            lastlayoutbgcolor = Color.parseColor("#FFDCDCDC");
            findViewById(lastsellayoutid).setBackgroundResource(R.drawable.shape_shortcut_active_board_bg_ffdcdcdc);
        } else {
            // idx 0 to 31 picks a tablet row; any other id clears the highlight so no row stays
            // selected.
            int idx = getShortcutSpinerIdIndex(iv_spinner_id);
            if (idx >= 0) {
                lastsellayoutid = mButtonShortcutLayoutId[idx];
                if ((idx % 2) == 0) {
                    lastlayoutbgcolor = Color.parseColor("#FFFFFFFF");
                    findViewById(lastsellayoutid).setBackgroundResource(R.drawable.shape_shortcut_active_board_bg_white);
                } else {
                    lastlayoutbgcolor = Color.parseColor("#FFDCDCDC");
                    findViewById(lastsellayoutid).setBackgroundResource(R.drawable.shape_shortcut_active_board_bg_ffdcdcdc);
                }
            } else if (lastsellayoutid != 0) {
                View v = findViewById(lastsellayoutid);
                if (v != null) {
                    v.setBackgroundColor(lastlayoutbgcolor);
                }
                lastsellayoutid = 0;
            }
        }
    }

    public boolean isExpandShortcutUI = false;

    /**
     * Outer row layouts, index-aligned with mButtonShortcutSpinerId and mDeviceShortcutKeys. With
     * 32 entries, at most 32 tablet keys can be shown.
     */
    public static final int[] mButtonShortcutLayoutId = {
            R.id.iv_K1_layout,
            R.id.iv_K2_layout,
            R.id.iv_K3_layout,
            R.id.iv_K4_layout,
            R.id.iv_K5_layout,
            R.id.iv_K6_layout,
            R.id.iv_K7_layout,
            R.id.iv_K8_layout,
            R.id.iv_K9_layout,
            R.id.iv_K10_layout,
            R.id.iv_K11_layout,
            R.id.iv_K12_layout,
            R.id.iv_K13_layout,
            R.id.iv_K14_layout,
            R.id.iv_K15_layout,
            R.id.iv_K16_layout,
            R.id.iv_K17_layout,
            R.id.iv_K18_layout,
            R.id.iv_K19_layout,
            R.id.iv_K20_layout,
            R.id.iv_K21_layout,
            R.id.iv_K22_layout,
            R.id.iv_K23_layout,
            R.id.iv_K24_layout,
            R.id.iv_K25_layout,
            R.id.iv_K26_layout,
            R.id.iv_K27_layout,
            R.id.iv_K28_layout,
            R.id.iv_K29_layout,
            R.id.iv_K30_layout,
            R.id.iv_K31_layout,
            R.id.iv_K32_layout,
    };
    public static final int[] mButtonShortcutSpinerId = {
            R.id.iv_K1_spiner,
            R.id.iv_K2_spiner,
            R.id.iv_K3_spiner,
            R.id.iv_K4_spiner,
            R.id.iv_K5_spiner,
            R.id.iv_K6_spiner,
            R.id.iv_K7_spiner,
            R.id.iv_K8_spiner,
            R.id.iv_K9_spiner,
            R.id.iv_K10_spiner,
            R.id.iv_K11_spiner,
            R.id.iv_K12_spiner,
            R.id.iv_K13_spiner,
            R.id.iv_K14_spiner,
            R.id.iv_K15_spiner,
            R.id.iv_K16_spiner,
            R.id.iv_K17_spiner,
            R.id.iv_K18_spiner,
            R.id.iv_K19_spiner,
            R.id.iv_K20_spiner,
            R.id.iv_K21_spiner,
            R.id.iv_K22_spiner,
            R.id.iv_K23_spiner,
            R.id.iv_K24_spiner,
            R.id.iv_K25_spiner,
            R.id.iv_K26_spiner,
            R.id.iv_K27_spiner,
            R.id.iv_K28_spiner,
            R.id.iv_K29_spiner,
            R.id.iv_K30_spiner,
            R.id.iv_K31_spiner,
            R.id.iv_K32_spiner,
    };

    /**
     * Linear search over the 32 label ids. The result -1 tells callers that the view is not a
     * tablet-key label, which is how pen, tablet and other views are told apart.
     */
    public final int getShortcutSpinerIdIndex(int ctrl_id) {
        int idx, actlen;
        actlen = mButtonShortcutSpinerId.length;
        for (idx = 0; idx < actlen; idx++) {
            if (mButtonShortcutSpinerId[idx] == ctrl_id) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Same search over the row layouts, used when the row itself rather than its label is tapped.
     */
    public final int getShortcutLayoutIdIndex(int ctrl_id) {
        int idx, actlen;
        actlen = mButtonShortcutLayoutId.length;
        for (idx = 0; idx < actlen; idx++) {
            if (mButtonShortcutLayoutId[idx] == ctrl_id) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Stores the message code at list position pos. Pen rows are stored under the device flag.
     * Tablet rows are stored under the flag joined with that row's key code, so flag "X" with key
     * code 131 gives the key "X131". A tablet row with no loaded table, or with an index beyond
     * the table, returns early without storing or moving the highlight.
     */
    public final void onItemSelected(int iv_spinner_id, int pos) {
        if (R.id.iv_penupkey_spiner == iv_spinner_id) {
            mPreferenceUtil.setPenUpkeyShortcutFunMessage(mConnectedDeviceNameFlag, mPenShortcutkeyMessageArray[pos]);
        } else if (R.id.iv_pendownkey_spiner == iv_spinner_id) {
            mPreferenceUtil.setPenDownkeyShortcutFunMessage(mConnectedDeviceNameFlag, mPenShortcutkeyMessageArray[pos]);
        } else if (R.id.iv_debug_spiner != iv_spinner_id) {
            int idx = getShortcutSpinerIdIndex(iv_spinner_id);
            if (idx < 0) return;
            if ((mDeviceShortcutKeys == null) || (idx >= mDeviceShortcutKeys.length)) return;
            mPreferenceUtil.setShortcutKeyFunMessage(mConnectedDeviceNameFlag + mDeviceShortcutKeys[idx], mDeviceShortcutkeyMessageArray[pos]);
        }
        UpdateShortcutKeyLayoutBg(iv_spinner_id);
    }

    /**
     * Maps a stored message code back to its list position. Codes not in the tablet list give -1,
     * and callers replace them with entry 0.
     */
    public final int getDeviceShortcutMessageIndex(int message) {
        int i, actlen;

        actlen = mDeviceShortcutkeyMessageArray.length;
        for (i = 0; i < actlen; i++) {
            if (mDeviceShortcutkeyMessageArray[i] == message) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same lookup for the pen list; code 17 is not in it and gives -1.
     */
    public final int getPenShortcutMessageIndex(int message) {
        int i, actlen;

        actlen = mPenShortcutkeyMessageArray.length;
        for (i = 0; i < actlen; i++) {
            if (mPenShortcutkeyMessageArray[i] == message) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the two pen labels from the codes stored under the current flag. A missing or unknown
     * code is replaced by entry 0 and written back, so the stored value and the label agree. It
     * then rebuilds both label arrays and adapters. It runs from setUpViewAndData when a BLE
     * address is stored and at the end of UpdateConnectedUsbDevice, so the pen labels follow the
     * current flag.
     */
    public final void initData() {
        int key = 0, idx;

        key = getPenShortcutMessageIndex(mPreferenceUtil.getPenUpkeyShortcutFunMessage(mConnectedDeviceNameFlag));
        if ((key >= 0) && (key < mPenShortcutArray_id.length)) {
            iv_penupkey_spiner.setText(mPenShortcutArray_id[key]);
        } else {
            iv_penupkey_spiner.setText(mPenShortcutArray_id[0]);
            mPreferenceUtil.setPenUpkeyShortcutFunMessage(mConnectedDeviceNameFlag, mPenShortcutkeyMessageArray[0]);
        }

        key = getPenShortcutMessageIndex(mPreferenceUtil.getPenDownkeyShortcutFunMessage(mConnectedDeviceNameFlag));
        if ((key >= 0) && (key < mPenShortcutArray_id.length)) {
            iv_pendownkey_spiner.setText(mPenShortcutArray_id[key]);
        } else {
            iv_pendownkey_spiner.setText(mPenShortcutArray_id[0]);
            mPreferenceUtil.setPenDownkeyShortcutFunMessage(mConnectedDeviceNameFlag, mPenShortcutkeyMessageArray[0]);
        }

        // Labels are rebuilt on every call, and new adapters replace the old ones that any open
        // list may still hold.
        for (idx = 0; idx < mPenShortcutArray_id.length; idx++) {
            mPenShortcutArray_str[idx] = MyUtil.getString(mPenShortcutArray_id[idx]);
        }
        mPenShortcutAdapter = new ArrayAdapter<String>(mContext, R.layout.item_layer_mode_black_txt, mPenShortcutArray_str);


        for (idx = 0; idx < mDeviceShortcutArray_id.length; idx++) {
            mDeviceShortcutArray_str[idx] = MyUtil.getString(mDeviceShortcutArray_id[idx]);
        }

        mDeviceShortcutAdapter = new ArrayAdapter<String>(mContext, R.layout.item_layer_mode_black_txt, mDeviceShortcutArray_str);

    }

    /**
     * CONNECT_DEVICE_REQUEST_CODE results are read for a BLE_DEVICE_ADDR extra;
     * EXIT_WEBACTIVITY_REQUEST_CODE marks the return from the help page.
     */
    public static final int CONNECT_DEVICE_REQUEST_CODE = 2002;
    public static final int EXIT_WEBACTIVITY_REQUEST_CODE = 2003;

    /**
     * A tap on a label highlights its row and opens the action list: the pen list for pen labels,
     * the tablet list for K labels. A tap on an outer row only highlights it.
     */
    public final View.OnClickListener onClickListener = v -> {
        if (R.id.iv_device_work_area == v.getId()) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("Url", "https://support.vendor.example/support/solutions/articles/how-to-manually-set-your-tablet-to-phone-mode");
            intent.putExtra("Title", MyUtil.getString(R.string.device_work_area));
            // The return from this page is handled in onActivityResult under
            // EXIT_WEBACTIVITY_REQUEST_CODE.
            startActivityForResult(intent, EXIT_WEBACTIVITY_REQUEST_CODE);
        } else if (R.id.iv_penupkey_spiner == v.getId() || R.id.iv_penup_layout == v.getId()) {
            UpdateShortcutKeyLayoutBg(R.id.iv_penupkey_spiner);
            if (R.id.iv_penupkey_spiner == v.getId()) {
                onPenDeviceShortcutClick(v.getId(), true);
            }
        } else if (R.id.iv_pendownkey_spiner == v.getId() || R.id.iv_pendown_layout == v.getId()) {
            UpdateShortcutKeyLayoutBg(R.id.iv_pendownkey_spiner);
            if (R.id.iv_pendownkey_spiner == v.getId()) {
                onPenDeviceShortcutClick(v.getId(), true);
            }
        } else if (getShortcutSpinerIdIndex(v.getId()) >= 0) {
            UpdateShortcutKeyLayoutBg(v.getId());
            onPenDeviceShortcutClick(v.getId(), false);
        } else {
            // An outer row is mapped to its label id by shared index, so the highlight logic
            // receives the same id as a label tap.
            int idx = getShortcutLayoutIdIndex(v.getId());
            if ((idx >= 0) && (idx < mButtonShortcutSpinerId.length)) {
                UpdateShortcutKeyLayoutBg(mButtonShortcutSpinerId[idx]);
            }
        }
    };

    public final View.OnClickListener onClick = v -> {
        if (R.id.iv_back == v.getId()) {
            // RESULT_OK is returned and both transition animations are set to R.anim.anim_no
            // before finishing. onBackPressed also comes here.
            setResult(Activity.RESULT_OK);
            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
            finish();
        } else if (R.id.iv_add_device == v.getId()) {
            return;
        } else if (R.id.iv_unconnect == v.getId()) {
            // Drops the BLE link and forgets its address. If a USB device is still named and
            // flagged, its picture or name stays; otherwise the unpaired text returns. All
            // shortcut sections are hidden in either case.
            UartService.disconnect();
            iv_shortcut_layout.setVisibility(View.GONE);
            iv_unconnect.setVisibility(View.GONE);
            mPreferenceUtil.setConnectedBleDeviceAddress("");
            if (mConnectUsbDeviceName.isEmpty() || mConnectedDeviceNameFlag.isEmpty()) {
                iv_device_unpaired_txt.setText(R.string.unpaired);
                iv_paired_device_pic.setVisibility(View.GONE);
            } else {
                DispConnectedDevice();
            }
            iv_buttonkey_shortcut_layout.setVisibility(View.GONE);
            iv_penkey_shortcut_layout.setVisibility(View.GONE);
        }
    };

    /**
     * Toggles the action popup. When isExpandShortcutUI is set, a list is already open, so this
     * call dismisses it instead of stacking a second one. The list is a plain ListView in a
     * MyBaseDialog, 230 dp wide, centred, with no dimming behind it.
     */
    public final void onPenDeviceShortcutClick(int iv_spinner_id, boolean isPenShortcutClick) {
        if (!isExpandShortcutUI) {
            mDlg_ShortcutAction = new MyBaseDialog(mContext);
            mDlg_ShortcutAction.requestWindowFeature(Window.FEATURE_NO_TITLE);

            ListView listView = new ListView(mContext);
            listView.setCacheColorHint(0);
            if (isPenShortcutClick) {
                listView.setAdapter(mPenShortcutAdapter);
            } else {
                listView.setAdapter(mDeviceShortcutAdapter);
            }
            listView.setBackgroundResource(R.drawable.shape_bg_f5f5f5_r4);
            listView.setHorizontalScrollBarEnabled(false);
            listView.setVerticalScrollBarEnabled(false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same label array the adapter wraps, so the row text
                    // matches the entry tapped.
                    if (isPenShortcutClick) {
                        ((TextView) findViewById(iv_spinner_id)).setText(mPenShortcutArray_str[position]);
                    } else {
                        ((TextView) findViewById(iv_spinner_id)).setText(mDeviceShortcutArray_str[position]);
                    }

                    if (mDlg_ShortcutAction != null) {
                        mDlg_ShortcutAction.dismiss();
                        mDlg_ShortcutAction = null;
                        isExpandShortcutUI = false;
                    }
                    // Storing comes after the dismissal. onItemSelected also moves the highlight
                    // to this row.
                    DeviceActivity.this.onItemSelected(iv_spinner_id, position);
                }
            });

            mDlg_ShortcutAction.setContentView(listView);

            // Any dismissal, including the one in the else branch below, clears the flag, so the
            // next tap opens a fresh list.
            mDlg_ShortcutAction.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    isExpandShortcutUI = false;
                }
            });
            listView.setFocusable(false);
            Window window = mDlg_ShortcutAction.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
            }
            WindowManager.LayoutParams lpwindow = window.getAttributes();
            lpwindow.dimAmount = 0f;
            lpwindow.x = 0;
            lpwindow.y = 0;
            lpwindow.width = MyUtil.dip2px(mContext, 230);
            lpwindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lpwindow);

            mDlg_ShortcutAction.show();
            isExpandShortcutUI = true;
        } else {
            // dismiss fires the listener set above, which is what clears isExpandShortcutUI here.
            if (mDlg_ShortcutAction != null) {
                mDlg_ShortcutAction.dismiss();
                mDlg_ShortcutAction = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        iv_back.performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // An empty or missing address means the connect screen ended without a device. The stored
        // address is cleared, a known USB device is shown again, and the poll is restarted if it
        // was stopped.
        if (requestCode == CONNECT_DEVICE_REQUEST_CODE &&
                resultCode == Activity.RESULT_OK) {
            String tBleDeviceAddr = data.getStringExtra("BLE_DEVICE_ADDR");
            if (tBleDeviceAddr == null || tBleDeviceAddr.isEmpty()) {
                mPreferenceUtil.setConnectedBleDeviceAddress("");
                if (!(mConnectUsbDeviceName.isEmpty()) && !(mConnectedDeviceNameFlag.isEmpty())) {
                    DispConnectedDevice();
                } else {
                    iv_device_unpaired_txt.setText(R.string.unpaired);
                    iv_device_unpaired_txt.setVisibility(View.VISIBLE);
                    iv_paired_device_pic.setVisibility(View.GONE);
                }
                iv_unconnect.setVisibility(View.GONE);
                iv_buttonkey_shortcut_layout.setVisibility(View.GONE);
                iv_penkey_shortcut_layout.setVisibility(View.GONE);

                if (scanUsbTimerTask == null) {
                    setScanUsbTimer();
                }
            } else {
                // A new address is stored and shown. UpdateConnectedUsbDevice then runs, and if a
                // USB device flag is set it clicks disconnect, so an attached USB device takes
                // precedence over the new BLE one.
                mPreferenceUtil.setConnectedBleDeviceAddress(tBleDeviceAddr);
                iv_device_unpaired_txt.setText(tBleDeviceAddr);
                iv_device_unpaired_txt.setVisibility(View.VISIBLE);
                iv_paired_device_pic.setVisibility(View.GONE);
                iv_unconnect.setVisibility(View.VISIBLE);
                UpdateConnectedUsbDevice();
                iv_add_device.setVisibility(View.INVISIBLE);
            }
        } else if (requestCode == EXIT_WEBACTIVITY_REQUEST_CODE) {
            // Coming back from the help page re-runs LanguageTool.init for both contexts.
            LanguageTool.init(mContext);
            LanguageTool.init(MyApp.getAppContext());
        }
    }

    public final void ivshortcutlayoutScrollToStart() {
        // Posted to the ScrollView's queue so the scroll runs after any pending layout pass.
        iv_shortcut_layout.post(new Runnable() {
            @Override
            public void run() {
                iv_shortcut_layout.fullScroll(ScrollView.FOCUS_UP);//滚动到顶部
            }
        });
    }

    public final void ivshortcutlayoutScrollToEnd() {
        // Same as above, but scrolls to the bottom.
        iv_shortcut_layout.post(new Runnable() {
            @Override
            public void run() {
                iv_shortcut_layout.fullScroll(ScrollView.FOCUS_DOWN);//滚动到底部
            }
        });
    }

    public final void ivshortcutlayoutScrollToViewTop(View view) {
        // Scrolls so that the view's top, measured in its parent, sits at the top of the visible
        // area.
        iv_shortcut_layout.post(new Runnable() {
            @Override
            public void run() {
                iv_shortcut_layout.scrollTo(0, view.getTop());
            }
        });
    }

    /**
     * Returns the row index for a tablet key code, or -1. Only the first mDeviceShortcutKeysNum
     * entries are searched; the count is 0 wherever the table is set to null, so a null table is
     * not read.
     */
    public final int getKeyCodeInDeviceIndex(int keyCode) {
        for (int idx = 0; idx < mDeviceShortcutKeysNum; idx++) {
            if (mDeviceShortcutKeys[idx] == keyCode) {
                return idx;
            }
        }
        return -1;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Modifier keys and KEYCODE_BUTTON_1 are consumed on both press and release, so they never
        // reach onKeyDown or onKeyUp. For space only the press is consumed, and the release goes
        // on to onKeyUp.
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
            case KeyEvent.KEYCODE_BUTTON_1:
                return true;
            case KeyEvent.KEYCODE_SPACE:        // Only the press of the spacebar is consumed
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return super.dispatchKeyEvent(event);
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no stored device flag, every key takes the default path. The press of a tablet key
        // is consumed so that only its release, in onKeyUp, acts on it.
        if (mPreferenceUtil.getConnectedDeviceNameFlag().isEmpty()) {
            return super.onKeyDown(keyCode, event);
        }

        int idx = getKeyCodeInDeviceIndex(keyCode);
        if (idx >= 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mPreferenceUtil.getConnectedDeviceNameFlag().isEmpty()) {
            return super.onKeyUp(keyCode, event);
        }
        // The pen keys scroll the list to the top and highlight their own row.
        if (DeviceUtil.PEN_DOWN_KEY == keyCode) {   // pen-down key
            ivshortcutlayoutScrollToStart();
            UpdateShortcutKeyLayoutBg(R.id.iv_pendownkey_spiner);
            return true;
        } else if (DeviceUtil.PEN_UP_KEY == keyCode) {             // pen-up key
            ivshortcutlayoutScrollToStart();
            UpdateShortcutKeyLayoutBg(R.id.iv_penupkey_spiner);
            return true;
        }
        // For a tablet key, the row is scrolled into view before it is highlighted. Example: with
        // the scroll area's top at 200 px in the window and 14 dp equal to 42 px, the limit is
        // 242, so a row whose top is at 180 gets scrollBy(0, -62).
        int idx = getKeyCodeInDeviceIndex(keyCode);
        if (idx >= 0) {
            int layoutlocation[] = new int[2];
            iv_shortcut_layout.getLocationInWindow(layoutlocation);  //获取在当前窗口内的绝对坐标
            layoutlocation[1] += MyUtil.dip2px(mContext, 14);

            int spinnerId = mButtonShortcutSpinerId[idx];
            int viewlocation[] = new int[2];
            View v = findViewById(spinnerId);
            v.getLocationInWindow(viewlocation); //获取在当前窗口内的绝对坐标
            if (viewlocation[1] < layoutlocation[1]) {  //试图Top不可见
                iv_shortcut_layout.scrollBy(0, viewlocation[1] - layoutlocation[1]);
            } else {
                // The lower limit is the app window height minus the row's own height. A row whose
                // top is below that limit is scrolled up by the excess plus 14 dp.
                int last_top = MyApp.mAppWindowHeight - v.getMeasuredHeight();
                if (viewlocation[1] > last_top) {
                    iv_shortcut_layout.scrollBy(0, (viewlocation[1] - last_top) + MyUtil.dip2px(mContext, 14));
                }
            }
            UpdateShortcutKeyLayoutBg(spinnerId);
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Only pointer-class events are examined, and only while isCanDispCursor is set.
        // checkPenupPendownKey returns 0 or -1 when no pen button is involved; any other value
        // scrolls to the top and highlights the pen-up or pen-down row.
        if (isCanDispCursor && ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0)) {
            int tcheck_key = DeviceUtil.checkPenupPendownKey(event);
            if ((tcheck_key != 0) && (tcheck_key != -1)) {
                ivshortcutlayoutScrollToStart();
                if (tcheck_key == DeviceUtil.PEN_DOWN_KEY) {            // pen-down key
                    UpdateShortcutKeyLayoutBg(R.id.iv_pendownkey_spiner);
                } else if (tcheck_key == DeviceUtil.PEN_UP_KEY) {    // pen-up key
                    UpdateShortcutKeyLayoutBg(R.id.iv_penupkey_spiner);
                }
            }
            // The cursor is drawn for every examined event, with the stored status bar height
            // passed along. The event is consumed unless the check returned -1.
            DeviceUtil.DispPenCursor(mContext, event, SharedPreferenceUtil.getInstance(mContext).getNotchScreenStatusBarHeight());
            if (tcheck_key != -1) {
                return true;
            }
        }
        return super.dispatchGenericMotionEvent(event);
    }

    /**
     * Picks the tablet picture for the current flag. Several flags share one picture, and two
     * listed flags show the generic connected text instead. For any other flag, a name containing
     * "Unknown Device" is cut down to exactly that string and generic text is shown;
     * UpdateConnectedUsbDevice later tests for that exact string.
     */
    public final void DispConnectedDevice() {
        switch (mConnectedDeviceNameFlag) {
            case "HS64":
            case "H430P":
            case "HUION_T18a":
            case "HUION_T176":
            case "HUION_T193":
                iv_paired_device_pic.setImageResource(R.drawable.ic_device_huion_hs64);
                iv_paired_device_pic.setVisibility(View.VISIBLE);
                iv_device_unpaired_txt.setVisibility(View.GONE);
                break;
            case "Q620M":
            case "HUION_T18d":
                iv_paired_device_pic.setImageResource(R.drawable.ic_device_huion_q620m);
                iv_paired_device_pic.setVisibility(View.VISIBLE);
                iv_device_unpaired_txt.setVisibility(View.GONE);
                break;
            case "G10S":
            case "G920S":
            case "HUION_T19a":
            case "HUION_T19b":
                iv_paired_device_pic.setImageResource(R.drawable.ic_device_huion_g10s);
                iv_paired_device_pic.setVisibility(View.VISIBLE);
                iv_device_unpaired_txt.setVisibility(View.GONE);
                break;
            case "GS1331":
            case "HUION_M19f":
                iv_paired_device_pic.setImageResource(R.drawable.ic_device_huion_gs1331);
                iv_paired_device_pic.setVisibility(View.VISIBLE);
                iv_device_unpaired_txt.setVisibility(View.GONE);
                break;
            case "GS1161":
            case "HUION_M19p":
                iv_paired_device_pic.setImageResource(R.drawable.ic_device_huion_gs1161);
                iv_paired_device_pic.setVisibility(View.VISIBLE);
                iv_device_unpaired_txt.setVisibility(View.GONE);
                break;
            case "GS1562":
            case "HUION_M19s":
                iv_paired_device_pic.setImageResource(R.drawable.ic_device_huion_gs1562);
                iv_paired_device_pic.setVisibility(View.VISIBLE);
                iv_device_unpaired_txt.setVisibility(View.GONE);
                break;
            case "H320M":
            case "HUION_T198":
                iv_paired_device_pic.setImageResource(R.drawable.ic_device_huion_h320m);
                iv_paired_device_pic.setVisibility(View.VISIBLE);
                iv_device_unpaired_txt.setVisibility(View.GONE);
                break;
            case "HS610":
            case "HUION_T194":
                iv_paired_device_pic.setImageResource(R.drawable.ic_device_huion_hs610);
                iv_paired_device_pic.setVisibility(View.VISIBLE);
                iv_device_unpaired_txt.setVisibility(View.GONE);
                break;
            case "HS611":
            case "HUION_T19c":
                iv_paired_device_pic.setImageResource(R.drawable.ic_device_huion_hs611);
                iv_paired_device_pic.setVisibility(View.VISIBLE);
                iv_device_unpaired_txt.setVisibility(View.GONE);
                break;
            case "9 INCH PENTABLET":
            case "UGTABLET EX08":
                iv_device_unpaired_txt.setText(R.string.device_connected);
                iv_device_unpaired_txt.setVisibility(View.VISIBLE);
                iv_paired_device_pic.setVisibility(View.GONE);
                break;
            default:
                if (!(mConnectUsbDeviceName.contains("Unknown Device"))) {
                    iv_device_unpaired_txt.setText(mConnectUsbDeviceName);
                } else {
                    mConnectUsbDeviceName = "Unknown Device";
                    iv_device_unpaired_txt.setText(R.string.device_connected);
                }
                iv_device_unpaired_txt.setVisibility(View.VISIBLE);
                iv_paired_device_pic.setVisibility(View.GONE);
                break;
        }
    }

    public final boolean detectUsbDeviceWithInputManager() {
        int idx;

        InputManager inputManager = (InputManager) getSystemService(Context.INPUT_SERVICE);
        // State is cleared first, so a scan that matches nothing leaves an empty flag and makes
        // the method return false.
        mConnectUsbDeviceName = "";
        mConnectedDeviceNameFlag = "";
        mDeviceShortcutKeys = null;
        mDeviceShortcutKeysNum = 0;
        int[] devices = inputManager.getInputDeviceIds();
        // Devices are visited in the order InputManager lists them; null entries are skipped.
        for (int deviceId : devices) {
            InputDevice inputDevice = inputManager.getInputDevice(deviceId);
            if (inputDevice == null) continue;

            String lastDeviceName = inputDevice.getName();

            // Map known input device names to their model names
            if (lastDeviceName.equals("HID 256c:006d")) {
                lastDeviceName = "HUION Unknown Device";
            } else if (lastDeviceName.contains("Tablet_GS1161")) {
                lastDeviceName = "GS1161";
            } else if (lastDeviceName.contains("Tablet_GS1562")) {
                lastDeviceName = "GS1562";
            } else if (lastDeviceName.equals("Tablet Monitor")) {
                lastDeviceName = "GS1331";
            }

            // Matching uses upper-cased substrings. A matched device first gets the fallback flag,
            // then the first DEVICE_NAMES entry found in its name supplies the key table and
            // replaces the flag.
            if (lastDeviceName.toUpperCase().contains("HUION") || lastDeviceName.toUpperCase().contains("GS1331")
                    || lastDeviceName.toUpperCase().contains("GS1161") || lastDeviceName.toUpperCase().contains("GS1562")
                    || lastDeviceName.toUpperCase().contains("UGTABLET EX08")
                    || lastDeviceName.toUpperCase().contains("9 INCH PENTABLET")) {
                mConnectUsbDeviceName = lastDeviceName;
                mConnectedDeviceNameFlag = "HUION Unknown Device";
                for (idx = 0; idx < DeviceUtil.DEVICE_NAMES.length; idx++) {
                    if (lastDeviceName.toUpperCase().contains(DeviceUtil.DEVICE_NAMES[idx])) {
                        mDeviceShortcutKeys = DeviceUtil.DEVICE_SHORTCUT_KEYS[idx];        // Equipment ShortcutKeys Array
                        mDeviceShortcutKeysNum = mDeviceShortcutKeys.length;           // Device ShortcutKeys num
                        mConnectedDeviceNameFlag = DeviceUtil.DEVICE_NAMES[idx];
                        mPreferenceUtil.setConnectedDeviceNameFlag(mConnectedDeviceNameFlag);
                        break;
                    }
                }
                // When no table entry matched, a name containing the first checked substring is
                // recorded under the generic unknown name. Other matches keep their raw name with
                // the fallback flag.
                if ((mDeviceShortcutKeys == null) || (mDeviceShortcutKeysNum <= 0)) {
                    if (mConnectUsbDeviceName.toUpperCase().contains("HUION")) {
                        mConnectUsbDeviceName = "HUION Unknown Device";
                        mConnectedDeviceNameFlag = "HUION Unknown Device";
                        mPreferenceUtil.setConnectedDeviceNameFlag(mConnectedDeviceNameFlag);
                    }
                }
                DispConnectedDevice();
            }
            // Any match leaves the flag non-empty, so only the first matching device is used.
            if (!(mConnectedDeviceNameFlag.isEmpty())) {
                break;
            }
        }
        UpdateConnectedUsbDevice();
        // True when some device matched.
        return !(mConnectedDeviceNameFlag.isEmpty());
    }

    /**
     * Shows the rows and labels for the current device, then keeps USB and BLE from both being
     * active. With a key table, rows 0 to mDeviceShortcutKeysNum-1 are shown and the remaining
     * rows up to 32 are hidden; a count of 8 shows K1 to K8 and hides K9 to K32. The count must
     * not exceed 32 or the table length.
     */
    public final void UpdateConnectedUsbDevice() {
        int idx, actlen;
        if (mDeviceShortcutKeys != null) {
            for (idx = 0; idx < mDeviceShortcutKeysNum; idx++) {
                findViewById(mButtonShortcutLayoutId[idx]).setVisibility(View.VISIBLE);
                // The preference key is the flag joined with the row's key code, the same key
                // onItemSelected writes.
                int key = getDeviceShortcutMessageIndex(mPreferenceUtil.getShortcutKeyFunMessage(mConnectedDeviceNameFlag + mDeviceShortcutKeys[idx]));
                // A missing or unknown stored code is replaced by entry 0 and stored, so the
                // preference and the label agree.
                if ((key >= 0) && (key < mDeviceShortcutArray_id.length)) {
                    ((TextView) findViewById(mButtonShortcutSpinerId[idx])).setText(mDeviceShortcutArray_id[key]);
                } else {
                    mPreferenceUtil.setShortcutKeyFunMessage(mConnectedDeviceNameFlag + mDeviceShortcutKeys[idx], mDeviceShortcutkeyMessageArray[0]);
                    ((TextView) findViewById(mButtonShortcutSpinerId[idx])).setText(mDeviceShortcutArray_id[0]);
                }
            }
            // idx carries on from the loop above, so hiding starts at the first unused row.
            actlen = mButtonShortcutLayoutId.length;
            for (; idx < actlen; idx++) {
                findViewById(mButtonShortcutLayoutId[idx]).setVisibility(View.GONE);
            }
            iv_shortcut_layout.setVisibility(View.VISIBLE);

            // The button section shows only when at least one key exists.
            if (mDeviceShortcutKeysNum > 0) {
                iv_buttonkey_shortcut_layout.setVisibility(View.VISIBLE);
            } else {
                iv_buttonkey_shortcut_layout.setVisibility(View.GONE);
            }
            // The pen-button section is hidden for the six flags listed and shown for all others.
            if (!(mConnectedDeviceNameFlag.equals("GS1331") || mConnectedDeviceNameFlag.equals("HUION_M19f") ||      //笔按键
                    mConnectedDeviceNameFlag.equals("GS1161") || mConnectedDeviceNameFlag.equals("HUION_M19p") ||      //笔按键
                    mConnectedDeviceNameFlag.equals("GS1562") || mConnectedDeviceNameFlag.equals("HUION_M19s"))) {  //笔按键
                iv_penkey_shortcut_layout.setVisibility(View.VISIBLE);
            } else {
                iv_penkey_shortcut_layout.setVisibility(View.GONE);
            }
        } else {
            // Without a key table, the pen section still shows when a BLE address is stored, or
            // when the USB name has the first checked substring or is exactly "Unknown Device".
            // Otherwise the USB name is cleared and the screen returns to unpaired.
            if (mPreferenceUtil.getConnectedBleDeviceAddress().isEmpty()) {
                if (mConnectUsbDeviceName.toUpperCase().contains("HUION") || mConnectUsbDeviceName.equals("Unknown Device")) {
                    iv_shortcut_layout.setVisibility(View.VISIBLE);
                    iv_penkey_shortcut_layout.setVisibility(View.VISIBLE);
                } else {
                    mConnectUsbDeviceName = "";
                    iv_device_unpaired_txt.setText(R.string.unpaired);
                    iv_device_unpaired_txt.setVisibility(View.VISIBLE);
                    iv_paired_device_pic.setVisibility(View.GONE);
                    iv_shortcut_layout.setVisibility(View.GONE);
                    iv_penkey_shortcut_layout.setVisibility(View.GONE);
                }
            } else {
                iv_shortcut_layout.setVisibility(View.VISIBLE);
                iv_penkey_shortcut_layout.setVisibility(View.VISIBLE);
            }
            iv_buttonkey_shortcut_layout.setVisibility(View.GONE);
            // The flag is persisted even when empty, so the key handlers know whether a device is
            // active.
            mPreferenceUtil.setConnectedDeviceNameFlag(mConnectedDeviceNameFlag);
        }
        // Pen labels and both adapters are rebuilt for the new flag.
        initData();
        if (!(mConnectedDeviceNameFlag.isEmpty())) {
            iv_add_device.setVisibility(View.GONE);
            // A known USB device takes precedence over BLE. The disconnect click drops the BLE
            // link and clears its address, and that handler also hides the shortcut sections shown
            // above.
            if (!mPreferenceUtil.getConnectedBleDeviceAddress().isEmpty()) {
                iv_unconnect.performClick();
            }
        }
    }

}
