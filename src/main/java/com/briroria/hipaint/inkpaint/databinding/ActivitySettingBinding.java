/*
 * Wraps the settings screen's view tree in an object whose final fields point at its twenty-one
 * required children and its ScrollView root. Both inflate overloads lead into bind, which can also
 * be called on a tree inflated elsewhere. bind resolves the children one id at a time and either
 * constructs the binding with all of them or throws, naming the first id it could not find. The
 * class keeps no other state and never revisits the tree after construction, so views swapped into
 * the tree later are not reflected in the fields.
 */
package com.briroria.hipaint.inkpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briroria.hipaint.inkpaint.R;

/**
 * getRoot narrows the root to ScrollView. Ids such as iv_back and iv_pen_cursor_layout/off/on are
 * also looked up by the draw-settings binding; this causes no clash, because each bind searches
 * only the tree it is given.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * bind casts its argument to ScrollView, so this binding works only on a tree whose top view is
   * a ScrollView.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout ivAbout;

  @NonNull
  public final LinearLayout ivAccountSet;

  @NonNull
  public final ImageView ivAppNewver;

  /**
   * A TextView despite the iv prefix, as is ivUnlogin; several other iv fields are LinearLayouts,
   * so the prefix does not tell the view class.
   */
  @NonNull
  public final TextView ivAppVer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout ivCodeLicenses;

  @NonNull
  public final CheckBox ivCursorCorrectionCheckbox;

  @NonNull
  public final LinearLayout ivDrawSetting;

  @NonNull
  public final LinearLayout ivForCnPrivacyLayout;

  @NonNull
  public final LinearLayout ivGetinfoList;

  /**
   * Paired off/on image views; this class only holds them and never changes which one is shown.
   */
  @NonNull
  public final ImageView ivHuionDriverOff;

  @NonNull
  public final ImageView ivHuionDriverOn;

  @NonNull
  public final LinearLayout ivHuionDriverSetting;

  @NonNull
  public final LinearLayout ivLanguageSet;

  @NonNull
  public final LinearLayout ivPenCursorLayout;

  @NonNull
  public final ImageView ivPenCursorOff;

  @NonNull
  public final ImageView ivPenCursorOn;

  @NonNull
  public final LinearLayout ivPrivacyPolicyForChild;

  @NonNull
  public final LinearLayout ivPrivacyProtocol;

  @NonNull
  public final TextView ivUnlogin;

  @NonNull
  public final LinearLayout ivUpdateApp;

  /**
   * Plain assignment of twenty-two references in parameter order. The order must match the call at
   * the end of bind: swapping two arguments of the same type there would still compile but would
   * bind the wrong views.
   */
  public ActivitySettingBinding(@NonNull ScrollView rootView, @NonNull LinearLayout ivAbout,
      @NonNull LinearLayout ivAccountSet, @NonNull ImageView ivAppNewver,
      @NonNull TextView ivAppVer, @NonNull ImageView ivBack, @NonNull LinearLayout ivCodeLicenses,
      @NonNull CheckBox ivCursorCorrectionCheckbox, @NonNull LinearLayout ivDrawSetting,
      @NonNull LinearLayout ivForCnPrivacyLayout, @NonNull LinearLayout ivGetinfoList,
      @NonNull ImageView ivHuionDriverOff, @NonNull ImageView ivHuionDriverOn,
      @NonNull LinearLayout ivHuionDriverSetting, @NonNull LinearLayout ivLanguageSet,
      @NonNull LinearLayout ivPenCursorLayout, @NonNull ImageView ivPenCursorOff,
      @NonNull ImageView ivPenCursorOn, @NonNull LinearLayout ivPrivacyPolicyForChild,
      @NonNull LinearLayout ivPrivacyProtocol, @NonNull TextView ivUnlogin,
      @NonNull LinearLayout ivUpdateApp) {
    this.rootView = rootView;
    this.ivAbout = ivAbout;
    this.ivAccountSet = ivAccountSet;
    this.ivAppNewver = ivAppNewver;
    this.ivAppVer = ivAppVer;
    this.ivBack = ivBack;
    this.ivCodeLicenses = ivCodeLicenses;
    this.ivCursorCorrectionCheckbox = ivCursorCorrectionCheckbox;
    this.ivDrawSetting = ivDrawSetting;
    this.ivForCnPrivacyLayout = ivForCnPrivacyLayout;
    this.ivGetinfoList = ivGetinfoList;
    this.ivHuionDriverOff = ivHuionDriverOff;
    this.ivHuionDriverOn = ivHuionDriverOn;
    this.ivHuionDriverSetting = ivHuionDriverSetting;
    this.ivLanguageSet = ivLanguageSet;
    this.ivPenCursorLayout = ivPenCursorLayout;
    this.ivPenCursorOff = ivPenCursorOff;
    this.ivPenCursorOn = ivPenCursorOn;
    this.ivPrivacyPolicyForChild = ivPrivacyPolicyForChild;
    this.ivPrivacyProtocol = ivPrivacyProtocol;
    this.ivUnlogin = ivUnlogin;
    this.ivUpdateApp = ivUpdateApp;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching; the root then carries no layout
    // parameters derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is wanted, because with true LayoutInflater
    // returns the parent, which bind would then search and cast as if it were the layout root. The
    // parent is still passed so that layout parameters are created for the root.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // A true flag with a null parent throws at addView, so callers asking to attach must supply
    // the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; because it lives outside the labeled block, its last
    // value is still available after a break.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so when several ids are absent
      // only the earliest is reported, for instance iv_about rather than iv_update_app.
      id = R.id.iv_about;
      LinearLayout ivAbout = ViewBindings.findChildViewById(rootView, id);
      if (ivAbout == null) {
        break missingId;
      }

      id = R.id.iv_account_set;
      LinearLayout ivAccountSet = ViewBindings.findChildViewById(rootView, id);
      if (ivAccountSet == null) {
        break missingId;
      }

      id = R.id.iv_app_newver;
      ImageView ivAppNewver = ViewBindings.findChildViewById(rootView, id);
      if (ivAppNewver == null) {
        break missingId;
      }

      id = R.id.iv_app_ver;
      TextView ivAppVer = ViewBindings.findChildViewById(rootView, id);
      if (ivAppVer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_code_licenses;
      LinearLayout ivCodeLicenses = ViewBindings.findChildViewById(rootView, id);
      if (ivCodeLicenses == null) {
        break missingId;
      }

      id = R.id.iv_cursor_correction_checkbox;
      CheckBox ivCursorCorrectionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCursorCorrectionCheckbox == null) {
        break missingId;
      }

      id = R.id.iv_draw_setting;
      LinearLayout ivDrawSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawSetting == null) {
        break missingId;
      }

      id = R.id.iv_for_cn_privacy_layout;
      LinearLayout ivForCnPrivacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivForCnPrivacyLayout == null) {
        break missingId;
      }

      id = R.id.iv_getinfo_list;
      LinearLayout ivGetinfoList = ViewBindings.findChildViewById(rootView, id);
      if (ivGetinfoList == null) {
        break missingId;
      }

      id = R.id.iv_huion_driver_off;
      ImageView ivHuionDriverOff = ViewBindings.findChildViewById(rootView, id);
      if (ivHuionDriverOff == null) {
        break missingId;
      }

      id = R.id.iv_huion_driver_on;
      ImageView ivHuionDriverOn = ViewBindings.findChildViewById(rootView, id);
      if (ivHuionDriverOn == null) {
        break missingId;
      }

      id = R.id.iv_huion_driver_setting;
      LinearLayout ivHuionDriverSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivHuionDriverSetting == null) {
        break missingId;
      }

      id = R.id.iv_language_set;
      LinearLayout ivLanguageSet = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguageSet == null) {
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

      id = R.id.iv_privacy_policy_for_child;
      LinearLayout ivPrivacyPolicyForChild = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyPolicyForChild == null) {
        break missingId;
      }

      id = R.id.iv_privacy_protocol;
      LinearLayout ivPrivacyProtocol = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyProtocol == null) {
        break missingId;
      }

      id = R.id.iv_unlogin;
      TextView ivUnlogin = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlogin == null) {
        break missingId;
      }

      id = R.id.iv_update_app;
      LinearLayout ivUpdateApp = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateApp == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups returned a view; the ScrollView cast comes last,
      // so a root of another type surfaces as a ClassCastException only here.
      return new ActivitySettingBinding((ScrollView) rootView, ivAbout, ivAccountSet, ivAppNewver,
          ivAppVer, ivBack, ivCodeLicenses, ivCursorCorrectionCheckbox, ivDrawSetting,
          ivForCnPrivacyLayout, ivGetinfoList, ivHuionDriverOff, ivHuionDriverOn,
          ivHuionDriverSetting, ivLanguageSet, ivPenCursorLayout, ivPenCursorOff, ivPenCursorOn,
          ivPrivacyPolicyForChild, ivPrivacyProtocol, ivUnlogin, ivUpdateApp);
    }
    // Converts the stored numeric id to its full resource name; for example, a missing iv_unlogin
    // gives a message ending in ':id/iv_unlogin', which points straight back to the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The method either returns a fully populated binding or throws here; no object with missing
    // views is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
