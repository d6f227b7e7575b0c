/*
 * Holds typed references to the views of the draw-settings layout, so callers reach them through
 * fields instead of repeated id lookups. A caller either inflates the layout through one of the
 * two inflate methods, which both end in bind, or hands an existing view tree straight to bind.
 * bind looks up each required child by id in a fixed order and builds the object only once every
 * lookup succeeds. The first absent id aborts with an exception naming that id. The fields are
 * final, so the binding keeps pointing at the tree it was built from and never queries it again.
 */
package com.briroria.hipaint.inkpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briroria.hipaint.inkpaint.R;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the root through
 * getRoot; each public field is one view of the inflated tree, set once in the constructor.
 */
public final class ActivityDrawSettingBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout, so a tree whose top view is any other class
   * fails with a ClassCastException instead of producing a binding.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Off and on image views come in pairs for each option; this class never changes their
   * visibility or image, it only exposes both to the caller.
   */
  @NonNull
  public final ImageView ivDoublefingerUndoOff;

  @NonNull
  public final ImageView ivDoublefingerUndoOn;

  @NonNull
  public final ImageView ivLeftHandModeOff;

  @NonNull
  public final ImageView ivLeftHandModeOn;

  @NonNull
  public final ImageView ivLongpressStrawOff;

  @NonNull
  public final ImageView ivLongpressStrawOn;

  /**
   * A CheckBox despite the iv prefix, matching the type bind looks it up as; the prefix says
   * nothing about the view class.
   */
  @NonNull
  public final CheckBox ivMultitouchGestureCheckbox;

  @NonNull
  public final LinearLayout ivPenCursorLayout;

  @NonNull
  public final ImageView ivPenCursorOff;

  @NonNull
  public final ImageView ivPenCursorOn;

  @NonNull
  public final LinearLayout ivPenModelLayout;

  @NonNull
  public final ImageView ivPenModelOff;

  @NonNull
  public final ImageView ivPenModelOn;

  @NonNull
  public final ImageView ivSettingTextureFilterOff;

  @NonNull
  public final ImageView ivSettingTextureFilterOn;

  @NonNull
  public final TextView tvSettingTextureFilter;

  @NonNull
  public final LinearLayout viewSettingTextureFilter;

  /**
   * Only stores the references and does no lookup or null check of its own, so the non-null
   * contract rests on bind, which calls it only after every lookup has returned a view.
   */
  public ActivityDrawSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivDoublefingerUndoOff, @NonNull ImageView ivDoublefingerUndoOn,
      @NonNull ImageView ivLeftHandModeOff, @NonNull ImageView ivLeftHandModeOn,
      @NonNull ImageView ivLongpressStrawOff, @NonNull ImageView ivLongpressStrawOn,
      @NonNull CheckBox ivMultitouchGestureCheckbox, @NonNull LinearLayout ivPenCursorLayout,
      @NonNull ImageView ivPenCursorOff, @NonNull ImageView ivPenCursorOn,
      @NonNull LinearLayout ivPenModelLayout, @NonNull ImageView ivPenModelOff,
      @NonNull ImageView ivPenModelOn, @NonNull ImageView ivSettingTextureFilterOff,
      @NonNull ImageView ivSettingTextureFilterOn, @NonNull TextView tvSettingTextureFilter,
      @NonNull LinearLayout viewSettingTextureFilter) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivDoublefingerUndoOff = ivDoublefingerUndoOff;
    this.ivDoublefingerUndoOn = ivDoublefingerUndoOn;
    this.ivLeftHandModeOff = ivLeftHandModeOff;
    this.ivLeftHandModeOn = ivLeftHandModeOn;
    this.ivLongpressStrawOff = ivLongpressStrawOff;
    this.ivLongpressStrawOn = ivLongpressStrawOn;
    this.ivMultitouchGestureCheckbox = ivMultitouchGestureCheckbox;
    this.ivPenCursorLayout = ivPenCursorLayout;
    this.ivPenCursorOff = ivPenCursorOff;
    this.ivPenCursorOn = ivPenCursorOn;
    this.ivPenModelLayout = ivPenModelLayout;
    this.ivPenModelOff = ivPenModelOff;
    this.ivPenModelOn = ivPenModelOn;
    this.ivSettingTextureFilterOff = ivSettingTextureFilterOff;
    this.ivSettingTextureFilterOn = ivSettingTextureFilterOn;
    this.tvSettingTextureFilter = tvSettingTextureFilter;
    this.viewSettingTextureFilter = viewSettingTextureFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root gets no
    // layout parameters derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters that suit it, but
    // attachToRoot is always false; with true, LayoutInflater would return the parent instead of
    // the layout root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_draw_setting, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawSettingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup returned null, which the error path below reports.
    int id;
    // Each step records the id before searching and breaks out on null, so the order of steps
    // decides which id is reported. For example, a layout lacking both iv_back and iv_pen_model_on
    // reports iv_back, because iv_back is checked first.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_doublefinger_undo_off;
      ImageView ivDoublefingerUndoOff = ViewBindings.findChildViewById(rootView, id);
      if (ivDoublefingerUndoOff == null) {
        break missingId;
      }

      id = R.id.iv_doublefinger_undo_on;
      ImageView ivDoublefingerUndoOn = ViewBindings.findChildViewById(rootView, id);
      if (ivDoublefingerUndoOn == null) {
        break missingId;
      }

      id = R.id.iv_left_hand_mode_off;
      ImageView ivLeftHandModeOff = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftHandModeOff == null) {
        break missingId;
      }

      id = R.id.iv_left_hand_mode_on;
      ImageView ivLeftHandModeOn = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftHandModeOn == null) {
        break missingId;
      }

      id = R.id.iv_longpress_straw_off;
      ImageView ivLongpressStrawOff = ViewBindings.findChildViewById(rootView, id);
      if (ivLongpressStrawOff == null) {
        break missingId;
      }

      id = R.id.iv_longpress_straw_on;
      ImageView ivLongpressStrawOn = ViewBindings.findChildViewById(rootView, id);
      if (ivLongpressStrawOn == null) {
        break missingId;
      }

      id = R.id.iv_multitouch_gesture_checkbox;
      CheckBox ivMultitouchGestureCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivMultitouchGestureCheckbox == null) {
        break missingId;
      }

      id = R.id.iv_pen_cursor_layout;
      LinearLayout ivPenCursorLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivPenCursorLayout == null) {
        break missingId;
      }

      id = R.id.iv_pen_cursor_off;
      ImageView ivPenCursorOff = ViewBindings.findChildViewById(rootView, id);
      if (ivPenCursorOff == null) {
        break missingId;
      }

      id = R.id.iv_pen_cursor_on;
      ImageView ivPenCursorOn = ViewBindings.findChildViewById(rootView, id);
      if (ivPenCursorOn == null) {
        break missingId;
      }

      id = R.id.iv_pen_model_layout;
      LinearLayout ivPenModelLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivPenModelLayout == null) {
        break missingId;
      }

      id = R.id.iv_pen_model_off;
      ImageView ivPenModelOff = ViewBindings.findChildViewById(rootView, id);
      if (ivPenModelOff == null) {
        break missingId;
      }

      id = R.id.iv_pen_model_on;
      ImageView ivPenModelOn = ViewBindings.findChildViewById(rootView, id);
      if (ivPenModelOn == null) {
        break missingId;
      }

      id = R.id.iv_setting_texture_filter_off;
      ImageView ivSettingTextureFilterOff = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingTextureFilterOff == null) {
        break missingId;
      }

      id = R.id.iv_setting_texture_filter_on;
      ImageView ivSettingTextureFilterOn = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingTextureFilterOn == null) {
        break missingId;
      }

      id = R.id.tv_setting_texture_filter;
      TextView tvSettingTextureFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingTextureFilter == null) {
        break missingId;
      }

      id = R.id.view_setting_texture_filter;
      LinearLayout viewSettingTextureFilter = ViewBindings.findChildViewById(rootView, id);
      if (viewSettingTextureFilter == null) {
        break missingId;
      }

      // Reached only when all eighteen child lookups found a view; the root cast happens here,
      // after the children, so a wrongly typed root is detected only once every child has been
      // found.
      return new ActivityDrawSettingBinding((LinearLayout) rootView, ivBack, ivDoublefingerUndoOff,
          ivDoublefingerUndoOn, ivLeftHandModeOff, ivLeftHandModeOn, ivLongpressStrawOff,
          ivLongpressStrawOn, ivMultitouchGestureCheckbox, ivPenCursorLayout, ivPenCursorOff,
          ivPenCursorOn, ivPenModelLayout, ivPenModelOff, ivPenModelOn, ivSettingTextureFilterOff,
          ivSettingTextureFilterOn, tvSettingTextureFilter, viewSettingTextureFilter);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in something like ':id/iv_pen_cursor_on' rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No partially built binding escapes: the method either returns an object with every field set
    // or throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
