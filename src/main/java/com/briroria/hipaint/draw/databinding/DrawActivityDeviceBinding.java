/*
 * Gives typed access to the views of the draw_activity_device layout so callers do not look each
 * one up themselves. The inflate overloads build the view tree from that layout and pass its root
 * to bind. bind searches the root for each required child id in a fixed order. If all are found,
 * it passes them to the constructor. If one is missing, it stops and throws, naming the first id
 * it could not find. Every field is final and set once in the constructor, so a binding is
 * complete as soon as it exists; getRoot returns the outer LinearLayout that bind received.
 */
package com.briroria.hipaint.draw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briroria.hipaint.draw.R;

/**
 * Implements ViewBinding so code that works with any binding can reach the root through getRoot.
 * Each public field below holds one child view that bind found under rootView. Each field keeps
 * the exact type that bind looked it up as, so callers can use methods like setText or
 * setImageResource without casting.
 */
public final class DrawActivityDeviceBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, narrowed to LinearLayout there. It is returned
   * unchanged by every getRoot call, so attaching or removing it moves the whole tree the other
   * fields live in.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivAddDevice;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout ivButtonkeyShortcutLayout;

  @NonNull
  public final TextView ivDebug;

  /**
   * Declared as a ScrollView rather than a LinearLayout, so this and ivShortcutLayout are the only
   * ScrollView fields; code that scrolls these sections works through these two references.
   */
  @NonNull
  public final ScrollView ivDebugLayout;

  @NonNull
  public final TextView ivDebugSpiner;

  @NonNull
  public final TextView ivDeviceUnpairedTxt;

  @NonNull
  public final TextView ivDeviceWorkArea;

  /**
   * The two dial entries follow the same pattern as the numbered K entries further down: a
   * LinearLayout and a TextView that share a number in their names. Nothing in this class links
   * the two beyond the names.
   */
  @NonNull
  public final LinearLayout ivDial1Layout;

  @NonNull
  public final TextView ivDial1Spiner;

  @NonNull
  public final LinearLayout ivDial2Layout;

  @NonNull
  public final TextView ivDial2Spiner;

  /**
   * One of three LinearLayout fields whose names end in ShortcutLayout, alongside
   * ivButtonkeyShortcutLayout and ivPenkeyShortcutLayout. All three are ordinary fields here, and
   * any showing or hiding of them is done by callers.
   */
  @NonNull
  public final LinearLayout ivDialShortcutLayout;

  /**
   * The ivK fields come in 32 pairs, one LinearLayout and one TextView for each number from 1 to
   * 32. They are declared in string order of their names, so K10 through K19 come before K1, and
   * K2 comes right after K29. Code that walks them by number has to name each field, because there
   * is no array or list of them.
   */
  @NonNull
  public final LinearLayout ivK10Layout;

  @NonNull
  public final TextView ivK10Spiner;

  @NonNull
  public final LinearLayout ivK11Layout;

  @NonNull
  public final TextView ivK11Spiner;

  @NonNull
  public final LinearLayout ivK12Layout;

  @NonNull
  public final TextView ivK12Spiner;

  @NonNull
  public final LinearLayout ivK13Layout;

  @NonNull
  public final TextView ivK13Spiner;

  @NonNull
  public final LinearLayout ivK14Layout;

  @NonNull
  public final TextView ivK14Spiner;

  @NonNull
  public final LinearLayout ivK15Layout;

  @NonNull
  public final TextView ivK15Spiner;

  @NonNull
  public final LinearLayout ivK16Layout;

  @NonNull
  public final TextView ivK16Spiner;

  @NonNull
  public final LinearLayout ivK17Layout;

  @NonNull
  public final TextView ivK17Spiner;

  @NonNull
  public final LinearLayout ivK18Layout;

  @NonNull
  public final TextView ivK18Spiner;

  @NonNull
  public final LinearLayout ivK19Layout;

  @NonNull
  public final TextView ivK19Spiner;

  @NonNull
  public final LinearLayout ivK1Layout;

  @NonNull
  public final TextView ivK1Spiner;

  @NonNull
  public final LinearLayout ivK20Layout;

  @NonNull
  public final TextView ivK20Spiner;

  @NonNull
  public final LinearLayout ivK21Layout;

  @NonNull
  public final TextView ivK21Spiner;

  @NonNull
  public final LinearLayout ivK22Layout;

  @NonNull
  public final TextView ivK22Spiner;

  @NonNull
  public final LinearLayout ivK23Layout;

  @NonNull
  public final TextView ivK23Spiner;

  @NonNull
  public final LinearLayout ivK24Layout;

  @NonNull
  public final TextView ivK24Spiner;

  @NonNull
  public final LinearLayout ivK25Layout;

  @NonNull
  public final TextView ivK25Spiner;

  @NonNull
  public final LinearLayout ivK26Layout;

  @NonNull
  public final TextView ivK26Spiner;

  @NonNull
  public final LinearLayout ivK27Layout;

  @NonNull
  public final TextView ivK27Spiner;

  @NonNull
  public final LinearLayout ivK28Layout;

  @NonNull
  public final TextView ivK28Spiner;

  @NonNull
  public final LinearLayout ivK29Layout;

  @NonNull
  public final TextView ivK29Spiner;

  @NonNull
  public final LinearLayout ivK2Layout;

  @NonNull
  public final TextView ivK2Spiner;

  @NonNull
  public final LinearLayout ivK30Layout;

  @NonNull
  public final TextView ivK30Spiner;

  @NonNull
  public final LinearLayout ivK31Layout;

  @NonNull
  public final TextView ivK31Spiner;

  @NonNull
  public final LinearLayout ivK32Layout;

  @NonNull
  public final TextView ivK32Spiner;

  @NonNull
  public final LinearLayout ivK3Layout;

  @NonNull
  public final TextView ivK3Spiner;

  @NonNull
  public final LinearLayout ivK4Layout;

  @NonNull
  public final TextView ivK4Spiner;

  @NonNull
  public final LinearLayout ivK5Layout;

  @NonNull
  public final TextView ivK5Spiner;

  @NonNull
  public final LinearLayout ivK6Layout;

  @NonNull
  public final TextView ivK6Spiner;

  @NonNull
  public final LinearLayout ivK7Layout;

  @NonNull
  public final TextView ivK7Spiner;

  @NonNull
  public final LinearLayout ivK8Layout;

  @NonNull
  public final TextView ivK8Spiner;

  @NonNull
  public final LinearLayout ivK9Layout;

  @NonNull
  public final TextView ivK9Spiner;

  /**
   * An ImageView like ivAddDevice and ivBack; it is found the same way as the text and layout
   * fields and is required just as strictly.
   */
  @NonNull
  public final ImageView ivPairedDevicePic;

  /**
   * ivPendownLayout and ivPenupLayout each pair with a TextView (ivPendownkeySpiner,
   * ivPenupkeySpiner), the same pattern as the dial and K entries.
   */
  @NonNull
  public final LinearLayout ivPendownLayout;

  @NonNull
  public final TextView ivPendownkeySpiner;

  @NonNull
  public final LinearLayout ivPenkeyShortcutLayout;

  @NonNull
  public final LinearLayout ivPenupLayout;

  @NonNull
  public final TextView ivPenupkeySpiner;

  @NonNull
  public final ScrollView ivShortcutLayout;

  @NonNull
  public final TextView ivTitle;

  @NonNull
  public final RelativeLayout ivTopBar;

  /**
   * Typed as a plain View, so bind accepts any kind of view under iv_top_line without a type
   * mismatch, and callers get only the View methods without casting.
   */
  @NonNull
  public final View ivTopLine;

  /**
   * The only Button field. It is looked up last in bind, so if several ids are missing it is never
   * the one named in the error unless it is the only one absent.
   */
  @NonNull
  public final Button ivUnconnect;

  public DrawActivityDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAddDevice,
      @NonNull ImageView ivBack, @NonNull LinearLayout ivButtonkeyShortcutLayout,
      @NonNull TextView ivDebug, @NonNull ScrollView ivDebugLayout, @NonNull TextView ivDebugSpiner,
      @NonNull TextView ivDeviceUnpairedTxt, @NonNull TextView ivDeviceWorkArea,
      @NonNull LinearLayout ivDial1Layout, @NonNull TextView ivDial1Spiner,
      @NonNull LinearLayout ivDial2Layout, @NonNull TextView ivDial2Spiner,
      @NonNull LinearLayout ivDialShortcutLayout, @NonNull LinearLayout ivK10Layout,
      @NonNull TextView ivK10Spiner, @NonNull LinearLayout ivK11Layout,
      @NonNull TextView ivK11Spiner, @NonNull LinearLayout ivK12Layout,
      @NonNull TextView ivK12Spiner, @NonNull LinearLayout ivK13Layout,
      @NonNull TextView ivK13Spiner, @NonNull LinearLayout ivK14Layout,
      @NonNull TextView ivK14Spiner, @NonNull LinearLayout ivK15Layout,
      @NonNull TextView ivK15Spiner, @NonNull LinearLayout ivK16Layout,
      @NonNull TextView ivK16Spiner, @NonNull LinearLayout ivK17Layout,
      @NonNull TextView ivK17Spiner, @NonNull LinearLayout ivK18Layout,
      @NonNull TextView ivK18Spiner, @NonNull LinearLayout ivK19Layout,
      @NonNull TextView ivK19Spiner, @NonNull LinearLayout ivK1Layout, @NonNull TextView ivK1Spiner,
      @NonNull LinearLayout ivK20Layout, @NonNull TextView ivK20Spiner,
      @NonNull LinearLayout ivK21Layout, @NonNull TextView ivK21Spiner,
      @NonNull LinearLayout ivK22Layout, @NonNull TextView ivK22Spiner,
      @NonNull LinearLayout ivK23Layout, @NonNull TextView ivK23Spiner,
      @NonNull LinearLayout ivK24Layout, @NonNull TextView ivK24Spiner,
      @NonNull LinearLayout ivK25Layout, @NonNull TextView ivK25Spiner,
      @NonNull LinearLayout ivK26Layout, @NonNull TextView ivK26Spiner,
      @NonNull LinearLayout ivK27Layout, @NonNull TextView ivK27Spiner,
      @NonNull LinearLayout ivK28Layout, @NonNull TextView ivK28Spiner,
      @NonNull LinearLayout ivK29Layout, @NonNull TextView ivK29Spiner,
      @NonNull LinearLayout ivK2Layout, @NonNull TextView ivK2Spiner,
      @NonNull LinearLayout ivK30Layout, @NonNull TextView ivK30Spiner,
      @NonNull LinearLayout ivK31Layout, @NonNull TextView ivK31Spiner,
      @NonNull LinearLayout ivK32Layout, @NonNull TextView ivK32Spiner,
      @NonNull LinearLayout ivK3Layout, @NonNull TextView ivK3Spiner,
      @NonNull LinearLayout ivK4Layout, @NonNull TextView ivK4Spiner,
      @NonNull LinearLayout ivK5Layout, @NonNull TextView ivK5Spiner,
      @NonNull LinearLayout ivK6Layout, @NonNull TextView ivK6Spiner,
      @NonNull LinearLayout ivK7Layout, @NonNull TextView ivK7Spiner,
      @NonNull LinearLayout ivK8Layout, @NonNull TextView ivK8Spiner,
      @NonNull LinearLayout ivK9Layout, @NonNull TextView ivK9Spiner,
      @NonNull ImageView ivPairedDevicePic, @NonNull LinearLayout ivPendownLayout,
      @NonNull TextView ivPendownkeySpiner, @NonNull LinearLayout ivPenkeyShortcutLayout,
      @NonNull LinearLayout ivPenupLayout, @NonNull TextView ivPenupkeySpiner,
      @NonNull ScrollView ivShortcutLayout, @NonNull TextView ivTitle,
      @NonNull RelativeLayout ivTopBar, @NonNull View ivTopLine, @NonNull Button ivUnconnect) {
    // Fields are assigned in the same order as the parameters, and bind passes its locals in that
    // order too. When adding or removing a view, keep the field, parameter, assignment and bind
    // argument in the same position. Swapping two arguments of the same type, for example
    // ivK10Spiner and ivK11Spiner, would still compile but would wire each field to the other
    // view.
    this.rootView = rootView;
    this.ivAddDevice = ivAddDevice;
    this.ivBack = ivBack;
    this.ivButtonkeyShortcutLayout = ivButtonkeyShortcutLayout;
    this.ivDebug = ivDebug;
    this.ivDebugLayout = ivDebugLayout;
    this.ivDebugSpiner = ivDebugSpiner;
    this.ivDeviceUnpairedTxt = ivDeviceUnpairedTxt;
    this.ivDeviceWorkArea = ivDeviceWorkArea;
    this.ivDial1Layout = ivDial1Layout;
    this.ivDial1Spiner = ivDial1Spiner;
    this.ivDial2Layout = ivDial2Layout;
    this.ivDial2Spiner = ivDial2Spiner;
    this.ivDialShortcutLayout = ivDialShortcutLayout;
    // The K assignments follow the string order of the names, matching the parameter list. K1
    // appears after K19 and K2 after K29 here, so a missing K line is easiest to spot by checking
    // all 32 numbers rather than the sequence.
    this.ivK10Layout = ivK10Layout;
    this.ivK10Spiner = ivK10Spiner;
    this.ivK11Layout = ivK11Layout;
    this.ivK11Spiner = ivK11Spiner;
    this.ivK12Layout = ivK12Layout;
    this.ivK12Spiner = ivK12Spiner;
    this.ivK13Layout = ivK13Layout;
    this.ivK13Spiner = ivK13Spiner;
    this.ivK14Layout = ivK14Layout;
    this.ivK14Spiner = ivK14Spiner;
    this.ivK15Layout = ivK15Layout;
    this.ivK15Spiner = ivK15Spiner;
    this.ivK16Layout = ivK16Layout;
    this.ivK16Spiner = ivK16Spiner;
    this.ivK17Layout = ivK17Layout;
    this.ivK17Spiner = ivK17Spiner;
    this.ivK18Layout = ivK18Layout;
    this.ivK18Spiner = ivK18Spiner;
    this.ivK19Layout = ivK19Layout;
    this.ivK19Spiner = ivK19Spiner;
    this.ivK1Layout = ivK1Layout;
    this.ivK1Spiner = ivK1Spiner;
    this.ivK20Layout = ivK20Layout;
    this.ivK20Spiner = ivK20Spiner;
    this.ivK21Layout = ivK21Layout;
    this.ivK21Spiner = ivK21Spiner;
    this.ivK22Layout = ivK22Layout;
    this.ivK22Spiner = ivK22Spiner;
    this.ivK23Layout = ivK23Layout;
    this.ivK23Spiner = ivK23Spiner;
    this.ivK24Layout = ivK24Layout;
    this.ivK24Spiner = ivK24Spiner;
    this.ivK25Layout = ivK25Layout;
    this.ivK25Spiner = ivK25Spiner;
    this.ivK26Layout = ivK26Layout;
    this.ivK26Spiner = ivK26Spiner;
    this.ivK27Layout = ivK27Layout;
    this.ivK27Spiner = ivK27Spiner;
    this.ivK28Layout = ivK28Layout;
    this.ivK28Spiner = ivK28Spiner;
    this.ivK29Layout = ivK29Layout;
    this.ivK29Spiner = ivK29Spiner;
    this.ivK2Layout = ivK2Layout;
    this.ivK2Spiner = ivK2Spiner;
    this.ivK30Layout = ivK30Layout;
    this.ivK30Spiner = ivK30Spiner;
    this.ivK31Layout = ivK31Layout;
    this.ivK31Spiner = ivK31Spiner;
    this.ivK32Layout = ivK32Layout;
    this.ivK32Spiner = ivK32Spiner;
    this.ivK3Layout = ivK3Layout;
    this.ivK3Spiner = ivK3Spiner;
    this.ivK4Layout = ivK4Layout;
    this.ivK4Spiner = ivK4Spiner;
    this.ivK5Layout = ivK5Layout;
    this.ivK5Spiner = ivK5Spiner;
    this.ivK6Layout = ivK6Layout;
    this.ivK6Spiner = ivK6Spiner;
    this.ivK7Layout = ivK7Layout;
    this.ivK7Spiner = ivK7Spiner;
    this.ivK8Layout = ivK8Layout;
    this.ivK8Spiner = ivK8Spiner;
    this.ivK9Layout = ivK9Layout;
    this.ivK9Spiner = ivK9Spiner;
    this.ivPairedDevicePic = ivPairedDevicePic;
    this.ivPendownLayout = ivPendownLayout;
    this.ivPendownkeySpiner = ivPendownkeySpiner;
    this.ivPenkeyShortcutLayout = ivPenkeyShortcutLayout;
    this.ivPenupLayout = ivPenupLayout;
    this.ivPenupkeySpiner = ivPenupkeySpiner;
    this.ivShortcutLayout = ivShortcutLayout;
    this.ivTitle = ivTitle;
    this.ivTopBar = ivTopBar;
    this.ivTopLine = ivTopLine;
    this.ivUnconnect = ivUnconnect;
  }

  /**
   * Returns the same LinearLayout on every call. It is the object bind was given, so it is also
   * the view a caller should pass to setContentView or add to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the layout's root is created without a parent to generate
   * its layout params from. Its own width and height attributes then do not take effect until it
   * is added somewhere.
   */
  @NonNull
  public static DrawActivityDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the inflated root is added to it
   * directly. When attachToParent is false, parent only supplies layout params and may be null.
   */
  @NonNull
  public static DrawActivityDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout's own root instead
    // of parent. bind needs that root, because it casts it to LinearLayout and searches its
    // children. With attachToRoot true the returned view would be parent itself.
    View root = inflater.inflate(R.layout.draw_activity_device, parent, false);
    if (attachToParent) {
      // Attaching is done here, after inflation, so the root is added as the last child of parent.
      // Only then is it handed to bind, which means a missing id still throws after the root has
      // already joined parent.
      parent.addView(root);
    }
    // Every inflate path ends in bind, so a binding made by inflate has passed the same per-id
    // checks as one made from an existing view.
    return bind(root);
  }

  /**
   * Works on any view tree, including one inflated elsewhere, for example by setContentView. It
   * finds each child by id, builds the binding only when all are present, and otherwise throws.
   * Because it casts rootView to LinearLayout, a root of another type fails with
   * ClassCastException even when every child id is present.
   */
  @NonNull
  public static DrawActivityDeviceBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported below.
    int id;
    // The labeled block can only complete by the return at its end, so reaching the lines after
    // the block always means a break happened. Assigning id before each lookup keeps the last
    // attempted id in scope for the error message. No field of any binding is set on that path,
    // because the constructor is never reached.
    missingId: {
      // Lookups run in string order of the resource names, and the first missing one wins. For
      // example, if both iv_K1_spiner and iv_K2_layout are absent, the lookup for iv_K1_spiner
      // runs first and breaks out, so the message names iv_K1_spiner and iv_K2_layout is never
      // checked.
      id = R.id.iv_add_device;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id. Its generic result is cast to the declared local type, so a view of another type under
      // this id throws ClassCastException here rather than reaching the null check.
      ImageView ivAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivAddDevice == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_buttonkey_shortcut_layout;
      LinearLayout ivButtonkeyShortcutLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivButtonkeyShortcutLayout == null) {
        break missingId;
      }

      id = R.id.iv_debug;
      TextView ivDebug = ViewBindings.findChildViewById(rootView, id);
      if (ivDebug == null) {
        break missingId;
      }

      // Looked up as a ScrollView. If the layout ever changes this element's type, this line fails
      // with ClassCastException before the missing-id path can report anything.
      id = R.id.iv_debug_layout;
      ScrollView ivDebugLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivDebugLayout == null) {
        break missingId;
      }

      id = R.id.iv_debug_spiner;
      TextView ivDebugSpiner = ViewBindings.findChildViewById(rootView, id);
      if (ivDebugSpiner == null) {
        break missingId;
      }

      id = R.id.iv_device_unpaired_txt;
      TextView ivDeviceUnpairedTxt = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceUnpairedTxt == null) {
        break missingId;
      }

      id = R.id.iv_device_work_area;
      TextView ivDeviceWorkArea = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceWorkArea == null) {
        break missingId;
      }

      // The dial lookups sit between iv_device_work_area and iv_dial_shortcut_layout because of
      // the string order: dial1 and dial2 come before dial_shortcut.
      id = R.id.iv_dial1_layout;
      LinearLayout ivDial1Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivDial1Layout == null) {
        break missingId;
      }

      id = R.id.iv_dial1_spiner;
      TextView ivDial1Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivDial1Spiner == null) {
        break missingId;
      }

      id = R.id.iv_dial2_layout;
      LinearLayout ivDial2Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivDial2Layout == null) {
        break missingId;
      }

      id = R.id.iv_dial2_spiner;
      TextView ivDial2Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivDial2Spiner == null) {
        break missingId;
      }

      id = R.id.iv_dial_shortcut_layout;
      LinearLayout ivDialShortcutLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivDialShortcutLayout == null) {
        break missingId;
      }

      // The K lookups start with K10, not K1, because iv_K10_layout sorts before iv_K1_layout. All
      // K ids are required just like the others.
      id = R.id.iv_K10_layout;
      LinearLayout ivK10Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK10Layout == null) {
        break missingId;
      }

      id = R.id.iv_K10_spiner;
      TextView ivK10Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK10Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K11_layout;
      LinearLayout ivK11Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK11Layout == null) {
        break missingId;
      }

      id = R.id.iv_K11_spiner;
      TextView ivK11Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK11Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K12_layout;
      LinearLayout ivK12Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK12Layout == null) {
        break missingId;
      }

      id = R.id.iv_K12_spiner;
      TextView ivK12Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK12Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K13_layout;
      LinearLayout ivK13Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK13Layout == null) {
        break missingId;
      }

      id = R.id.iv_K13_spiner;
      TextView ivK13Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK13Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K14_layout;
      LinearLayout ivK14Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK14Layout == null) {
        break missingId;
      }

      id = R.id.iv_K14_spiner;
      TextView ivK14Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK14Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K15_layout;
      LinearLayout ivK15Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK15Layout == null) {
        break missingId;
      }

      id = R.id.iv_K15_spiner;
      TextView ivK15Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK15Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K16_layout;
      LinearLayout ivK16Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK16Layout == null) {
        break missingId;
      }

      id = R.id.iv_K16_spiner;
      TextView ivK16Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK16Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K17_layout;
      LinearLayout ivK17Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK17Layout == null) {
        break missingId;
      }

      id = R.id.iv_K17_spiner;
      TextView ivK17Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK17Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K18_layout;
      LinearLayout ivK18Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK18Layout == null) {
        break missingId;
      }

      id = R.id.iv_K18_spiner;
      TextView ivK18Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK18Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K19_layout;
      LinearLayout ivK19Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK19Layout == null) {
        break missingId;
      }

      id = R.id.iv_K19_spiner;
      TextView ivK19Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK19Spiner == null) {
        break missingId;
      }

      // K1 is reached only after every K1x id from K10 to K19 has been found. So a layout missing
      // both K1 and K15 reports K15.
      id = R.id.iv_K1_layout;
      LinearLayout ivK1Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK1Layout == null) {
        break missingId;
      }

      id = R.id.iv_K1_spiner;
      TextView ivK1Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK1Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K20_layout;
      LinearLayout ivK20Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK20Layout == null) {
        break missingId;
      }

      id = R.id.iv_K20_spiner;
      TextView ivK20Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK20Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K21_layout;
      LinearLayout ivK21Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK21Layout == null) {
        break missingId;
      }

      id = R.id.iv_K21_spiner;
      TextView ivK21Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK21Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K22_layout;
      LinearLayout ivK22Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK22Layout == null) {
        break missingId;
      }

      id = R.id.iv_K22_spiner;
      TextView ivK22Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK22Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K23_layout;
      LinearLayout ivK23Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK23Layout == null) {
        break missingId;
      }

      id = R.id.iv_K23_spiner;
      TextView ivK23Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK23Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K24_layout;
      LinearLayout ivK24Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK24Layout == null) {
        break missingId;
      }

      id = R.id.iv_K24_spiner;
      TextView ivK24Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK24Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K25_layout;
      LinearLayout ivK25Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK25Layout == null) {
        break missingId;
      }

      id = R.id.iv_K25_spiner;
      TextView ivK25Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK25Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K26_layout;
      LinearLayout ivK26Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK26Layout == null) {
        break missingId;
      }

      id = R.id.iv_K26_spiner;
      TextView ivK26Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK26Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K27_layout;
      LinearLayout ivK27Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK27Layout == null) {
        break missingId;
      }

      id = R.id.iv_K27_spiner;
      TextView ivK27Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK27Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K28_layout;
      LinearLayout ivK28Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK28Layout == null) {
        break missingId;
      }

      id = R.id.iv_K28_spiner;
      TextView ivK28Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK28Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K29_layout;
      LinearLayout ivK29Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK29Layout == null) {
        break missingId;
      }

      id = R.id.iv_K29_spiner;
      TextView ivK29Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK29Spiner == null) {
        break missingId;
      }

      // K2 follows K29 in this sequence, and K3 follows K32 further down. Lookups from here to K9
      // continue in that string order.
      id = R.id.iv_K2_layout;
      LinearLayout ivK2Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK2Layout == null) {
        break missingId;
      }

      id = R.id.iv_K2_spiner;
      TextView ivK2Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK2Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K30_layout;
      LinearLayout ivK30Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK30Layout == null) {
        break missingId;
      }

      id = R.id.iv_K30_spiner;
      TextView ivK30Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK30Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K31_layout;
      LinearLayout ivK31Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK31Layout == null) {
        break missingId;
      }

      id = R.id.iv_K31_spiner;
      TextView ivK31Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK31Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K32_layout;
      LinearLayout ivK32Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK32Layout == null) {
        break missingId;
      }

      id = R.id.iv_K32_spiner;
      TextView ivK32Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK32Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K3_layout;
      LinearLayout ivK3Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK3Layout == null) {
        break missingId;
      }

      id = R.id.iv_K3_spiner;
      TextView ivK3Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK3Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K4_layout;
      LinearLayout ivK4Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK4Layout == null) {
        break missingId;
      }

      id = R.id.iv_K4_spiner;
      TextView ivK4Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK4Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K5_layout;
      LinearLayout ivK5Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK5Layout == null) {
        break missingId;
      }

      id = R.id.iv_K5_spiner;
      TextView ivK5Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK5Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K6_layout;
      LinearLayout ivK6Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK6Layout == null) {
        break missingId;
      }

      id = R.id.iv_K6_spiner;
      TextView ivK6Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK6Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K7_layout;
      LinearLayout ivK7Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK7Layout == null) {
        break missingId;
      }

      id = R.id.iv_K7_spiner;
      TextView ivK7Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK7Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K8_layout;
      LinearLayout ivK8Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK8Layout == null) {
        break missingId;
      }

      id = R.id.iv_K8_spiner;
      TextView ivK8Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK8Spiner == null) {
        break missingId;
      }

      id = R.id.iv_K9_layout;
      LinearLayout ivK9Layout = ViewBindings.findChildViewById(rootView, id);
      if (ivK9Layout == null) {
        break missingId;
      }

      id = R.id.iv_K9_spiner;
      TextView ivK9Spiner = ViewBindings.findChildViewById(rootView, id);
      if (ivK9Spiner == null) {
        break missingId;
      }

      // After the last K pair, the lookups move on to the remaining single views and the pen
      // entries, still in string order of their names.
      id = R.id.iv_paired_device_pic;
      ImageView ivPairedDevicePic = ViewBindings.findChildViewById(rootView, id);
      if (ivPairedDevicePic == null) {
        break missingId;
      }

      id = R.id.iv_pendown_layout;
      LinearLayout ivPendownLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivPendownLayout == null) {
        break missingId;
      }

      id = R.id.iv_pendownkey_spiner;
      TextView ivPendownkeySpiner = ViewBindings.findChildViewById(rootView, id);
      if (ivPendownkeySpiner == null) {
        break missingId;
      }

      id = R.id.iv_penkey_shortcut_layout;
      LinearLayout ivPenkeyShortcutLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivPenkeyShortcutLayout == null) {
        break missingId;
      }

      id = R.id.iv_penup_layout;
      LinearLayout ivPenupLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivPenupLayout == null) {
        break missingId;
      }

      id = R.id.iv_penupkey_spiner;
      TextView ivPenupkeySpiner = ViewBindings.findChildViewById(rootView, id);
      if (ivPenupkeySpiner == null) {
        break missingId;
      }

      // The second ScrollView lookup. Like iv_debug_layout, a change of type in the layout
      // surfaces here as a ClassCastException.
      id = R.id.iv_shortcut_layout;
      ScrollView ivShortcutLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivShortcutLayout == null) {
        break missingId;
      }

      id = R.id.iv_title;
      TextView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.iv_top_bar;
      RelativeLayout ivTopBar = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBar == null) {
        break missingId;
      }

      // Typed as View, so the cast after this lookup accepts whatever view sits at iv_top_line.
      // This makes it the one lookup that cannot fail on type, only on absence.
      id = R.id.iv_top_line;
      View ivTopLine = ViewBindings.findChildViewById(rootView, id);
      if (ivTopLine == null) {
        break missingId;
      }

      // The final lookup. Once it succeeds, every local below holds a non-null view of its
      // declared type.
      id = R.id.iv_unconnect;
      Button ivUnconnect = ViewBindings.findChildViewById(rootView, id);
      if (ivUnconnect == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every child was found, so a wrong root type is
      // reported only when the children are all present. Otherwise the missing-id error is thrown
      // first.
      return new DrawActivityDeviceBinding((LinearLayout) rootView, ivAddDevice, ivBack,
          ivButtonkeyShortcutLayout, ivDebug, ivDebugLayout, ivDebugSpiner, ivDeviceUnpairedTxt,
          ivDeviceWorkArea, ivDial1Layout, ivDial1Spiner, ivDial2Layout, ivDial2Spiner,
          ivDialShortcutLayout, ivK10Layout, ivK10Spiner, ivK11Layout, ivK11Spiner, ivK12Layout,
          ivK12Spiner, ivK13Layout, ivK13Spiner, ivK14Layout, ivK14Spiner, ivK15Layout, ivK15Spiner,
          ivK16Layout, ivK16Spiner, ivK17Layout, ivK17Spiner, ivK18Layout, ivK18Spiner, ivK19Layout,
          ivK19Spiner, ivK1Layout, ivK1Spiner, ivK20Layout, ivK20Spiner, ivK21Layout, ivK21Spiner,
          ivK22Layout, ivK22Spiner, ivK23Layout, ivK23Spiner, ivK24Layout, ivK24Spiner, ivK25Layout,
          ivK25Spiner, ivK26Layout, ivK26Spiner, ivK27Layout, ivK27Spiner, ivK28Layout, ivK28Spiner,
          ivK29Layout, ivK29Spiner, ivK2Layout, ivK2Spiner, ivK30Layout, ivK30Spiner, ivK31Layout,
          ivK31Spiner, ivK32Layout, ivK32Spiner, ivK3Layout, ivK3Spiner, ivK4Layout, ivK4Spiner,
          ivK5Layout, ivK5Spiner, ivK6Layout, ivK6Spiner, ivK7Layout, ivK7Spiner, ivK8Layout,
          ivK8Spiner, ivK9Layout, ivK9Spiner, ivPairedDevicePic, ivPendownLayout, ivPendownkeySpiner,
          ivPenkeyShortcutLayout, ivPenupLayout, ivPenupkeySpiner, ivShortcutLayout, ivTitle,
          ivTopBar, ivTopLine, ivUnconnect);
    }
    // Turns the numeric id that broke out of the block into its full resource name, in the
    // package:type/entry form, so the message names the missing view rather than showing a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers of bind and inflate need not declare
    // it. Nothing is returned, and when inflate attached the root to a parent, that root stays
    // attached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
