/*
 * Shows a drawing-settings screen where each boolean preference is a pair of on and off views,
 * only one of which is visible at a time. initView binds the views and one shared click listener,
 * and initData reads each stored preference and shows the matching view. A tap on the visible view
 * hides it, shows its partner and writes the flipped value. The stylus-only setting controls the
 * multitouch checkbox: while stylus-only is off, multitouch is forced on and the checkbox is
 * locked. The injected pagerIntoType decides whether the texture filter row can be toggled or is
 * shown dimmed.
 */
package com.briroria.hipaint.inkpaint.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briroria.hipaint.common.base.BaseActivity;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.R;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/inkpaint/activity/settingdraw_activity")
public class SetDrawActivity extends BaseActivity {

    /**
     * Back view; onBackPressed also goes through its click handler, so the back key and this view
     * both end in finish().
     */
    public View iv_back;
    //笔光标显示
    public View iv_pen_cursor_on, iv_pen_cursor_off;
    //长按取色
    public View iv_longpress_straw_on, iv_longpress_straw_off;
    //左手模式
    public View iv_left_hand_mode_on, iv_left_hand_mode_off;
    //是否多指操控画布
    public CheckBox iv_multitouch_gesture_checkbox;
    //双指撤销
    public View iv_doublefinger_undo_on, iv_doublefinger_undo_off;
    //只用手写笔
    public View iv_pen_model_on, iv_pen_model_off, iv_pen_model_layout;
    /**
     * Texture filter on/off pair; clicks are only wired when pagerIntoType is 0.
     */
    public View iv_setting_texture_filter_on, iv_setting_texture_filter_off;
    /**
     * Label and row container for the texture filter, recolored to look disabled when
     * pagerIntoType is not 0.
     */
    public TextView tv_setting_texture_filter;
    public LinearLayout view_setting_texture_filter;

    /**
     * Filled from the intent extra "pagerIntoType" by ARouter injection; stays 0 when the extra is
     * missing, because 0 is both the field default and the fallback passed to getIntExtra.
     */
    @Autowired
    public int pagerIntoType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUpViewAndData(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView, or every findViewById there returns null.
        setContentView(R.layout.activity_draw_setting);
        mContext = this;
        // mPreferenceUtil has to exist before initData reads it and before any listener can fire.
        mPreferenceUtil = SharedPreferenceUtil.getInstance(this);
        // Injection must run before initView, because initView branches on pagerIntoType.
        ARouter.getInstance().inject(this);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up every view and attaches the shared onClick listener to each toggle view; it must
     * run before initData, which uses these fields.
     */
    public final void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(onClick);
        iv_pen_cursor_on = findViewById(R.id.iv_pen_cursor_on);
        iv_pen_cursor_off = findViewById(R.id.iv_pen_cursor_off);
        iv_longpress_straw_on = findViewById(R.id.iv_longpress_straw_on);
        iv_longpress_straw_off = findViewById(R.id.iv_longpress_straw_off);
        iv_left_hand_mode_on = findViewById(R.id.iv_left_hand_mode_on);
        iv_left_hand_mode_off = findViewById(R.id.iv_left_hand_mode_off);
        iv_doublefinger_undo_on = findViewById(R.id.iv_doublefinger_undo_on);
        iv_doublefinger_undo_off = findViewById(R.id.iv_doublefinger_undo_off);
        iv_multitouch_gesture_checkbox = findViewById(R.id.iv_multitouch_gesture_checkbox);
        iv_pen_model_on = findViewById(R.id.iv_pen_model_on);
        iv_pen_model_off = findViewById(R.id.iv_pen_model_off);
        iv_pen_model_layout = findViewById(R.id.iv_pen_model_layout);
        iv_setting_texture_filter_on = findViewById(R.id.iv_setting_texture_filter_on);
        iv_setting_texture_filter_off = findViewById(R.id.iv_setting_texture_filter_off);
        tv_setting_texture_filter = findViewById(R.id.tv_setting_texture_filter);
        view_setting_texture_filter = findViewById(R.id.view_setting_texture_filter);

        iv_pen_cursor_on.setOnClickListener(onClick);
        iv_pen_cursor_off.setOnClickListener(onClick);
        iv_longpress_straw_on.setOnClickListener(onClick);
        iv_longpress_straw_off.setOnClickListener(onClick);
        iv_left_hand_mode_on.setOnClickListener(onClick);
        iv_left_hand_mode_off.setOnClickListener(onClick);
        iv_doublefinger_undo_on.setOnClickListener(onClick);
        iv_doublefinger_undo_off.setOnClickListener(onClick);
        iv_pen_model_on.setOnClickListener(onClick);
        iv_pen_model_off.setOnClickListener(onClick);
        // The texture filter can only be toggled for entry type 0; otherwise it is shown dimmed
        if (pagerIntoType == 0) {
            iv_setting_texture_filter_on.setOnClickListener(onClick);
            iv_setting_texture_filter_off.setOnClickListener(onClick);
        } else {
            // The foreground is black at alpha 0x1A (26/255, about 10%) laid over the whole row;
            // the label becomes black at alpha 0x66 (102/255, 40%).
            view_setting_texture_filter.setForeground(new ColorDrawable(Color.parseColor("#1A000000")));
            tv_setting_texture_filter.setTextColor(Color.parseColor("#66000000"));
        }

        // The listener writes every checked change to preferences, including those made by
        // setChecked in initData and onClick, not only taps by the user.
        iv_multitouch_gesture_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPreferenceUtil.setMultitouchGestureSwitch(isChecked);
            }
        });
    }

    /**
     * Syncs each on/off pair with its stored preference by showing one view and hiding the other,
     * so the screen opens in the stored state.
     */
    public final void initData() {
        if (mPreferenceUtil.getPenCursorDispState()) {
            iv_pen_cursor_on.setVisibility(View.VISIBLE);
            iv_pen_cursor_off.setVisibility(View.GONE);
        } else {
            iv_pen_cursor_on.setVisibility(View.GONE);
            iv_pen_cursor_off.setVisibility(View.VISIBLE);
        }

        if (mPreferenceUtil.getLongpressStraw()) {
            iv_longpress_straw_on.setVisibility(View.VISIBLE);
            iv_longpress_straw_off.setVisibility(View.GONE);
        } else {
            iv_longpress_straw_on.setVisibility(View.GONE);
            iv_longpress_straw_off.setVisibility(View.VISIBLE);
        }

        if (mPreferenceUtil.getLeftHandDrawMode()) {
            iv_left_hand_mode_on.setVisibility(View.VISIBLE);
            iv_left_hand_mode_off.setVisibility(View.GONE);
        } else {
            iv_left_hand_mode_on.setVisibility(View.GONE);
            iv_left_hand_mode_off.setVisibility(View.VISIBLE);
        }

        if (mPreferenceUtil.getIsDoublefingerUndo()) {
            iv_doublefinger_undo_on.setVisibility(View.VISIBLE);
            iv_doublefinger_undo_off.setVisibility(View.GONE);
        } else {
            iv_doublefinger_undo_on.setVisibility(View.GONE);
            iv_doublefinger_undo_off.setVisibility(View.VISIBLE);
        }

        // The stylus row is made visible on every call, whatever the stored value is.
        iv_pen_model_layout.setVisibility(View.VISIBLE);
        if (mPreferenceUtil.getOnlyUsedStylus()) {
            iv_pen_model_on.setVisibility(View.VISIBLE);
            iv_pen_model_off.setVisibility(View.GONE);
            iv_multitouch_gesture_checkbox.setEnabled(true);
            // setChecked fires the checked-change listener only when the state actually changes,
            // and the listener then writes back the same stored value.
            iv_multitouch_gesture_checkbox.setChecked(mPreferenceUtil.getMultitouchGestureSwitch());
        } else {
            // With stylus-only off, multitouch is stored as true before the checkbox is checked
            // and disabled, so the preference stays true even though the user can no longer change
            // it.
            mPreferenceUtil.setMultitouchGestureSwitch(true);
            iv_multitouch_gesture_checkbox.setChecked(true);
            iv_multitouch_gesture_checkbox.setEnabled(false);
            iv_pen_model_on.setVisibility(View.GONE);
            iv_pen_model_off.setVisibility(View.VISIBLE);
        }

        if (mPreferenceUtil.getTextureFilter()) {
            iv_setting_texture_filter_on.setVisibility(View.VISIBLE);
            iv_setting_texture_filter_off.setVisibility(View.GONE);
        } else {
            iv_setting_texture_filter_on.setVisibility(View.GONE);
            iv_setting_texture_filter_off.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reuses the back view's click path instead of the default back handling, so both ways out go
     * through the same finish() branch.
     */
    @Override
    public void onBackPressed() {
        iv_back.performClick();
    }

    /**
     * Dispatches on the tapped view's id; a tap on an "on" view writes false and a tap on an "off"
     * view writes true, then the pair's visibility is swapped to match.
     */
    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                finish();
            } else if (id == R.id.iv_pen_cursor_on) {
                iv_pen_cursor_on.setVisibility(View.GONE);
                iv_pen_cursor_off.setVisibility(View.VISIBLE);
                mPreferenceUtil.setPenCursorDispState(false);
            } else if (id == R.id.iv_pen_cursor_off) {
                mPreferenceUtil.setPenCursorDispState(true);
                iv_pen_cursor_on.setVisibility(View.VISIBLE);
                iv_pen_cursor_off.setVisibility(View.GONE);
            } else if (id == R.id.iv_longpress_straw_on) {
                iv_longpress_straw_on.setVisibility(View.GONE);
                iv_longpress_straw_off.setVisibility(View.VISIBLE);
                mPreferenceUtil.setLongpressStraw(false);
            } else if (id == R.id.iv_longpress_straw_off) {
                iv_longpress_straw_off.setVisibility(View.GONE);
                iv_longpress_straw_on.setVisibility(View.VISIBLE);
                mPreferenceUtil.setLongpressStraw(true);
            } else if (id == R.id.iv_left_hand_mode_on) {
                iv_left_hand_mode_on.setVisibility(View.GONE);
                iv_left_hand_mode_off.setVisibility(View.VISIBLE);
                mPreferenceUtil.setLeftHandDrawMode(false);
            } else if (id == R.id.iv_left_hand_mode_off) {
                iv_left_hand_mode_on.setVisibility(View.VISIBLE);
                iv_left_hand_mode_off.setVisibility(View.GONE);
                mPreferenceUtil.setLeftHandDrawMode(true);
            } else if (id == R.id.iv_doublefinger_undo_on) {
                iv_doublefinger_undo_on.setVisibility(View.GONE);
                iv_doublefinger_undo_off.setVisibility(View.VISIBLE);
                mPreferenceUtil.setIsDoublefingerUndo(false);
            } else if (id == R.id.iv_doublefinger_undo_off) {
                iv_doublefinger_undo_on.setVisibility(View.VISIBLE);
                iv_doublefinger_undo_off.setVisibility(View.GONE);
                mPreferenceUtil.setIsDoublefingerUndo(true);
            } else if (id == R.id.iv_pen_model_on) {
                mPreferenceUtil.setOnlyUsedStylus(false);
                iv_pen_model_on.setVisibility(View.GONE);
                iv_pen_model_off.setVisibility(View.VISIBLE);
                mPreferenceUtil.setMultitouchGestureSwitch(true);
                iv_multitouch_gesture_checkbox.setChecked(true);
                iv_multitouch_gesture_checkbox.setEnabled(false);
            } else if (id == R.id.iv_pen_model_off) {
                mPreferenceUtil.setOnlyUsedStylus(true);
                iv_pen_model_on.setVisibility(View.VISIBLE);
                iv_pen_model_off.setVisibility(View.GONE);
                iv_multitouch_gesture_checkbox.setEnabled(true);
                iv_multitouch_gesture_checkbox.setChecked(mPreferenceUtil.getMultitouchGestureSwitch());
            } else if (id == R.id.iv_setting_texture_filter_on) {
                mPreferenceUtil.setTextureFilter(false);
                iv_setting_texture_filter_on.setVisibility(View.GONE);
                iv_setting_texture_filter_off.setVisibility(View.VISIBLE);
            } else if (id == R.id.iv_setting_texture_filter_off) {
                mPreferenceUtil.setTextureFilter(true);
                iv_setting_texture_filter_on.setVisibility(View.VISIBLE);
                iv_setting_texture_filter_off.setVisibility(View.GONE);
            }
        }
    };
}
