/*
 * Base activity that fills the shared context fields, hands setup to the subclass and rereads the
 * cursor setting on every resume.
 */
package com.briroria.hipaint.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

/**
 * Base of the app's screens: holds the fields they share and hands onCreate to setUpViewAndData.
 */
public abstract class BaseActivity extends Activity {
    public Context mContext;
    public Activity mActivity;
    public Handler mHandler;
    public SharedPreferenceUtil mPreferenceUtil;
    //是否显示自定义光标
    public boolean isCanDispCursor = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are set before setUpViewAndData so subclasses can use mContext and mActivity
        // there; mHandler and mPreferenceUtil are left for subclasses to set.
        mContext = this;
        mActivity = this;
        setUpViewAndData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a change made on another screen takes effect when the
        // user comes back.
        isCanDispCursor = SharedPreferenceUtil.getInstance(this).getCustomCursorDispState();
    }

    public abstract void setUpViewAndData(@Nullable Bundle savedInstanceState);
}
