package com.briroria.hipaint.common.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * The app's plain dialog: a floating window with a transparent frame, so the content view gives its look.
 */
public class MyBaseDialog extends Dialog {
    public MyBaseDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
