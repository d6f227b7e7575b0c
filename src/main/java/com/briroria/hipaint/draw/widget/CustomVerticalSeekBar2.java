/*
 * A vertical slider view. Init loads sizes and drawables, and refreshThumb places the thumb so
 * that progress m_nMax sits at the top and 0 at the bottom. onTouchEvent starts a drag only when
 * the press lands in getThumbLayoutBounds. trackTouchEvent then turns each vertical finger
 * movement into a progress change, and the change shrinks as the finger moves sideways away from
 * the bar. Progress changes and the start and stop of tracking are reported to
 * OnVerticalSeekBarChangeListener, and left-hand mode mirrors the horizontal measurement and the
 * hit area.
 */
package com.briroria.hipaint.draw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import com.briroria.app.base.base.SharedPreferenceUtil;
import com.briroria.hipaint.common.base.MyUtil;
import com.briroria.hipaint.draw.R;
import com.briroria.hipaint.draw.ui.DrawMainUI;

public class CustomVerticalSeekBar2 extends View {
    public final Paint txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Caches the view's screen position as x,y; trackTouchEvent treats 0,0 as not yet fetched.
     */
    public final int[] location = new int[2];
    public final Context mContext;
    public Drawable mBackGroud;//背景
    public Drawable mThumb;//滑块
    public int m_nThumbLeft;//滑块左边离父控件左边距离
    public int m_nThumbTop;//滑块顶部离父控件顶部距离
    public int m_nBackGroudHeight;//背景图长度
    public int m_nThumbWidth;
    public int m_nThumbHeight;
    public int m_nProgress = 0;
    public int m_nMax = 100;
    public int m_nSeekBarHeight;
    public boolean mIsDragging;
    /**
     * A value of -1 means no gesture is anchored yet; the first tracked event then sets the y and
     * progress anchor.
     */
    public float m_downy = -1;
    public float m_lasty = -1;
    /**
     * Kept as a float so that small changes during slow, scaled drags add up instead of being cut
     * off by the int cast when the thumb is redrawn.
     */
    public float m_lastprogress;
    public OnVerticalSeekBarChangeListener mListener;
    /**
     * Width of the touch area, and the right edge used to mirror x in left-hand mode.
     */
    public int m_nLayoutWidth;
    public boolean isLeftHandMode = false;


    public CustomVerticalSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.Init(false);
    }

    /**
     * 根据语言刷新左手模式
     */
    public void refreshLeftHandMode() {
        // True when exactly one of these holds: the left-hand setting is on, or the language is
        // "AR". With "AR" the setting is therefore inverted.
        isLeftHandMode = SharedPreferenceUtil.getInstance(mContext).getLeftHandDrawMode() && !SharedPreferenceUtil.getInstance(mContext).getAppLanguage().equals("AR")
                || !SharedPreferenceUtil.getInstance(mContext).getLeftHandDrawMode() && SharedPreferenceUtil.getInstance(mContext).getAppLanguage().equals("AR");
    }

    /**
     * With isInitProgress true the thumb is placed through refreshThumb, which also redraws and
     * notifies the listener; false positions it silently.
     */
    public void Init(boolean isInitProgress) {
        m_downy = m_lasty = -1;

        txtPaint.setTextSize(MyUtil.dp2px(8.0F));
        txtPaint.setColor(Color.WHITE);

        refreshLeftHandMode();

        Drawable backgroundDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_seekbar_bg);

        Drawable thumbDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_seekbar_thumb);

        int nBackgroundWidth = (int) getResources().getDimension(R.dimen.draw_vertical_seekbar_bg_width2);
        m_nBackGroudHeight = (int) getResources().getDimension(R.dimen.draw_vertical_seekbar_bg_height2);

        m_nThumbWidth = (int) getResources().getDimension(R.dimen.draw_vertical_seekbar_thumb_width2);
        m_nThumbHeight = (int) getResources().getDimension(R.dimen.draw_vertical_seekbar_thumb_height2);

        m_nLayoutWidth = (int) getResources().getDimension(R.dimen.draw_vertical_seekbar_layout_width2);

        // Thumb travel range: its top runs from 0 to background height minus thumb height.
        m_nSeekBarHeight = m_nBackGroudHeight - m_nThumbHeight;
        m_nThumbLeft = (nBackgroundWidth - m_nThumbWidth) / 2;

        mBackGroud = backgroundDrawable;
        mThumb = thumbDrawable;

        mBackGroud.setBounds(0, 0, nBackgroundWidth, m_nBackGroudHeight);

        if (isInitProgress) {
            refreshThumb(m_nProgress, false);
        } else {
            // With travel 200, max 100 and progress 25, top = 200*75/100 = 150. m_nMax must not be
            // zero because this is integer division.
            m_nThumbTop = (m_nSeekBarHeight * (m_nMax - m_nProgress)) / m_nMax;
            mThumb.setBounds(m_nThumbLeft, m_nThumbTop,
                    m_nThumbLeft + m_nThumbWidth, m_nThumbTop + m_nThumbHeight);
        }


    }

    public int getProgress() {
        return m_nProgress;
    }

    public void setProgress(int progress, boolean fromUser) {
        m_nProgress = progress;
        refreshThumb(progress, fromUser);
    }

    //-------------------------------------------------------------------------
    // 最大值
    //-------------------------------------------------------------------------
    public void setMax(int max) {
        // The thumb does not move here; the new max takes effect on the next refreshThumb.
        m_nMax = max;
    }

    public int getMax() {
        return m_nMax;
    }


    //-------------------------------------------------------------------------
    // 事件监听
    //-------------------------------------------------------------------------
    public void setSeekBarChangeListener(OnVerticalSeekBarChangeListener l) {
        mListener = l;
    }

    /**
     * Only the size changes. The travel range and left offset from Init stay as they were, and the
     * new drawable gets bounds at the next refreshThumb.
     */
    public void setThumb(Drawable thumb) {
        mThumb = thumb;
        m_nThumbWidth = mThumb.getIntrinsicWidth();
        m_nThumbHeight = mThumb.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas c) {
        // The background is drawn first so that the thumb paints over it.
        mBackGroud.draw(c);
        mThumb.draw(c);
    }

    public final void onStartTrackingTouch() {
        mIsDragging = true;
        if (mListener != null) {
            mListener.onStartTrackingTouch(this);
        }
    }

    public final void onStopTrackingTouch() {
        mIsDragging = false;
        if (mListener != null) {
            mListener.onStopTrackingTouch(this);
        }
    }

    public final void trackTouchEvent(MotionEvent event) {
        // Raw screen coordinates keep the sideways distance measurable after the finger leaves the
        // view.
        float xpos = event.getRawX();
        float ypos = event.getRawY();
        if (xpos < 0) {
            return;
        }
        if (location[0] == 0 && location[1] == 0) {
            getLocationOnScreen(location);
        }

        // In left-hand mode the distance is measured leftward from the touch area's right edge;
        // otherwise it is measured rightward from the view's left edge.
        if (isLeftHandMode) {
            xpos = location[0] + m_nLayoutWidth - xpos;
        } else {
            xpos -= location[0];
        }

        // Up to 20 px on the wrong side counts as 0; anything farther away is ignored.
        if (xpos < 0 && xpos > -20) {
            xpos = 0;
        }
        if (xpos < 0) {
            return;
        }
        if (xpos > DrawMainUI.mWindowWidth) {
            return;
        }

        if (m_downy < 0 || m_lasty < 0) {
            m_downy = ypos;
            m_lasty = ypos;
            m_lastprogress = getProgress();
        }

        //xpos : (0 - window)
        float factor = 1 - xpos / DrawMainUI.mWindowWidth;
        // Within the touch area the full rate of 1 applies. Otherwise, with a window width of 1000
        // and xpos 500, factor = 0.5.
        if (xpos <= m_nLayoutWidth) {
            factor = 1;
        }
        // Wider windows damp the factor more: 0.5 becomes 0.125 above 1600 and 0.25 from 1200 to
        // 1600.
        if (DrawMainUI.mWindowWidth > 1600) {
            factor = factor * factor * factor;
        } else if (DrawMainUI.mWindowWidth >= 1200) {
            factor = factor * factor;
        }
        // Moving up (smaller y) raises progress. With max 100, travel 200 and factor 1, a 50 px
        // move up adds 25, and the result is clamped to 0..m_nMax.
        float progress = m_lastprogress - factor * m_nMax * (ypos - m_lasty) / m_nSeekBarHeight;
        if (progress < 0) {
            progress = 0;
        }
        if (progress > m_nMax) {
            progress = m_nMax;
        }

        m_lastprogress = progress;
        m_lasty = ypos;

        refreshThumb((int) progress, true);
    }

    public final void attemptClaimDrag(boolean disallowIntercept) {
        ViewParent p = getParent();
        if (p != null) {
            // Stops scrolling parents from taking over the drag.
            p.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                Rect thumbLayoutBounds = getThumbLayoutBounds();
                // Returning false for a press outside the thumb rejects the whole gesture, so no
                // MOVE or UP events follow.
                if (!thumbLayoutBounds.contains(x, y)) {
                    return false;
                }
                // Refreshed on each press because the view may have moved since the last gesture.
                getLocationOnScreen(location);
                setPressed(true);
                onStartTrackingTouch();
                trackTouchEvent(event);
                attemptClaimDrag(true);
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsDragging) {
                    trackTouchEvent(event);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    onStartTrackingTouch();
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                    attemptClaimDrag(false);
                }

                invalidate();
                // Clears the anchor so the next gesture anchors again at its first event.
                m_downy = m_lasty = -1;
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    onStopTrackingTouch();
                    setPressed(false);
                }

                invalidate();
                // A cancel leaves progress where it is and only ends tracking.
                m_downy = m_lasty = -1;
                break;
        }

        return true;
    }

    /**
     * The listener is called on every call, even when progress is unchanged; isChanged is passed
     * on as fromUser.
     */
    public final void refreshThumb(int progress, boolean isChanged) {
        m_nProgress = progress;
        m_nThumbTop = (m_nSeekBarHeight * (m_nMax - m_nProgress)) / m_nMax;
        mThumb.setBounds(m_nThumbLeft, m_nThumbTop,
                m_nThumbLeft + m_nThumbWidth, m_nThumbTop + m_nThumbHeight);
        invalidate();

        if (mListener != null) {
            mListener.onProgressChanged(this, progress, isChanged);
        }
    }

    public Rect getThumbLayoutBounds() {
        int h = m_nBackGroudHeight - m_nThumbHeight;
        // Uses the same formula as refreshThumb, so the hit area follows the drawn thumb. It
        // extends right to m_nLayoutWidth, and in left-hand mode it starts at 0.
        int top = (h * (m_nMax - m_nProgress)) / m_nMax;
        //左手模式时，滑块位置在最左边
        return isLeftHandMode ? new Rect(0, top, m_nLayoutWidth, top + m_nThumbHeight) :
                new Rect(m_nThumbLeft, top, m_nLayoutWidth, top + m_nThumbHeight);
    }

    public interface OnVerticalSeekBarChangeListener {

        void onProgressChanged(CustomVerticalSeekBar2 seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CustomVerticalSeekBar2 seekBar);

        void onStopTrackingTouch(CustomVerticalSeekBar2 seekBar);
    }
}
