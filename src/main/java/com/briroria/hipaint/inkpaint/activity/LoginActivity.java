package com.briroria.hipaint.inkpaint.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.briroria.hipaint.common.base.BaseActivity;
import com.briroria.hipaint.inkpaint.R;

/**
 * Log-in page. The vendor's account service is not part of this app: the screen shows its title,
 * and back returns to the "Me" page when that page (extra "From") opened it and closed itself.
 */
public class LoginActivity extends BaseActivity {

    @Override
    public void setUpViewAndData(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        if ("FragmentMeActivity".equals(getIntent().getStringExtra("From"))) {
            startActivity(new Intent(mContext, FragmentMeActivity.class));
        }
        finish();
    }
}
