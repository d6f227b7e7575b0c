package com.briroria.hipaint.inkpaint.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.briroria.hipaint.common.base.BaseActivity;
import com.briroria.hipaint.inkpaint.R;

/**
 * Account settings. The vendor's account service is not part of this app: the screen shows its
 * title and goes back.
 */
public class SetAccountActivity extends BaseActivity {

    @Override
    public void setUpViewAndData(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_account);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
