/*
 * The home screen, whose only action opens the "Me" page.
 */
package com.briroria.hipaint.inkpaint;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.briroria.hipaint.common.base.BaseActivity;
import com.briroria.hipaint.inkpaint.activity.FragmentMeActivity;

/**
 * The launcher: the app's home page.
 */
public class DraftDraw extends BaseActivity {

    @Override
    public void setUpViewAndData(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_draft_draw);
        //"我的"页面 (它的返回键再打开本页)
        findViewById(R.id.iv_me).setOnClickListener(v -> {
            startActivity(new Intent(mContext, FragmentMeActivity.class));
            // Both the enter and the exit transition are set to R.anim.anim_no.
            overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
            // Finished after the start, so this page leaves the back stack.
            finish();
        });
    }
}
