/*
 * Turns the touch and stylus MotionEvents this Android View receives into stroke callbacks on a
 * TouchEvent listener, and draws a brush cursor over them. onTouchEvent reads the newest sample of
 * each event into curNoHistoryPt and checks it against the optional PointValidController.
 * Depending on global DrawUtil settings and the static SMOOTH_MODE, it then either passes the
 * point through, pulls lastDrawPt part of the way toward it as a stabilizer, or attaches
 * look-ahead points from whichever pen engine initPenEngine enabled. doHandleHistoryPoints replays
 * the batched history samples before the newest one, and event_action records whether a stroke is
 * open so that downs, moves and ups stay in order. onDraw paints the cursor at cursorDrawPt from a
 * cached bitmap that drawCursor rebuilds only when its recorded settings change. The predictor
 * flags and handles are static, so constructing any instance resets them for all instances.
 */
package com.briroria.hipaint.draw.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.briroria.app.base.base.SharedPreferenceUtil;
import com.briroria.hipaint.common.base.CalculateUtil;
import com.briroria.hipaint.common.base.Line;
import com.briroria.hipaint.common.base.Point;
import com.briroria.hipaint.draw.DrawUtil;
import com.briroria.hipaint.draw.R;
import com.briroria.hipaint.draw.base.DouglasPeucker;
import com.briroria.hipaint.draw.base.DrawPointer;
import com.briroria.hipaint.draw.base.EdgeDetection;
import com.briroria.hipaint.draw.brushes.Brush;
import com.briroria.hipaint.draw.brushes.BrushTool;
import com.briroria.hipaint.draw.simulation.SimEventTouch;
import com.hihonor.android.magicx.app.penengine.estimate.HnMotionEventInfo;
import com.hihonor.android.magicx.app.penengine.estimate.HnMotionEventQueue;
import com.hihonor.android.magicx.app.penengine.estimate.HnStrokeEstimate;
import com.huawei.stylus.penengine.estimate.HwMotionEventInfo;
import com.huawei.stylus.penengine.estimate.HwMotionEventQueue;
import com.huawei.stylus.penengine.estimate.HwStrokeEstimate;
import com.oplusos.vfxsdk.forecast.MotionPredictor;
import com.oplusos.vfxsdk.forecast.TouchPointInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function6;

public class BetweenDefaultTouchView extends View {
    /**
     * 绘制事件
     */
    public TouchEvent mTouchEvent;
    /**
     * DOWN, MOVE or UP. UP, also before any stroke, means no stroke is open.
     */
    public int event_action = MotionEvent.ACTION_UP;
    /**
     * Where onDraw places the cursor. An x or y of -1 hides it, because onDraw requires both to be
     * at least 0. After a move it jumps to the last look-ahead point so that it leads the drawn
     * line.
     */
    public DrawPointer cursorDrawPt = new DrawPointer();
    /**
     * Last point actually sent to the listener, after smoothing. It is the anchor the stabilizer
     * pulls from, and it is set to -1 on up and cancel so onDraw stops drawing the stabilizer
     * guide.
     */
    public DrawPointer lastDrawPt = new DrawPointer();
    /**
     * Newest raw sample of the previous event, shifted in at the start of onTouchEvent.
     * doHandleHistoryPoints interpolates pressure from it toward curNoHistoryPt.
     */
    public DrawPointer lastNoHistoryPt = new DrawPointer();
    /**
     * Newest raw sample of the current event, taken from pointer 0 and ignoring history samples.
     * The object is reused for every event, so it is copied before it is stored anywhere.
     */
    public DrawPointer curNoHistoryPt = new DrawPointer();
    /**
     * Points of the current stroke: the down point, every point sent on move, and the raw history
     * samples. Cleared at each stroke start; in prediction mode it is simplified and replayed on
     * up.
     */
    public ArrayList<DrawPointer> mCacheOriPointers = new ArrayList<>();
    /**
     * Count of stabilizer samples held back inside the dead zone. While it is above 0, the next
     * sample moves regardless of distance, so at most one sample in a row is held unless
     * USE_SKETCHBOOK_STABILIZER skips the increment.
     */
    public int smoothcnt = 0;
    /**
     * Cached cursor image. The fields that follow record the settings it was built with, and
     * drawCursor compares them with the current settings to decide whether to rebuild it.
     */
    public Bitmap headCursorBitmap;
    public int headCursorBitmapSize = 0;
    public int headCursorBitmapColor = 0;
    public int headCursorBitmapColorAlpha = 0;
    public int headCursorBitmapHeadId = -1;
    public int headCursorStyle = 0;
    public float headCursorBitmapDegress = 0.f;
    public int headCursorIconId = 0;
    public boolean headCursorHFlip = false;
    public boolean headCursorVFlip = false;
    /**
     * Tool type of pointer 0 of the last event, passed on with every callback.
     */
    public int touchToolType;
    public boolean headIsFlipX = false;
    public boolean headIsFlipY = false;
    public float headHardness = 1.f;
    public float headRoundness = 1.f;


    /**
     * Values of SMOOTH_MODE: STABILIZER drags the drawn point behind the pen, PREDICTION
     * simplifies and replays the stroke on up, and NONE does neither.
     */
    public static final int SMOOTH_MODE_STABILIZER = 0;
    public static final int SMOOTH_MODE_PREDICTION = 1;
    public static final int SMOOTH_MODE_NONE = -1;
    /**
     * Because this is a constant true, history samples always get interpolated pressure, tilt and
     * orientation instead of their recorded values.
     */
    public static final boolean ENABLE_HISTORY_POINTERS_PRESSURE_SMOOTH = true;


    /**
     * Static and rewritten by initPenEngine in every constructor; after that, at most one of the
     * three is true.
     */
    public static boolean IS_ENABLE_HUAWEI_STYLUS_PREDICT = true;
    public static boolean IS_ENABLE_HONOR_STYLUS_PREDICT = true;
    public static boolean IS_ENABLE_OPPO_STYLUS_PREDICT = true;
    public static boolean USE_SKETCHBOOK_STABILIZER = false;
    public static boolean USE_HISTORY_POINTERS = false;
    /**
     * Shared by all instances and replaced whenever a view is constructed. Reset at each stroke
     * start so samples from an earlier stroke do not feed its prediction.
     */
    public static MotionPredictor mMotionPredictor = null;
    public static int SMOOTH_MODE = SMOOTH_MODE_NONE;

    /**
     * True while the last sample lay inside the valid area, so only the first sample that leaves
     * the area produces a clamped edge point.
     */
    public boolean lastPtIsValid = false;

    /**
     * When null, every point counts as valid and getValidXY returns the point unchanged.
     */
    public PointValidController pointValidController;

    public SharedPreferenceUtil mPreferenceUtil;


    public TestSamplingPointView testSamplingPointView;


    public BetweenDefaultTouchView(Context context) {
        super(context);
        initPenEngine(context);
    }

    public void setTouchEvent(TouchEvent mTouchEvent) {
        this.mTouchEvent = mTouchEvent;
    }

    public void setPointValidController(PointValidController pointValidController) {
        this.pointValidController = pointValidController;
    }

    /**
     * Receives the stroke. leftPoints, when not null, holds look-ahead points as flattened x,y
     * pairs.
     */
    public interface TouchEvent {
        void onCancel(BetweenDefaultTouchView betweenDefaultTouchView);

        void onDown(float x, float y, float pressure, float tilt, float orientation, int touchToolType, BetweenDefaultTouchView betweenDefaultTouchView);

        void onMove(float x, float y, float pressure, float tilt, float orientation, int touchToolType, float[] leftPoints, BetweenDefaultTouchView betweenDefaultTouchView);

        void onUp(float x, float y, float pressure, float tilt, float orientation, int touchToolType, BetweenDefaultTouchView betweenDefaultTouchView);
    }

    /**
     * getValidXY maps a point outside the area to a replacement; onTouchEvent skips the
     * replacement when either coordinate is negative.
     */
    public interface PointValidController {
        boolean isValidByXY(float x, float y);

        PointF getValidXY(float x, float y, float lastX, float lastY);
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!DrawUtil.isCanTouch) return true;
        if (DrawUtil.isBrushSettinging && !BrushTool.isBrushPushpinEnable) {
            return true;
        }
        int deviceId = e.getDeviceId();

        // The previous sample is shifted before the new one overwrites it, so
        // doHandleHistoryPoints can interpolate between the two.
        lastNoHistoryPt.set(curNoHistoryPt);

        //画笔 最新点
        curNoHistoryPt.x = e.getX();
        curNoHistoryPt.y = e.getY();
        curNoHistoryPt.pressure = e.getPressure();
        curNoHistoryPt.tilt = e.getAxisValue(MotionEvent.AXIS_TILT);
        curNoHistoryPt.orientation = e.getOrientation(0);

        touchToolType = e.getToolType(0);
        // With finger pressure disabled, tools other than stylus, eraser and unknown draw at full
        // pressure with zero tilt and orientation. Unknown tool types keep their raw values.
        if (!DrawUtil.g_IsEnableFingerPressure && MotionEvent.TOOL_TYPE_STYLUS != touchToolType && MotionEvent.TOOL_TYPE_ERASER != touchToolType && touchToolType != MotionEvent.TOOL_TYPE_UNKNOWN) {
            curNoHistoryPt.pressure = 1.0f;
            curNoHistoryPt.tilt = 0f;
            curNoHistoryPt.orientation = 0f;
        }
        int action = e.getActionMasked();
        //211~214 为自定义的笔事件（按下、抬起、移动、取消）
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case 211:
                // The predictor restarts at stroke start so it does not extrapolate from the
                // previous stroke.
                if (!DrawUtil.g_penPredictZoomDisable && DrawUtil.g_penPredict > 0 && IS_ENABLE_OPPO_STYLUS_PREDICT && mMotionPredictor != null) {
                    mMotionPredictor.reset();
                }

                // A down outside the valid area opens no stroke; the first valid move then opens
                // one through the late-start branch below.
                if (mTouchEvent != null && isValidByXY(curNoHistoryPt.x, curNoHistoryPt.y)) {
                    event_action = MotionEvent.ACTION_DOWN;
                    mTouchEvent.onDown(curNoHistoryPt.x, curNoHistoryPt.y, curNoHistoryPt.pressure, curNoHistoryPt.tilt, curNoHistoryPt.orientation, touchToolType, this);
                    // Anchor, cursor and previous sample all start at the down point, so the first
                    // move measures stabilizer distance and pressure interpolation from there.
                    lastDrawPt.set(curNoHistoryPt);
                    cursorDrawPt.set(lastDrawPt);
                    lastNoHistoryPt.set(curNoHistoryPt);
                    smoothcnt = 0;
                    mCacheOriPointers.clear();
                    // Copied because curNoHistoryPt is overwritten by the next event.
                    mCacheOriPointers.add(curNoHistoryPt.copy());
                    if (testSamplingPointView != null) {
                        testSamplingPointView.clearPoint();
                        testSamplingPointView.addPoint(curNoHistoryPt.x, curNoHistoryPt.y);
                    }
                    lastPtIsValid = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case 213:
                if (isValidByXY(curNoHistoryPt.x, curNoHistoryPt.y)) {
                    lastPtIsValid = true;
                    // Late start: a valid move arrives while no stroke is open, either after an
                    // invalid down or after the pen came back into the area. The move becomes the
                    // stroke's down instead.
                    if (event_action == MotionEvent.ACTION_UP) {
                        if (!DrawUtil.g_penPredictZoomDisable && DrawUtil.g_penPredict > 0 && IS_ENABLE_OPPO_STYLUS_PREDICT && mMotionPredictor != null) {
                            mMotionPredictor.reset();
                        }
                        if (mTouchEvent != null) {
                            event_action = MotionEvent.ACTION_DOWN;
                            //按下  最新点
                            mTouchEvent.onDown(curNoHistoryPt.x, curNoHistoryPt.y, curNoHistoryPt.pressure, curNoHistoryPt.tilt, curNoHistoryPt.orientation, touchToolType, this);

                            lastDrawPt.set(curNoHistoryPt);
                            cursorDrawPt.set(lastDrawPt);
                            lastNoHistoryPt.set(curNoHistoryPt);
                            smoothcnt = 0;
                            mCacheOriPointers.clear();
                            mCacheOriPointers.add(curNoHistoryPt.copy());
                            if (testSamplingPointView != null) {
                                testSamplingPointView.clearPoint();
                                testSamplingPointView.addPoint(curNoHistoryPt.x, curNoHistoryPt.y);
                            }
                        }
                    } else {
                        if (mTouchEvent != null) {
                            event_action = MotionEvent.ACTION_MOVE;
                            float[] leftPoints = null;
                            boolean stylusPredicted = false;
                            // Pen-engine prediction runs only when the shake stabilizer is not
                            // active in stabilizer mode.
                            if (!(DrawUtil.g_DrawPenShakeStabilizer > 0 && SMOOTH_MODE == SMOOTH_MODE_STABILIZER)) {
                                if (!DrawUtil.g_penPredictZoomDisable && DrawUtil.g_penPredict > 0 && (
                                        (IS_ENABLE_HONOR_STYLUS_PREDICT && mHnEventQueue != null) ||
                                                (IS_ENABLE_HUAWEI_STYLUS_PREDICT && mHwEventQueue != null) ||
                                                (IS_ENABLE_OPPO_STYLUS_PREDICT && mMotionPredictor != null)
                                )) { //未开启稳定器时，使用手写笔预测曲线，输出带预测的点列表
                                    // Prediction applies only to stylus or eraser tools, with bit
                                    // 1 of mInkviewMode set and bit 0x4000 clear.
                                    if ((MotionEvent.TOOL_TYPE_STYLUS == touchToolType || MotionEvent.TOOL_TYPE_ERASER == touchToolType)
                                            && (DrawUtil.mInkviewMode & 1) != 0
                                            && (DrawUtil.mInkviewMode & 0x4000) == 0) {
                                        stylusPredicted = true;
                                        //手写笔曲线预测
                                        if (IS_ENABLE_HONOR_STYLUS_PREDICT && mHnEventQueue != null) {
                                            // Only history samples feed the engine. An event
                                            // without history leaves leftPoints null even though
                                            // stylusPredicted is now true, which also suppresses
                                            // the raw-point look-ahead below.
                                            int histSize = e.getHistorySize();
                                            if (histSize > 0) {
                                                mHnLstEvents.clear();
                                                for (int i = 0; i < histSize; i++) {
                                                    float x = e.getHistoricalX(i);
                                                    float y = e.getHistoricalY(i);
                                                    float pressure = e.getHistoricalPressure(i);
                                                    float tilt = e.getHistoricalAxisValue(MotionEvent.AXIS_TILT, i);
                                                    long eventTime = e.getHistoricalEventTime(i);

                                                    HnMotionEventInfo info = new HnMotionEventInfo(x, y, pressure, tilt, eventTime);
                                                    mHnLstEvents.add(info);
                                                }

                                                // The queue takes this batch. The same scratch list
                                                // is then cleared and receives the estimated events.
                                                mHnEventQueue.fill(mHnLstEvents);

                                                mHnLstEvents.clear();
                                                int err = HnStrokeEstimate.getEstimateEvent(mHnEventQueue.getQueue(), mHnLstEvents);
                                                // A nonzero result from the engine drops the
                                                // prediction for this event; leftPoints stays null.
                                                if (err != 0) {
                                                    mHnLstEvents.clear();
                                                } else {
                                                    // Flattened into pairs; for example, 3 estimated
                                                    // events give an array of 6 floats:
                                                    // x0,y0,x1,y1,x2,y2.
                                                    leftPoints = new float[mHnLstEvents.size() * 2];
                                                    for (int i = 0; i < mHnLstEvents.size(); i++) {
                                                        HnMotionEventInfo info = mHnLstEvents.get(i);
                                                        leftPoints[i * 2] = info.getX();
                                                        leftPoints[i * 2 + 1] = info.getY();
                                                    }
                                                }
                                            }
                                        } else if (IS_ENABLE_HUAWEI_STYLUS_PREDICT && mHwEventQueue != null) {
                                            int histSize = e.getHistorySize();
                                            if (histSize > 0) {
                                                mHwLstEvents.clear();
                                                for (int i = 0; i < histSize; i++) {
                                                    float x = e.getHistoricalX(i);
                                                    float y = e.getHistoricalY(i);
                                                    float pressure = e.getHistoricalPressure(i);
                                                    float tilt = e.getHistoricalAxisValue(MotionEvent.AXIS_TILT, i);
                                                    long eventTime = e.getHistoricalEventTime(i);

                                                    HwMotionEventInfo info = new HwMotionEventInfo(x, y, pressure, tilt, eventTime);
                                                    mHwLstEvents.add(info);
                                                }

                                                mHwEventQueue.fill(mHwLstEvents);

                                                mHwLstEvents.clear();
                                                int err = HwStrokeEstimate.getEstimateEvent(mHwEventQueue.getQueue(), mHwLstEvents);
                                                if (err != 0) {
                                                    mHwLstEvents.clear();
                                                } else {
                                                    leftPoints = new float[mHwLstEvents.size() * 2];
                                                    for (int i = 0; i < mHwLstEvents.size(); i++) {
                                                        HwMotionEventInfo info = mHwLstEvents.get(i);
                                                        leftPoints[i * 2] = info.getX();
                                                        leftPoints[i * 2 + 1] = info.getY();
                                                    }
                                                }
                                            }
                                        } else if (IS_ENABLE_OPPO_STYLUS_PREDICT && mMotionPredictor != null) {
                                            int histSize = e.getHistorySize();
                                            if (histSize > 0) {
                                                // The predictor keeps accumulating samples across
                                                // events until the next reset, and yields at most
                                                // one point per event.
                                                for (int i = 0; i < histSize; i++) {
                                                    float x = e.getHistoricalX(i);
                                                    float y = e.getHistoricalY(i);
                                                    float pressure = e.getHistoricalPressure(i);
                                                    float tilt = e.getHistoricalAxisValue(MotionEvent.AXIS_TILT, i);
                                                    long eventTime = e.getHistoricalEventTime(i);

                                                    TouchPointInfo info = new TouchPointInfo(x, y, pressure, tilt, eventTime);
                                                    mMotionPredictor.pushTouchPoint(info);
                                                }
                                                TouchPointInfo pointInfo = mMotionPredictor.predictTouchPoint();
                                                if (pointInfo != null) {
                                                    leftPoints = new float[]{pointInfo.x, pointInfo.y};
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // With stabilizer and prediction both enabled and no engine
                            // prediction, the look-ahead is simply the raw pen point, so the
                            // listener knows where the pen actually is while the drawn point lags
                            // behind it.
                            if (!stylusPredicted && (DrawUtil.g_DrawPenShakeStabilizer > 0 && DrawUtil.g_penPredict > 0)) {
                                leftPoints = new float[2];
                                leftPoints[0] = curNoHistoryPt.x;
                                leftPoints[1] = curNoHistoryPt.y;
                            }
                            // History samples are sent before the newest sample so the listener
                            // gets points in time order. doHandleHistoryPoints also moves
                            // lastDrawPt, which the stabilizer step below then starts from.
                            doHandleHistoryPoints(e, leftPoints);
                            if ((DrawUtil.mInkviewMode & 1) != 0 &&
                                    (DrawUtil.mInkviewMode & 0x4000) == 0
                                    && DrawUtil.g_DrawPenShakeStabilizer > 0
                                    && SMOOTH_MODE == SMOOTH_MODE_STABILIZER) {
                                // Distance from the lagging drawn point to the raw pen point. At
                                // or below the stabilizer strength, the sample falls inside the
                                // dead zone.
                                float dist = CalculateUtil.distance(lastDrawPt.x, lastDrawPt.y, curNoHistoryPt.x, curNoHistoryPt.y);
                                if (dist > DrawUtil.g_DrawPenShakeStabilizer || smoothcnt > 0) {
                                    Line l = new Line(lastDrawPt.x, lastDrawPt.y, curNoHistoryPt.x, curNoHistoryPt.y);
                                    // Fraction of the gap to close. If the strength divided by 100
                                    // gives 0.1, idx = 0.9^6 * 0.96 + 0.04 ≈ 0.55; a quotient of 0
                                    // gives 1, and a quotient of 1 gives 0.04. Because the power
                                    // is even, a quotient above 2 pushes the value past 1, which
                                    // the clamp caps.
                                    float idx = (float) Math.pow(1 - DrawUtil.g_DrawPenShakeStabilizer / 100, 6) * 0.96f + 0.04f;
                                    if (idx > 1) {
                                        idx = 1f;
                                    }
                                    // The new drawn point comes from Line for idx, and pressure,
                                    // tilt and orientation are blended by the same fraction.
                                    Point pt = l.getPointAtTarget(idx);
                                    lastDrawPt.x = pt.x;
                                    lastDrawPt.y = pt.y;

                                    lastDrawPt.pressure = lastDrawPt.pressure + idx * (curNoHistoryPt.pressure - lastDrawPt.pressure);
                                    lastDrawPt.tilt = lastDrawPt.tilt + idx * (curNoHistoryPt.tilt - lastDrawPt.tilt);
                                    lastDrawPt.orientation = lastDrawPt.orientation + idx * (curNoHistoryPt.orientation - lastDrawPt.orientation);
                                    cursorDrawPt.set(lastDrawPt);
                                    smoothcnt = 0;
                                } else {
                                    // Held sample: break leaves the switch, so nothing is sent or
                                    // cached and only the redraw at the end runs. In
                                    // USE_SKETCHBOOK_STABILIZER mode smoothcnt is not raised, so
                                    // the pen must move farther than the strength before the line
                                    // follows.
                                    if (USE_SKETCHBOOK_STABILIZER) {
                                        postInvalidate();
                                        break;
                                    }
                                    // Forces the next sample to move even if it is still inside
                                    // the dead zone.
                                    smoothcnt++;
                                    break;
                                }

                            } else {
                                // No stabilizer: the raw point is drawn directly.
                                lastDrawPt.set(curNoHistoryPt);
                                cursorDrawPt.set(lastDrawPt);
                                smoothcnt = 0;
                            }
                            mTouchEvent.onMove(lastDrawPt.x, lastDrawPt.y, lastDrawPt.pressure, lastDrawPt.tilt, lastDrawPt.orientation, touchToolType, leftPoints, this);
                            // The smoothed point is cached, not the raw one, so a later
                            // simplification replays what was drawn.
                            mCacheOriPointers.add(lastDrawPt.copy());
                            smoothcnt = 0;
                            cursorDrawPt.set(lastDrawPt);
                            // The length check skips an empty array, which an estimate with zero
                            // events produces.
                            if (leftPoints != null && leftPoints.length > 1) {
                                cursorDrawPt.x = leftPoints[leftPoints.length - 2];
                                cursorDrawPt.y = leftPoints[leftPoints.length - 1];
                            }
                            if (testSamplingPointView != null) {
                                testSamplingPointView.addPoint(curNoHistoryPt.x, curNoHistoryPt.y);
                            }
                        }

                    }
                } else {
                    //移出画板
                    if (lastPtIsValid) {
                        // Cleared first so later samples outside the area do not clamp again.
                        lastPtIsValid = false;
                        // Asks for a replacement point between the outside sample and the last
                        // drawn point.
                        PointF validPT = getValidXY(curNoHistoryPt.x, curNoHistoryPt.y, lastDrawPt.x, lastDrawPt.y);
                        float x = validPT.x;
                        float y = validPT.y;
                        // The clamped point is only sent for a stroke already in MOVE state; a
                        // stroke with just a down ends at its down point.
                        if (x >= 0 && y >= 0 && mTouchEvent != null && event_action == MotionEvent.ACTION_MOVE) {
                            lastDrawPt.x = x;
                            lastDrawPt.y = y;
                            mTouchEvent.onMove(lastDrawPt.x, lastDrawPt.y, lastDrawPt.pressure, lastDrawPt.tilt, lastDrawPt.orientation, touchToolType, null, this);
                            mCacheOriPointers.add(lastDrawPt.copy());
                            smoothcnt = 0;
                            cursorDrawPt.set(lastDrawPt);
                            if (testSamplingPointView != null) {
                                testSamplingPointView.addPoint(curNoHistoryPt.x, curNoHistoryPt.y);
                            }
                        }
                    }
                    // Leaving the area ends the open stroke at the last drawn point. Coming back
                    // in starts a new stroke through the late-start branch.
                    if (mTouchEvent != null && event_action != MotionEvent.ACTION_UP) {
                        event_action = MotionEvent.ACTION_UP;
                        //抬起  上一个点
                        mTouchEvent.onUp(lastDrawPt.x, lastDrawPt.y, lastDrawPt.pressure, lastDrawPt.tilt, lastDrawPt.orientation, touchToolType, this);
                        cursorDrawPt.set(lastDrawPt);

                        e.getX();
                        if (testSamplingPointView != null) {
                            testSamplingPointView.addPoint(curNoHistoryPt.x, curNoHistoryPt.y);
                        }
                    }
                }


                break;
            case MotionEvent.ACTION_CANCEL:
            case 214:
                // Coordinates of -1 hide the cursor and the stabilizer guide.
                lastPtIsValid = false;
                lastDrawPt.x = -1;
                lastDrawPt.y = -1;
                cursorDrawPt.x = -1;
                cursorDrawPt.y = -1;
                // A cancel with a device id of 0 or less and an unknown tool type, arriving while
                // a stroke is open, finishes the stroke like an up instead of discarding it.
                if (deviceId <= 0 && touchToolType == MotionEvent.TOOL_TYPE_UNKNOWN && event_action != MotionEvent.ACTION_UP) {
                    //按抬起处理，结束当前笔画
                    if (mTouchEvent != null) {
                        event_action = MotionEvent.ACTION_UP;
                        // Under the built-in stabilizer the drawn point lags, so the raw point is
                        // sent as a move before the up to close the gap.
                        if ((DrawUtil.mInkviewMode & 1) != 0 &&
                                (DrawUtil.mInkviewMode & 0x4000) == 0
                                && SMOOTH_MODE == SMOOTH_MODE_STABILIZER
                                && DrawUtil.g_DrawPenShakeStabilizer > 0
                                && !USE_SKETCHBOOK_STABILIZER) {
                            mTouchEvent.onMove(curNoHistoryPt.x, curNoHistoryPt.y, curNoHistoryPt.pressure, curNoHistoryPt.tilt, curNoHistoryPt.orientation, touchToolType, null, this);
                        }
                        mTouchEvent.onUp(curNoHistoryPt.x, curNoHistoryPt.y, curNoHistoryPt.pressure, curNoHistoryPt.tilt, curNoHistoryPt.orientation, touchToolType, this);
                    }
                } else if (mTouchEvent != null) {
                    // Other cancels discard the stroke. event_action becomes UP even if no stroke
                    // was open.
                    event_action = MotionEvent.ACTION_UP;
                    mTouchEvent.onCancel(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case 212:
                lastPtIsValid = false;
                // Remaining history samples of the up event are flushed with no look-ahead points.
                // A stroke already ended or never opened gets no moves and no second up.
                if (event_action != MotionEvent.ACTION_UP) doHandleHistoryPoints(e, null);
                if (mTouchEvent != null && event_action != MotionEvent.ACTION_UP) {
                    // Prediction mode with a nonzero strength simplifies the stroke on release.
                    // With a strength of 16, the tolerance is sqrt(16) / 4 = 1.0.
                    if (SMOOTH_MODE == SMOOTH_MODE_PREDICTION &&
                            DrawUtil.g_DrawPenShakeStabilizer > 0 &&
                            (DrawUtil.mInkviewMode & 1) != 0 &&
                            (DrawUtil.mInkviewMode & 0x4000) == 0
                    ) {
                        DouglasPeucker douglasPeucker = new DouglasPeucker();
                        ArrayList<DrawPointer> newCacheOriPointers = douglasPeucker.simplify(mCacheOriPointers, Math.sqrt(DrawUtil.g_DrawPenShakeStabilizer) / 4);
                        // Only a simplified result of four or more points replaces the stroke: the
                        // live stroke is cancelled and redrawn as a down plus moves, and the onUp
                        // below ends the replay. Shorter results keep the stroke as drawn.
                        if (newCacheOriPointers.size() > 3) {
                            mTouchEvent.onCancel(this);
                            DrawPointer start_pt = newCacheOriPointers.get(0);
                            mTouchEvent.onDown(start_pt.x, start_pt.y, start_pt.pressure, start_pt.tilt, start_pt.orientation, touchToolType, this);
                            for (int l = 1; l < newCacheOriPointers.size(); l++) {
                                DrawPointer pt = newCacheOriPointers.get(l);
                                mTouchEvent.onMove(pt.x, pt.y, pt.pressure, pt.tilt, pt.orientation, touchToolType, null, this);
                            }
                        }
                    } else if ((DrawUtil.mInkviewMode & 1) != 0 &&
                            (DrawUtil.mInkviewMode & 0x4000) == 0
                            && SMOOTH_MODE == SMOOTH_MODE_STABILIZER
                            && DrawUtil.g_DrawPenShakeStabilizer > 0) {
                        // Closes the stabilizer lag with moves at 1/4, 1/2, 3/4 and the whole way
                        // from lastDrawPt to the release point. For example, lastDrawPt.x 100 and
                        // release x 140 give 110, 120, 130, 140. Pressure is copied from
                        // lastDrawPt first, so all four moves share it.
                        if (!USE_SKETCHBOOK_STABILIZER) {
                            curNoHistoryPt.pressure = lastDrawPt.pressure;
                            curNoHistoryPt.tilt = lastDrawPt.tilt;
                            curNoHistoryPt.orientation = lastDrawPt.orientation;
                            float[] leftPoints = {curNoHistoryPt.x, curNoHistoryPt.y};
                            mTouchEvent.onMove((3 * lastDrawPt.x + curNoHistoryPt.x) / 4,
                                    (3 * lastDrawPt.y + curNoHistoryPt.y) / 4,
                                    (3 * lastDrawPt.pressure + curNoHistoryPt.pressure) / 4,
                                    lastDrawPt.tilt,
                                    lastDrawPt.orientation,
                                    touchToolType,
                                    leftPoints,
                                    this);
                            mTouchEvent.onMove(
                                    (lastDrawPt.x + curNoHistoryPt.x) / 2,
                                    (lastDrawPt.y + curNoHistoryPt.y) / 2,
                                    (lastDrawPt.pressure + curNoHistoryPt.pressure) / 2,
                                    lastDrawPt.tilt,
                                    lastDrawPt.orientation,
                                    touchToolType,
                                    leftPoints,
                                    this);
                            mTouchEvent.onMove(
                                    (lastDrawPt.x + 3 * curNoHistoryPt.x) / 4,
                                    (lastDrawPt.y + 3 * curNoHistoryPt.y) / 4,
                                    (lastDrawPt.pressure + 3 * curNoHistoryPt.pressure) / 4,
                                    lastDrawPt.tilt,
                                    lastDrawPt.orientation,
                                    touchToolType,
                                    leftPoints,
                                    this);
                            mTouchEvent.onMove(
                                    curNoHistoryPt.x,
                                    curNoHistoryPt.y,
                                    curNoHistoryPt.pressure,
                                    curNoHistoryPt.tilt,
                                    curNoHistoryPt.orientation,
                                    touchToolType,
                                    null,
                                    this);
                        }
                    }
                    event_action = MotionEvent.ACTION_UP;
                    // The up uses the release position, but pressure, tilt and orientation come
                    // from lastDrawPt; the up sample's own pressure is not used.
                    mTouchEvent.onUp(curNoHistoryPt.x, curNoHistoryPt.y, lastDrawPt.pressure, lastDrawPt.tilt, lastDrawPt.orientation, touchToolType, this);
                    if (testSamplingPointView != null) {
                        testSamplingPointView.addPoint(curNoHistoryPt.x, curNoHistoryPt.y);
                    }
                }
                // The cursor is hidden after every up, whether or not a stroke was open.
                lastDrawPt.x = -1;
                lastDrawPt.y = -1;
                cursorDrawPt.x = -1;
                cursorDrawPt.y = -1;
                break;
        }
        // Runs after every handled event, including held stabilizer samples, so the cursor and the
        // guide line follow the pen.
        postInvalidate();
        return true;
    }

    /**
     * Replays the history samples batched into e as individual moves. It runs only when
     * USE_HISTORY_POINTERS is on, bit 1 of mInkviewMode is set and bit 0x4000 is clear. Called
     * before the newest sample is handled on move, and with no look-ahead on up.
     */
    public final void doHandleHistoryPoints(MotionEvent e, float[] leftPoints) {
        if (!USE_HISTORY_POINTERS) {
            return;
        }
        if ((DrawUtil.mInkviewMode & 1) == 0) {
            return;
        }
        if ((DrawUtil.mInkviewMode & 0x4000) != 0) {
            return;
        }
        int histSize = e.getHistorySize();
        if (histSize > 0) {
            for (int i = 0; i < histSize; i++) {
                float x = e.getHistoricalX(i);
                float y = e.getHistoricalY(i);
                float pressure = e.getHistoricalPressure(i);
                float tilt = e.getHistoricalAxisValue(MotionEvent.AXIS_TILT, i);
                float orientation = e.getHistoricalOrientation(i);

                if (testSamplingPointView != null) {
                    testSamplingPointView.addPoint(x, y);
                }

                // Fraction of the way from the previous event's newest sample to this event's.
                // With 4 history samples it gives 0.25, 0.5, 0.75 and 1.0, so the last history
                // sample already takes the full current pressure.
                float per = (1f + i) / histSize;

                if (ENABLE_HISTORY_POINTERS_PRESSURE_SMOOTH) {
                    pressure = (lastNoHistoryPt.pressure) + per * (curNoHistoryPt.pressure - lastNoHistoryPt.pressure);
                    tilt = (lastNoHistoryPt.tilt) + per * (curNoHistoryPt.tilt - lastNoHistoryPt.tilt);
                    orientation = lastNoHistoryPt.orientation + per * (curNoHistoryPt.orientation - lastNoHistoryPt.orientation);
                }

                // History samples are cached raw, before smoothing, unlike the newest sample,
                // which is cached after smoothing.
                mCacheOriPointers.add(new DrawPointer(x, y, pressure, tilt, orientation));
                if ((DrawUtil.mInkviewMode & 1) != 0 &&
                        (DrawUtil.mInkviewMode & 0x4000) == 0
                        && DrawUtil.g_DrawPenShakeStabilizer > 0
                        && SMOOTH_MODE == SMOOTH_MODE_STABILIZER
                ) { //稳定器：按比例向目标点靠近
                    // The same dead zone and pull fraction as in onTouchEvent, applied per sample.
                    // Each accepted sample becomes the anchor for the next one.
                    float dist = CalculateUtil.distance(lastDrawPt.x, lastDrawPt.y, x, y);
                    if (dist > DrawUtil.g_DrawPenShakeStabilizer || smoothcnt > 0) {
                        float smoothX = x;
                        float smoothY = y;
                        float smoothPressure = pressure;
                        float smoothTilt = tilt;

                        Line l = new Line(lastDrawPt.x, lastDrawPt.y, smoothX, smoothY);
                        float idx = (float) Math.pow(1 - DrawUtil.g_DrawPenShakeStabilizer / 100, 6) * 0.96f + 0.04f;
                        if (idx > 1) idx = 1f;
                        Point pt = l.getPointAtTarget(idx);
                        smoothX = pt.x;
                        smoothY = pt.y;

                        smoothPressure = lastDrawPt.pressure + idx * (pressure - lastDrawPt.pressure);
                        smoothTilt = lastDrawPt.tilt + idx * (tilt - lastDrawPt.tilt);
                        float smoothOrientation = lastDrawPt.orientation + idx * (orientation - lastDrawPt.orientation);

                        mTouchEvent.onMove(smoothX, smoothY, smoothPressure, smoothTilt, smoothOrientation, touchToolType, leftPoints, this);
                        lastDrawPt.set(smoothX, smoothY, smoothPressure, smoothTilt, smoothOrientation);

                        smoothcnt = 0;
                        if (USE_SKETCHBOOK_STABILIZER) {
                            postInvalidate();
                        }
                    } else {
                        // In USE_SKETCHBOOK_STABILIZER mode, continue skips the smoothcnt
                        // increment, so samples stay held until they lie farther than the strength
                        // from the drawn point.
                        if (USE_SKETCHBOOK_STABILIZER) {
                            postInvalidate();
                            continue;
                        }
                        smoothcnt++;
                    }
                } else {
                    // Without the stabilizer, every history sample goes straight to the listener
                    // and becomes the new anchor.
                    mTouchEvent.onMove(x, y, pressure, tilt, orientation, touchToolType, leftPoints, this);
                    lastDrawPt.set(x, y, pressure, tilt, orientation);
                    smoothcnt = 0;
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cursor shows only when a mode bit is set whose cursor preference is on: bits 1, 2, 4
        // and 0x10000 map to preference indices 0 to 3.
        if (((DrawUtil.mInkviewMode & 1) != 0 && mPreferenceUtil.getPenCursorDispState(0)) ||
                ((DrawUtil.mInkviewMode & 2) != 0 && mPreferenceUtil.getPenCursorDispState(1)) ||
                ((DrawUtil.mInkviewMode & 4) != 0 && mPreferenceUtil.getPenCursorDispState(2)) ||
                ((DrawUtil.mInkviewMode & 0x10000) != 0 && mPreferenceUtil.getPenCursorDispState(3))) {
            // The -1 sentinel hides the cursor, and so does zero pressure.
            if (cursorDrawPt.x >= 0 && cursorDrawPt.y >= 0 && cursorDrawPt.pressure > 0) {
                //光标
                drawCursor(canvas, cursorDrawPt.x, cursorDrawPt.y, cursorDrawPt.pressure, cursorDrawPt.tilt, cursorDrawPt.orientation);
            }
        }

        // The guide line from the lagging drawn point to the raw pen point appears only with
        // USE_SKETCHBOOK_STABILIZER, where the drawn point waits until the pen pulls past the
        // strength.
        if ((DrawUtil.mInkviewMode & 1) != 0 &&
                (DrawUtil.mInkviewMode & 0x4000) == 0
                && SMOOTH_MODE == SMOOTH_MODE_STABILIZER
                && DrawUtil.g_DrawPenShakeStabilizer > 0
                && USE_SKETCHBOOK_STABILIZER) {
            if (lastDrawPt.x >= 0 && lastDrawPt.y >= 0 &&
                    curNoHistoryPt.x >= 0 && curNoHistoryPt.y >= 0) {
                //简略示意稳定器区域
                drawStabilizer(canvas, lastDrawPt.x, lastDrawPt.y, curNoHistoryPt.x, curNoHistoryPt.y);
            }
        }

    }

    public final void drawStabilizer(Canvas canvas, float x, float y, float x2, float y2) {
        canvas.drawLine(x, y, x2, y2, DrawUtil.stabilizerCursor);
    }

    /**
     * Picks a style, a reference size and an icon from the first mode whose cursor preference is
     * on, builds or reuses headCursorBitmap for that style, and draws it centred on the point. It
     * then records the settings used as the cache key for the next call.
     */
    public void drawCursor(Canvas canvas, float x, float y, float pressure, float tilt, float orientation) {
        // Unlike onDraw, coordinates must be strictly positive here; a point exactly on the left
        // or top edge draws no cursor.
        if (!(x > 0 && y > 0)) {
            return;
        }
        float referSize;//尺寸
        Point pt = new Point(x, y);
        float pt_x = pt.x;
        float pt_y = pt.y;
        int cursorStyle;
        int cursorIconId;

        if ((DrawUtil.mInkviewMode & 1) != 0 && mPreferenceUtil.getPenCursorDispState(0)) {
            // Each mode reads its style from its own menu position (10 to 13) and its own size
            // field.
            cursorStyle = mPreferenceUtil.getPaintSettingMenuPosition(10);
            referSize = DrawUtil.brush.brushSettings.size;
            cursorIconId = R.drawable.ic_cursor_icon_pen;
        } else if ((DrawUtil.mInkviewMode & 2) != 0 && mPreferenceUtil.getPenCursorDispState(1)) {
            cursorStyle = mPreferenceUtil.getPaintSettingMenuPosition(11);
            referSize = DrawUtil.brush.brushSettings.size_for_eraser;
            cursorIconId = R.drawable.ic_cursor_icon_eraser;
        } else if ((DrawUtil.mInkviewMode & 4) != 0 && mPreferenceUtil.getPenCursorDispState(2)) {
            cursorStyle = mPreferenceUtil.getPaintSettingMenuPosition(12);
            referSize = DrawUtil.brush.brushSettings.size_for_smudge;
            cursorIconId = R.drawable.ic_cursor_icon_smudge;
        } else if ((DrawUtil.mInkviewMode & 0x10000) != 0 && mPreferenceUtil.getPenCursorDispState(3)) {
            cursorStyle = mPreferenceUtil.getPaintSettingMenuPosition(13);
            referSize = DrawUtil.brush.brushSettings.size_for_blur;
            cursorIconId = R.drawable.ic_cursor_icon_blur;
        } else {
            return;
        }

        // Style 2 uses the same icon path as style 1, but with a fixed icon.
        if (cursorStyle == 2) {
            cursorIconId = R.drawable.ic_cursor_icon_ten;
        }
        float radius;//尺寸
        int tempAlpha = 255;
        // Styles 0 and 3 draw circles: style 0 sizes the circle from the brush, style 3 always
        // uses 14.
        if (cursorStyle == 0 || cursorStyle == 3) {
            if (cursorStyle == 0) {
                // Brush size times texture size times zoom, truncated to an int before pressure
                // scaling.
                radius = (int) (DrawUtil.brush.brushSettings.getSize_ori(referSize / 100.0f) * Brush.TEXTURE_SIZE * DrawUtil.getZoom());
                if (DrawUtil.brush.brushSettings.pressureEffectsSize && (DrawUtil.mInkviewMode & 3) != 0) {
                    radius *= DrawUtil.brush.brushSettings.getAdjustedPressureForSize(pressure);
                }
                // Clamped to 14..2048; for example, a computed 9.6 truncates to 9 and is raised to
                // 14.
                if (radius < 14) {
                    radius = 14;
                }
                if (radius > 2048) {
                    radius = 2048;
                }
            } else {
                radius = 14;
            }
            // Circles are always drawn at full alpha, so 255 is compared directly. Any difference
            // in size, colour, head or style rebuilds the bitmap.
            if (
                    headCursorBitmapSize != radius ||
                            headCursorBitmapColor != DrawUtil.paintColor ||
                            headCursorBitmapColorAlpha != 255 ||
                            headCursorBitmapHeadId != DrawUtil.brush.headId ||
                            headCursorStyle != cursorStyle
            ) {
                if (headCursorBitmap != null && !headCursorBitmap.isRecycled()) {
                    headCursorBitmap.recycle();
                    headCursorBitmap = null;
                }
                int bw = (int) radius;
                headCursorBitmap = Bitmap.createBitmap(bw, bw, Bitmap.Config.ARGB_8888);
                Canvas tempCanvas = new Canvas(headCursorBitmap);
                float half = radius / 2f;
                // A circle at the minimum size is a white ring around a black dot. Larger circles
                // draw the outline with two paints, and add a centre dot only when half exceeds
                // 10: radius 20 gets none, radius 22 gets one.
                if (radius <= 14) {
                    tempCanvas.drawCircle(half, half, half, DrawUtil.pointCursorWhite);//拟似气笔头光标(白色圆圈)
                    tempCanvas.drawCircle(half, half, half - 2, DrawUtil.pointCursorBlack);//拟似气笔头光标(黑色实心点)
                } else {//笔刷边框
                    tempCanvas.drawCircle(half, half, half - 1f, DrawUtil.invertcursor);//反色光标
                    tempCanvas.drawCircle(half, half, half - 1f, DrawUtil.cursor);//笔刷光标
                    if (half > 10) {
                        tempCanvas.drawCircle(half, half, 4, DrawUtil.pointCursorWhite);//拟似气笔头光标(白色圆圈)
                        tempCanvas.drawCircle(half, half, 2, DrawUtil.pointCursorBlack);//拟似气笔头光标(黑色实心点)
                    }
                }
            }
        } else if (cursorStyle == 1 || cursorStyle == 2) {
            // Icon styles rebuild only when the style or icon changes; their size does not depend
            // on the brush.
            if (headCursorStyle != cursorStyle || headCursorIconId != cursorIconId) {
                if (headCursorBitmap != null && !headCursorBitmap.isRecycled()) {
                    headCursorBitmap.recycle();
                    headCursorBitmap = null;
                }

                Bitmap tpCursorLogo = BitmapFactory.decodeResource(getResources(), cursorIconId);
                // The decoded resource is copied into a mutable ARGB_8888 bitmap of its own size.
                headCursorBitmap = Bitmap.createBitmap(tpCursorLogo.getWidth(), tpCursorLogo.getHeight(), Bitmap.Config.ARGB_8888);//以图片作为边框
                Canvas iconCanvas = new Canvas(headCursorBitmap);
                iconCanvas.drawBitmap(tpCursorLogo, 0, 0, null);
            }
            radius = 14;
        } else if (cursorStyle == 4 || cursorStyle == 5 || cursorStyle == 6 || cursorStyle == 7) {
            radius = (int) (DrawUtil.brush.brushSettings.getSize_ori(referSize / 100.0f) * Brush.TEXTURE_SIZE * DrawUtil.getZoom());//尺寸
            if (DrawUtil.brush.brushSettings.pressureEffectsSize && (DrawUtil.mInkviewMode & 3) != 0) {//尺寸
                radius *= DrawUtil.brush.brushSettings.getAdjustedPressureForSize(pressure);
            }

            if (radius < 14) {
                radius = 14;
            }
            if (radius > 2048) {
                radius = 2048;
            }

            // Serves only as a cache key. It reads g_screenRotaitionAngle, which the rebuild below
            // refreshes.
            float degress = 360 - DrawUtil.brush.brushSettings.rotator.getAngle(null, tilt, orientation) + DrawUtil.g_screenRotaitionAngle;//角度

            // Styles 6 and 7 tint with the eraser alpha in eraser mode or the brush alpha in pen
            // mode; in any other case they stay at 255.
            if (cursorStyle == 6 || cursorStyle == 7) {
                if ((DrawUtil.mInkviewMode & 2) != 0) {
                    tempAlpha = DrawUtil.brush.brushSettings.alpha_for_eraser;
                } else if ((DrawUtil.mInkviewMode & 1) != 0) {
                    tempAlpha = DrawUtil.brush.brushSettings.alpha;
                }
            }
            // Besides size, colour and alpha, the key covers the head rotation, the canvas flip
            // state, the brush flips, hardness and roundness; a change in any of them rebuilds the
            // bitmap.
            if (
                    headCursorBitmapSize != radius ||
                            headCursorBitmapColor != DrawUtil.paintColor ||
                            headCursorBitmapColorAlpha != tempAlpha ||
                            headCursorBitmapHeadId != DrawUtil.brush.headId ||
                            headCursorBitmapDegress != degress ||
                            ((headCursorHFlip && !DrawUtil.isHaveCanvasHFlip) || (!headCursorHFlip && DrawUtil.isHaveCanvasHFlip)) ||
                            ((headCursorVFlip && !DrawUtil.isHaveCanvasVFlip) || (!headCursorVFlip && DrawUtil.isHaveCanvasVFlip)) ||
                            headCursorStyle != cursorStyle ||
                            headIsFlipX != DrawUtil.brush.brushSettings.isFlipX ||
                            headIsFlipY != DrawUtil.brush.brushSettings.isFlipY ||
                            headHardness != DrawUtil.brush.brushSettings.baseHardness ||
                            headRoundness != DrawUtil.brush.brushSettings.baseRoundness
            ) {
                if (headCursorBitmap != null && !headCursorBitmap.isRecycled()) {
                    headCursorBitmap.recycle();
                    headCursorBitmap = null;
                }


                // The side is radius / 0.7 so the rotated head fits. The head is scaled so its
                // longer side equals radius, and its rotated bounds are at most radius times √2 ≈
                // 1.414 radius, while 1 / 0.7 ≈ 1.43. For example, radius 70 gives a 100 px
                // bitmap.
                int bw = (int) (radius / 0.7);
                headCursorBitmap = Bitmap.createBitmap(bw, bw, Bitmap.Config.ARGB_8888);//以圆圈作为边框
                Canvas tempCanvas = new Canvas(headCursorBitmap);
                if (radius <= 14) {
                    tempCanvas.drawCircle(headCursorBitmap.getWidth() / 2f, headCursorBitmap.getHeight() / 2f, radius / 2f, DrawUtil.pointCursorWhite);//拟似气笔头光标(白色圆圈)
                    tempCanvas.drawCircle(headCursorBitmap.getWidth() / 2f, headCursorBitmap.getHeight() / 2f, radius / 2f - 2, DrawUtil.pointCursorBlack);//拟似气笔头光标(黑色实心点)
                } else {//笔头形状
                    Bitmap head = DrawUtil.brush.getHead(false);
                    // Falls back to a circle when the brush has no head bitmap.
                    Bitmap headBitmap = head == null ? BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle) : head;
                    // Refreshes the shared screen rotation angle, which later calls then use for
                    // the degress key.
                    DrawUtil.g_screenRotaitionAngle = DrawUtil.getRotationInDegrees();
                    Matrix canvasMatrix = new Matrix();
                    float[] values = new float[9];
                    canvasMatrix.set(DrawUtil.getMatrix());
                    // Removes the screen rotation from a copy of the canvas matrix, so the signs
                    // of the scale entries show whether the canvas is mirrored.
                    canvasMatrix.preRotate(-DrawUtil.g_screenRotaitionAngle);
                    canvasMatrix.getValues(values);
                    float scaleY = values[Matrix.MSCALE_Y] < 0 ? -1f : 1f;
                    float scaleX = values[Matrix.MSCALE_X] < 0 ? -1f : 1f;
                    //水平镜像统一用垂直镜像表示
                    if (scaleX == -1f) {
                        scaleX = 1f;
                        scaleY = -1f;
                    }
                    int headWidth = headBitmap.getWidth();
                    int headHeight = headBitmap.getHeight();
                    float scale = Math.min(radius / headWidth, radius / headHeight);
                    Matrix headMatrix = new Matrix();
                    // Order matters: the head is turned by the brush angle around its own centre,
                    // then mirrored, then turned by the screen angle, and finally scaled to fit
                    // radius.
                    headMatrix.postRotate(360 - DrawUtil.brush.brushSettings.rotator.getAngle(null, tilt, orientation), headWidth / 2f, headHeight / 2f);
                    headMatrix.postScale(scaleX, scaleY);
                    headMatrix.postRotate(DrawUtil.g_screenRotaitionAngle);
                    headMatrix.postScale(scale, scale);
                    Bitmap cursorHead = Bitmap.createBitmap(headBitmap, 0, 0, headWidth, headHeight, headMatrix, true);
                    int tintColor = Color.BLACK;
                    // Style 4 outlines the head in black, style 5 outlines it in the paint colour,
                    // style 6 tints it black, and style 7 tints it in the paint colour, both tints
                    // using tempAlpha.
                    if (cursorStyle == 4) {
                        cursorHead = EdgeDetection.detectEdges(cursorHead, Color.BLACK);
                    } else if (cursorStyle == 5) {
                        cursorHead = EdgeDetection.detectEdges(cursorHead, DrawUtil.paintColor);
                    } else if (cursorStyle == 6 || cursorStyle == 7) {
                        if (cursorStyle == 7) {
                            tintColor = DrawUtil.paintColor;
                        }
                        cursorHead = DrawUtil.BitmapToColorFilter(cursorHead,
                                Color.argb(tempAlpha, Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor)));
                    }
                    // The transformed head is centred in the larger square bitmap.
                    tempCanvas.drawBitmap(cursorHead,
                            (headCursorBitmap.getWidth() - cursorHead.getWidth()) / 2f,
                            (headCursorBitmap.getHeight() - cursorHead.getHeight()) / 2f, null);
                    headCursorBitmapDegress = degress;
                }

            }
        } else {
            // Unknown styles rebuild nothing and draw whatever bitmap is already cached.
            radius = 14;
        }

        // Drawn centred on the pen point.
        if (headCursorBitmap != null && !headCursorBitmap.isRecycled()) {
            canvas.drawBitmap(headCursorBitmap, pt_x - headCursorBitmap.getWidth() / 2f, pt_y - headCursorBitmap.getHeight() / 2f, null);
        }
        // Stores the settings used for this draw so the next call can compare against them.
        headCursorBitmapSize = (int) radius;
        headCursorBitmapColor = DrawUtil.paintColor;
        headCursorBitmapColorAlpha = tempAlpha;
        headCursorBitmapHeadId = DrawUtil.brush.headId;
        headCursorStyle = cursorStyle;
        headCursorIconId = cursorIconId;
        headCursorHFlip = DrawUtil.isHaveCanvasHFlip;
        headCursorVFlip = DrawUtil.isHaveCanvasVFlip;
        headIsFlipX = DrawUtil.brush.brushSettings.isFlipX;
        headIsFlipY = DrawUtil.brush.brushSettings.isFlipY;
        headHardness = DrawUtil.brush.brushSettings.baseHardness;
        headRoundness = DrawUtil.brush.brushSettings.baseRoundness;
    }

    /**
     * Without a controller, every point is valid.
     */
    public final boolean isValidByXY(float x, float y) {
        if (pointValidController != null) {
            return pointValidController.isValidByXY(x, y);
        }
        return true;
    }

    /**
     * Without a controller, the point is returned as is and the last point is ignored.
     */
    public final PointF getValidXY(float x, float y, float lastX, float lastY) {
        if (pointValidController != null) {
            return pointValidController.getValidXY(x, y, lastX, lastY);
        }
        return new PointF(x, y);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDetachedFromWindow() {
        // Recycles the cached cursor bitmap when the view leaves the window. The reset size and
        // style force every style to rebuild it on the next draw.
        if (headCursorBitmap != null && !headCursorBitmap.isRecycled()) {
            headCursorBitmap.recycle();
            headCursorBitmap = null;
            headCursorBitmapSize = 0;
            headCursorBitmapColor = 0;
            headCursorBitmapColorAlpha = 0;
            headCursorBitmapHeadId = -1;
            headCursorStyle = -1;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Every constructor runs initPenEngine, which resets the shared static predictor state.
     */
    public BetweenDefaultTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPenEngine(context);
    }

    public BetweenDefaultTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPenEngine(context);
    }

    public BetweenDefaultTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPenEngine(context);
    }


    /**
     * Scratch lists reused on every predicted move and cleared before each use.
     */
    public final List<HwMotionEventInfo> mHwLstEvents = new ArrayList<>();
    /**
     * Created only when the matching engine reports support; a null queue disables that branch in
     * onTouchEvent.
     */
    public HwMotionEventQueue mHwEventQueue = null;
    public final List<HnMotionEventInfo> mHnLstEvents = new ArrayList<>();
    public HnMotionEventQueue mHnEventQueue = null;

    /**
     * Clears all three engine flags and handles, then enables at most one engine in the order Hn,
     * Hw, MotionPredictor; the last one only when the manufacturer string equals "oppo", ignoring
     * case. With none available, it sets the global g_penPredict to 0, which turns off both engine
     * prediction and the raw-point look-ahead.
     */
    public final void initPenEngine(Context context) {

        // onDraw and drawCursor read cursor preferences through this without a null check, so it
        // is set here in every constructor.
        this.mPreferenceUtil = SharedPreferenceUtil.getInstance(context);

        IS_ENABLE_HONOR_STYLUS_PREDICT = false;
        mHnEventQueue = null;
        IS_ENABLE_HUAWEI_STYLUS_PREDICT = false;
        mHwEventQueue = null;
        IS_ENABLE_OPPO_STYLUS_PREDICT = false;
        mMotionPredictor = null;

        //荣耀支持
        if (HnStrokeEstimate.isFeatureEnable()) {
            mHnEventQueue = new HnMotionEventQueue();
            IS_ENABLE_HONOR_STYLUS_PREDICT = true;
        }
        //华为支持
        else if (HwStrokeEstimate.isFeatureEnable()) {
            mHwEventQueue = new HwMotionEventQueue();
            IS_ENABLE_HUAWEI_STYLUS_PREDICT = true;
        } else {
            // OPPO支持情况
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null && manufacturer.equalsIgnoreCase("oppo")) {
                mMotionPredictor = new MotionPredictor();
                IS_ENABLE_OPPO_STYLUS_PREDICT = true;
            } else {
                DrawUtil.g_penPredict = 0;
            }
        }

    }


    /**
     * Feeds the down, move and up callbacks of SimEventTouch straight to the listener over the
     * view's width and height. The simulated stroke bypasses the validity check, smoothing,
     * prediction, event_action and the cursor, and mTouchEvent must be set before the callbacks
     * fire.
     */
    public void testSimulationDot() {
        SimEventTouch.Companion.startAction(getWidth(), getHeight(), 12L, new Function6<Float, Float, Float, Float, Float, Integer, Unit>() {
            @Override
            public Unit invoke(Float x, Float y, Float pressure, Float tilt, Float orientation, Integer type) {
                // Each callback returns null where a Unit is expected.
                mTouchEvent.onDown(x, y, pressure, tilt, orientation, type, BetweenDefaultTouchView.this);
                return null;
            }
        }, new Function6<Float, Float, Float, Float, Float, Integer, Unit>() {
            @Override
            public Unit invoke(Float x, Float y, Float pressure, Float tilt, Float orientation, Integer type) {
                mTouchEvent.onMove(x, y, pressure, tilt, orientation, type, null, BetweenDefaultTouchView.this);
                return null;
            }
        }, new Function6<Float, Float, Float, Float, Float, Integer, Unit>() {
            @Override
            public Unit invoke(Float x, Float y, Float pressure, Float tilt, Float orientation, Integer type) {
                mTouchEvent.onUp(x, y, pressure, tilt, orientation, type, BetweenDefaultTouchView.this);
                return null;
            }
        });
    }
}
