package com.briroria.hipaint.common.base;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briroria.hipaint.inkpaint.R;

/**
 * The app's dialogs.
 */
public class DialogUtil {

    /**
     * A confirm dialog: title (hidden when empty), content, and a cancel and a confirm button
     * (R.id.dialog_cancel, R.id.dialog_confirm) whose texts default when null or empty. A tap on
     * either closes the dialog and is handed to listener.
     */
    public static void dialogStyle1(Context context, boolean cancelable, String title, String content,
                                      String cancelText, String confirmText, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_style1);
        dialog.setCancelable(cancelable);
        TextView tvTitle = dialog.findViewById(R.id.dialog_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(content);
        TextView cancel = dialog.findViewById(R.id.dialog_cancel);
        TextView confirm = dialog.findViewById(R.id.dialog_confirm);
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirm.setText(confirmText);
        }
        View.OnClickListener click = v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        };
        cancel.setOnClickListener(click);
        confirm.setOnClickListener(click);
        dialog.show();
    }
}
