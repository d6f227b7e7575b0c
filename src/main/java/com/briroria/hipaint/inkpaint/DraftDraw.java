package com.briroria.hipaint.inkpaint;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.briroria.hipaint.common.base.BaseActivity;

/**
 * The launcher: the app's home page.
 */
public class DraftDraw extends BaseActivity {

    @Override
    public void setUpViewAndData(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_draft_draw);
    }
}
