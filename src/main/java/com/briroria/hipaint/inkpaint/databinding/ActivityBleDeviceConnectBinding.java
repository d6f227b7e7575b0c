/*
 * Holds typed references to the views of the activity_ble_device_connect layout. The inflate
 * overloads always inflate without attaching, optionally add the result to a parent, and then pass
 * the inflated root to bind. bind looks up each of the six required children by id and builds the
 * binding, or it throws a NullPointerException that names the first id it cannot find.
 */
package com.briroria.hipaint.inkpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briroria.hipaint.inkpaint.R;
import com.skyfishjy.library.RippleBackground;

public final class ActivityBleDeviceConnectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBluetooth;

  @NonNull
  public final RippleBackground ivBluetoothRipple;

  @NonNull
  public final ListView ivDeviceList;

  @NonNull
  public final RelativeLayout ivTopBar;

  @NonNull
  public final View ivTopLine;

  public ActivityBleDeviceConnectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivBluetooth, @NonNull RippleBackground ivBluetoothRipple,
      @NonNull ListView ivDeviceList, @NonNull RelativeLayout ivTopBar, @NonNull View ivTopLine) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBluetooth = ivBluetooth;
    this.ivBluetoothRipple = ivBluetoothRipple;
    this.ivDeviceList = ivDeviceList;
    this.ivTopBar = ivTopBar;
    this.ivTopLine = ivTopLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleDeviceConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the layout root is returned on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleDeviceConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so that the inflated layout root, not the parent, is the view
    // handed to bind. Attaching is done by hand afterwards, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_ble_device_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleDeviceConnectBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after any break it holds the first missing view's id.
    // The lookups run in a fixed order: back, bluetooth, ripple, device list, top bar, top line.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bluetooth;
      ImageView ivBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivBluetooth == null) {
        break missingId;
      }

      id = R.id.iv_bluetooth_ripple;
      RippleBackground ivBluetoothRipple = ViewBindings.findChildViewById(rootView, id);
      if (ivBluetoothRipple == null) {
        break missingId;
      }

      id = R.id.iv_device_list;
      ListView ivDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceList == null) {
        break missingId;
      }

      id = R.id.iv_top_bar;
      RelativeLayout ivTopBar = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBar == null) {
        break missingId;
      }

      id = R.id.iv_top_line;
      View ivTopLine = ViewBindings.findChildViewById(rootView, id);
      if (ivTopLine == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is any other type fails here with
      // a ClassCastException.
      return new ActivityBleDeviceConnectBinding((LinearLayout) rootView, ivBack, ivBluetooth,
          ivBluetoothRipple, ivDeviceList, ivTopBar, ivTopLine);
    }
    // getResourceName returns the full package:type/entry name, which makes the exception message
    // identify the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
