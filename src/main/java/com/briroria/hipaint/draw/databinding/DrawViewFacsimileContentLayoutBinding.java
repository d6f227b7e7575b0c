/*
 * Holds typed references to the views of the facsimile content layout, so callers reach them
 * without their own lookups. Callers get an instance from inflate, which inflates the layout and
 * passes its root to bind, or they call bind directly on a root that is already inflated. bind
 * resolves each required child by ID. It either returns a binding whose final fields are all set,
 * or throws an exception naming the first ID it could not find.
 */
package com.briroria.hipaint.draw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briroria.app.base.widget.drag.DrawMenuDragContainer;
import com.briroria.app.base.widget.shadow.ShadowRelativeLayout;
import com.briroria.hipaint.draw.R;
import com.briroria.hipaint.draw.facsimile.FacsimileViewGroup;
import com.briroria.hipaint.draw.facsimile.photoview.PhotoView;
import com.briroria.hipaint.draw.facsimile.photoview.PrivewView;
import com.briroria.hipaint.draw.facsimile.pick.ExtractColorViewGroup;

public final class DrawViewFacsimileContentLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value returned by getRoot; it is the same object as
   * facsimileRootView, because bind fills both fields from the one root view.
   */
  @NonNull
  public final ShadowRelativeLayout rootView;

  @NonNull
  public final ExtractColorViewGroup colorPickView;

  @NonNull
  public final RelativeLayout dragHintView;

  @NonNull
  public final ImageButton facsimileAddpicImv;

  @NonNull
  public final TextView facsimileAddpicTv;

  @NonNull
  public final ImageButton facsimileCloseImv;

  @NonNull
  public final PhotoView facsimileContentImv;

  @NonNull
  public final FacsimileViewGroup facsimileControllerView;

  @NonNull
  public final ImageButton facsimileGridImv;

  @NonNull
  public final DrawMenuDragContainer facsimileOpenMenuImv;

  @NonNull
  public final ImageButton facsimilePreviewImv;

  @NonNull
  public final ImageButton facsimileRectangleImv;

  @NonNull
  public final ImageButton facsimileReferpicImv;

  @NonNull
  public final ImageButton facsimileReplaceImv;

  /**
   * Not found by an ID lookup: bind casts the root itself into this field.
   */
  @NonNull
  public final ShadowRelativeLayout facsimileRootView;

  @NonNull
  public final ImageButton facsimileShrinkImv;

  @NonNull
  public final PrivewView ivPreviewImv;

  /**
   * Only stores the references and does no lookups or null checks, so bind is the path that
   * ensures every argument is non-null.
   */
  public DrawViewFacsimileContentLayoutBinding(@NonNull ShadowRelativeLayout rootView,
      @NonNull ExtractColorViewGroup colorPickView, @NonNull RelativeLayout dragHintView,
      @NonNull ImageButton facsimileAddpicImv, @NonNull TextView facsimileAddpicTv,
      @NonNull ImageButton facsimileCloseImv, @NonNull PhotoView facsimileContentImv,
      @NonNull FacsimileViewGroup facsimileControllerView, @NonNull ImageButton facsimileGridImv,
      @NonNull DrawMenuDragContainer facsimileOpenMenuImv, @NonNull ImageButton facsimilePreviewImv,
      @NonNull ImageButton facsimileRectangleImv, @NonNull ImageButton facsimileReferpicImv,
      @NonNull ImageButton facsimileReplaceImv, @NonNull ShadowRelativeLayout facsimileRootView,
      @NonNull ImageButton facsimileShrinkImv, @NonNull PrivewView ivPreviewImv) {
    this.rootView = rootView;
    this.colorPickView = colorPickView;
    this.dragHintView = dragHintView;
    this.facsimileAddpicImv = facsimileAddpicImv;
    this.facsimileAddpicTv = facsimileAddpicTv;
    this.facsimileCloseImv = facsimileCloseImv;
    this.facsimileContentImv = facsimileContentImv;
    this.facsimileControllerView = facsimileControllerView;
    this.facsimileGridImv = facsimileGridImv;
    this.facsimileOpenMenuImv = facsimileOpenMenuImv;
    this.facsimilePreviewImv = facsimilePreviewImv;
    this.facsimileRectangleImv = facsimileRectangleImv;
    this.facsimileReferpicImv = facsimileReferpicImv;
    this.facsimileReplaceImv = facsimileReplaceImv;
    this.facsimileRootView = facsimileRootView;
    this.facsimileShrinkImv = facsimileShrinkImv;
    this.ivPreviewImv = ivPreviewImv;
  }

  /**
   * Uses the ShadowRelativeLayout return type instead of plain View, so callers can use the root's
   * own type without casting.
   */
  @Override
  @NonNull
  public ShadowRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root element that need a parent are not
   * applied, and the returned view is left detached.
   */
  @NonNull
  public static DrawViewFacsimileContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawViewFacsimileContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so parent supplies layout parameters while the inflated
    // root, not the parent, is returned; addView below then does the attaching when it is
    // requested.
    View root = inflater.inflate(R.layout.draw_view_facsimile_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order. The root must be a ShadowRelativeLayout,
   * otherwise the casts throw ClassCastException.
   */
  @NonNull
  public static DrawViewFacsimileContentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A successful pass returns from inside this labeled block, so breaking out of it is the only
    // way to reach the throw below.
    missingId: {
      // id is reassigned before each lookup so the failure path can report it; for example, if
      // facsimile_grid_imv is absent, the exception names that ID and none of the later lookups
      // run.
      id = R.id.color_pick_view;
      ExtractColorViewGroup colorPickView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickView == null) {
        break missingId;
      }

      id = R.id.drag_hint_view;
      RelativeLayout dragHintView = ViewBindings.findChildViewById(rootView, id);
      if (dragHintView == null) {
        break missingId;
      }

      id = R.id.facsimile_addpic_imv;
      ImageButton facsimileAddpicImv = ViewBindings.findChildViewById(rootView, id);
      if (facsimileAddpicImv == null) {
        break missingId;
      }

      id = R.id.facsimile_addpic_tv;
      TextView facsimileAddpicTv = ViewBindings.findChildViewById(rootView, id);
      if (facsimileAddpicTv == null) {
        break missingId;
      }

      id = R.id.facsimile_close_imv;
      ImageButton facsimileCloseImv = ViewBindings.findChildViewById(rootView, id);
      if (facsimileCloseImv == null) {
        break missingId;
      }

      id = R.id.facsimile_content_imv;
      PhotoView facsimileContentImv = ViewBindings.findChildViewById(rootView, id);
      if (facsimileContentImv == null) {
        break missingId;
      }

      id = R.id.facsimile_controller_view;
      FacsimileViewGroup facsimileControllerView = ViewBindings.findChildViewById(rootView, id);
      if (facsimileControllerView == null) {
        break missingId;
      }

      id = R.id.facsimile_grid_imv;
      ImageButton facsimileGridImv = ViewBindings.findChildViewById(rootView, id);
      if (facsimileGridImv == null) {
        break missingId;
      }

      id = R.id.facsimile_open_menu_imv;
      DrawMenuDragContainer facsimileOpenMenuImv = ViewBindings.findChildViewById(rootView, id);
      if (facsimileOpenMenuImv == null) {
        break missingId;
      }

      id = R.id.facsimile_preview_imv;
      ImageButton facsimilePreviewImv = ViewBindings.findChildViewById(rootView, id);
      if (facsimilePreviewImv == null) {
        break missingId;
      }

      id = R.id.facsimile_rectangle_imv;
      ImageButton facsimileRectangleImv = ViewBindings.findChildViewById(rootView, id);
      if (facsimileRectangleImv == null) {
        break missingId;
      }

      id = R.id.facsimile_referpic_imv;
      ImageButton facsimileReferpicImv = ViewBindings.findChildViewById(rootView, id);
      if (facsimileReferpicImv == null) {
        break missingId;
      }

      id = R.id.facsimile_replace_imv;
      ImageButton facsimileReplaceImv = ViewBindings.findChildViewById(rootView, id);
      if (facsimileReplaceImv == null) {
        break missingId;
      }

      // The root view fills this field instead of a child lookup, so no null check is needed here.
      ShadowRelativeLayout facsimileRootView = (ShadowRelativeLayout) rootView;

      id = R.id.facsimile_shrink_imv;
      ImageButton facsimileShrinkImv = ViewBindings.findChildViewById(rootView, id);
      if (facsimileShrinkImv == null) {
        break missingId;
      }

      id = R.id.iv_preview_imv;
      PrivewView ivPreviewImv = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewImv == null) {
        break missingId;
      }

      return new DrawViewFacsimileContentLayoutBinding((ShadowRelativeLayout) rootView, colorPickView,
          dragHintView, facsimileAddpicImv, facsimileAddpicTv, facsimileCloseImv,
          facsimileContentImv, facsimileControllerView, facsimileGridImv, facsimileOpenMenuImv,
          facsimilePreviewImv, facsimileRectangleImv, facsimileReferpicImv, facsimileReplaceImv,
          facsimileRootView, facsimileShrinkImv, ivPreviewImv);
    }
    // getResourceName turns the integer ID held in id into its package-qualified resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here at bind time instead of leaving a null in a @NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
