/*
 * Loads the asset named by the extra "txtflag" into the screen's text view. The back arrow closes
 * the screen.
 */
package com.briroria.hipaint.inkpaint.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briroria.hipaint.common.base.BaseActivity;
import com.briroria.hipaint.common.base.LogTool;
import com.briroria.hipaint.inkpaint.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the text of the asset file named by the extra "txtflag".
 */
public class TextInfoActivity extends BaseActivity {

    @Override
    public void setUpViewAndData(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_text_info);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // try-with-resources closes the asset stream both on success and on failure.
        try (InputStream in = getAssets().open(getIntent().getStringExtra("txtflag"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            // The bytes are gathered whole and decoded once after the loop. A multi-byte UTF-8
            // character split across two 8 KB reads therefore still decodes correctly.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            ((TextView) findViewById(R.id.iv_text)).setText(out.toString("UTF-8"));
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, and the text view keeps whatever the
            // layout gives it.
            LogTool.e(e.getMessage());
        }
    }
}
