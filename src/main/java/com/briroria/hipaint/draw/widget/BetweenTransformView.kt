/*
 * Shows an editable four-corner frame over drawn content and turns touches on it into a
 * perspective Matrix. The current corners (pointBound*) are changed by touch, by setInnerMatrix or
 * by flip animations. updateMatrix then maps the raw corners captured by initPixelBounds onto them
 * with setPolyToPoly and hands the result to transformMatrixListener. Two-finger gestures that
 * start outside the frame change the canvas matrix through DrawUtil instead, and updateInitMatrix
 * moves both corner sets so the frame follows the canvas. initMatrix holds the canvas matrix that
 * converts corners between screen and content space. initPixelBounds must run before anything is
 * drawn or hit-tested.
 */
package com.briroria.hipaint.draw.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator

import com.briroria.app.base.extend.function.calculateDeltaDegree
import com.briroria.app.base.extend.function.copy
import com.briroria.app.base.extend.function.crossPoint
import com.briroria.app.base.extend.function.distance
import com.briroria.app.base.extend.function.getMatrixAngle
import com.briroria.app.base.extend.function.logDebug
import com.briroria.app.base.extend.function.pointXY
import com.briroria.app.base.extend.function.transform
import com.briroria.hipaint.common.base.CalculateUtil
import com.briroria.hipaint.common.base.Line
import com.briroria.hipaint.common.base.LogTool
import com.briroria.hipaint.draw.DrawUtil
import com.briroria.hipaint.draw.opengl.NativeSurfaceView
import com.briroria.hipaint.draw.ui.DrawMainUI

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Frame overlay with two editing styles chosen by type: standard mode scales from corners, slides
 * edges along the sides and rotates with a handle, while twist mode moves corners and edges
 * freely.
 */
class BetweenTransformView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Output of updateMatrix, rebuilt from scratch on each call; drawRotateText reads it for the
     * angle and getRotatePoint reads it for the handle side.
     */
    private val transformMatrix by lazy{ Matrix() }
    /**
     * Scratch matrix for setInnerMatrix; it is reset after each use so successive calls do not
     * build on each other.
     */
    private val currentMatrix by lazy{ Matrix() }
    /**
     * The setter allocates a Matrix on the first assignment and afterwards copies values into it,
     * so the caller's object is never kept. After any assignment, even null, the field holds its
     * own Matrix, and Matrix.set(null) resets it to identity.
     */
    var initMatrix:Matrix?=null
        set(value) {
            if(field==null){
                field=Matrix()
            }
            field?.set(value)
        }

    /**
     * Set by flipVertical and flipHorizontal before transformAnimator and cleared when the
     * animation ends; while true, onTouchEvent consumes every event without acting and further
     * flips are refused.
     */
    private var isAnimation=false//正在平滑运动

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context,attrs,defStyleAttr,0)

    /**
     * Setting it redraws, because the rotate handle, anchor and angle text are drawn only for type
     * 0, and findTransformMode offers mode 9 only for type 0.
     */
    var type = -1//0:标准控件,1:扭曲控件
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Receives every matrix that updateMatrix builds; the flag is true only for the final matrix
     * of an edit (touch up or an instant flip) and false for each intermediate step.
     */
    var transformMatrixListener:((matrix:Matrix,isRecordOrInvalidateRect:Boolean)->Unit)?=null
    /**
     * Edit lifecycle callback: opType 1 starts an edit, 2 reports a step, and 3 ends it with an
     * operation id (605, 602 or 603 from touch, 606 or 607 from flips); opIndex is -1 for 1 and 2.
     */
    var transformOnceMatrixListener:((opType:Int,opIndex:Int)->Unit)?=null

    /**
     * Current frame corners in view coordinates, edited by touch and animation and drawn by
     * onDraw; resetTransform replaces these objects with copies of the raw corners.
     */
    private var pointBoundLT = PointF()
    private var pointBoundRT = PointF()
    private var pointBoundLB = PointF()
    private var pointBoundRB = PointF()
    /**
     * Corners as they were before any edit; updateMatrix maps these onto the current corners, and
     * updateInitMatrix moves them when the canvas matrix changes.
     */
    private var rawPointBoundLT = PointF()
    private var rawPointBoundRT = PointF()
    private var rawPointBoundLB = PointF()
    private var rawPointBoundRB = PointF()

    /**
     * Drawing resources are created on first draw or hit test; the knob and rotate-knob bitmap
     * sizes also set the touch hit boxes.
     */
    private val bitmapKnob by lazy{ createBitmapKnob(context) }
    private val bitmapTest by lazy{ createBitmapTest(context) }
    private val bitmapRotateKnob by lazy{ createBitmapRotateKnob(context) }
    private val bitmapAnchor by lazy{ createBitmapAnchor(context) }
    private val paintBounds by lazy{ createPaintBounds() }
    private val paintKnobLine by lazy{ createPaintKnobLine() }
    private val paintAngleTextBackground by lazy{ createPaintAngleTextBackground() }
    private val paintAngleText by lazy{ createPaintAngleText(context) }

    /**
     * Set by initPixelBounds through setStartShow; until then onDraw draws nothing.
     */
    var isInitBounds = false//是否初始化位置信息

    private var anchorX= 0.0f//锚点的x
    private var anchorY= 0.0f//锚点的y
    private var isRotate=false//是否正在旋转
    private var isHandGesture=false//是否是手势变换(多指,其他手指不在控件边框内)
    private var isMoveMode=false//整体移动
    /**
     * Midpoint of the two fingers, set at pointer-down and shifted by each in-frame two-finger
     * move.
     */
    private val mLastMidPoint by lazy{ createLastMidPoint() }
    /**
     * Last position of the first pointer in the in-frame two-finger path; each move's translation
     * is measured from it.
     */
    private val mBgLastPos by lazy{ createBgLastPos() }
    /**
     * Previous distance used as a scale divisor: the distance from finger to opposite corner for
     * corner drags, or the finger spacing for two-finger moves. Callers replace 0 with 0.001
     * before dividing.
     */
    private var mLastDist = 0f
    /**
     * Previous direction vector for rotation deltas: finger 0 minus finger 1 in two-finger mode,
     * or finger minus anchor for the rotate handle.
     */
    private val mLastVector by lazy{ createLastVector() }
    /**
     * Canvas matrix captured when the fingers went down; hand-gesture moves are applied relative
     * to it rather than step by step.
     */
    private val downMatrix=Matrix()
    /**
     * Position at the previous event, used for per-move deltas in single-finger handling.
     */
    private var perX = 0f
    private var perY = 0f
    /**
     * Position at ACTION_DOWN; movement of 10 px from it decides whether a drag has started.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * It is chosen in ACTION_POINTER_DOWN or on the first 10 px of movement, and it is cleared on
     * up or cancel.
     */
    private var pointerModel = 0//0:无状态  1:单指拖动  2:双指缩放
    private var transformModel =
        0//0:整体移动  1:左上  2:中上 3:右上 4:中右 5:右下 6:中下 7:左下 8:中左  9:旋转
    /**
     * Set to 1 on down and to pointerCount at each pointer-down, so it holds the count reached
     * when the last finger landed; pointer-up events do not lower it.
     */
    private var mutiTouchFingerNum=0//多指触控的手指数

    /**
     * Once any finger moves more than MULTI_MOVE_DISTANCE from its down point, this stays set for
     * the gesture; on up it separates a multi-finger tap from a real gesture.
     */
    private var isHaveMutiTouchMove=false//是否有双指缩放
    /**
     * Guards the start callback so opType 1 is sent once per gesture, and so the end callback is
     * sent only if an edit began.
     */
    private var isHaveStartTransform=false//是否已开始变形

    /**
     * Finger positions when the current two-finger gesture began; the hand gesture maps these onto
     * the current positions.
     */
    private var downPoint1:PointF?=null
    private var downPoint2:PointF?=null

    /**
     * 更新锚点
     */
    fun updateAnchor() {
        // The anchor is where the line through the top and bottom edge midpoints meets the line
        // through the left and right midpoints. For LT(0,0), RT(100,0), LB(0,50), RB(100,50) those
        // lines are x=50 and y=25, so the anchor is (50,25). If crossPoint returns null the
        // previous anchor is kept.
        crossPoint(
            (pointBoundLT.x + pointBoundRT.x) / 2,
            (pointBoundLT.y + pointBoundRT.y) / 2,
            (pointBoundLB.x + pointBoundRB.x) / 2,
            (pointBoundLB.y + pointBoundRB.y) / 2,
            (pointBoundLT.x + pointBoundLB.x) / 2,
            (pointBoundLT.y + pointBoundLB.y) / 2,
            (pointBoundRT.x + pointBoundRB.x) / 2,
            (pointBoundRT.y + pointBoundRB.y) / 2
        )?.let {
            anchorX = it.x
            anchorY = it.y
        }
    }

    /**
     * The anchor is recomputed on every frame because the corners may have changed since the last
     * draw; knobs are drawn after the lines so they sit on top.
     */
    override fun onDraw(canvas: Canvas) {
        if (!isInitBounds) return

        updateAnchor()
        drawBounds(canvas)
        drawRotateKnob(canvas)
        drawAnchor(canvas)//在rotateKnob上面
        drawKnob(canvas)
        drawRotateText(canvas)
    }

    /**
     * 画测试图
     */
    fun drawTest(canvas: Canvas) {
        // Stretches the test bitmap to fill the view, then applies transformMatrix, so the
        // view-sized image is warped the way the frame is.
        val matrix = Matrix()
        val scaleX=width.toFloat()/bitmapTest.width
        val scaleY=height.toFloat()/bitmapTest.height
        matrix.setScale(scaleX, scaleY)
        matrix.postConcat(transformMatrix)
        canvas.drawBitmap(bitmapTest, matrix, null)
    }

    /**
     * 画旋转角度的文本
     */
    fun drawRotateText(canvas: Canvas){
        // The angle comes from transformMatrix, is negated and shown as whole degrees in a 120 by
        // 50 rounded box. The box is centred under the bottom edge midpoint, 5 px below the lower
        // half of the knob.
        if(isRotate  && type == 0){
            var angle = -getMatrixAngle(transformMatrix).toInt()
            angle=if(abs(angle)==0) 0 else angle
            val lb=pointBoundLB
            val rb=pointBoundRB
            val center=PointF((lb.x+rb.x)/2,(lb.y+rb.y)/2)
            val rect=RectF(center.x-60,center.y+bitmapKnob.height/2f+5,center.x+60,center.y+bitmapKnob.height/2f+5+50)
            canvas.drawRoundRect(rect, 10f, 10f,
                paintAngleTextBackground
            )
            val s = "$angle°"
            // Centres text vertically: the baseline sits (bottom − top)/2 − bottom below the box
            // centre. With top −30 and bottom 8, that is 19 − 8 = 11 px below the centre.
            fun getTextBaseLine(rect: RectF, paint: Paint): Float {
                val fontMetrics: Paint.FontMetrics = paint.fontMetrics
                val top = fontMetrics.top//基线到字体上边框的距离
                val bottom = fontMetrics.bottom//基线到字体下边框的距离
                return rect.centerY() + (bottom - top) / 2 - bottom//基线中间点的y轴计算公式
            }
            val baseLine = getTextBaseLine(rect,paintAngleText)
            canvas.drawText(s, rect.centerX(), baseLine, paintAngleText)
        }
    }


    /**
     * 画旋转把手
     */
    fun drawRotateKnob(canvas: Canvas) {
        // Drawn only for type 0, as a line from the top-edge midpoint to getRotatePoint plus the
        // handle bitmap centred at that point.
        if(type==0){
            val point=getRotatePoint()
            canvas.drawLine(
                (pointBoundLT.x + pointBoundRT.x) / 2,
                (pointBoundLT.y + pointBoundRT.y) / 2,
                point.x,
                point.y,
                paintKnobLine
            )
            canvas.drawBitmap(
                bitmapRotateKnob,
                point.x - bitmapRotateKnob.width / 2f,
                point.y - bitmapRotateKnob.height / 2f,
                null
            )
        }
    }

    /**
     * 画边框线条
     */
    fun drawBounds(canvas: Canvas) {
        // The lines join LT-LB, LT-RT, RT-RB and LB-RB, so the outline follows the corners even
        // when the shape is not a rectangle.
        canvas.drawLine(pointBoundLT.x, pointBoundLT.y, pointBoundLB.x, pointBoundLB.y, paintBounds)
        canvas.drawLine(pointBoundLT.x, pointBoundLT.y, pointBoundRT.x, pointBoundRT.y, paintBounds)
        canvas.drawLine(pointBoundRT.x, pointBoundRT.y, pointBoundRB.x, pointBoundRB.y, paintBounds)
        canvas.drawLine(pointBoundLB.x, pointBoundLB.y, pointBoundRB.x, pointBoundRB.y, paintBounds)
    }

    /**
     * 画锚点
     */
    fun drawAnchor(canvas: Canvas) {
        // The anchor marker appears only while rotating in standard mode, at the point
        // updateAnchor computed in onDraw.
        if(isRotate && type==0){
            canvas.drawBitmap(
                bitmapAnchor,
                anchorX - bitmapAnchor.width / 2f,
                anchorY - bitmapAnchor.height / 2f,
                null
            )
        }

    }

    /**
     * 画把手
     */
    fun drawKnob(canvas: Canvas) {
        // Eight knob bitmaps are centred on the four corners and the four edge midpoints, matching
        // the hit boxes in findTransformMode.
        canvas.drawBitmap(bitmapKnob, pointBoundLT.x - bitmapKnob.width / 2f, pointBoundLT.y - bitmapKnob.height / 2f, null)
        canvas.drawBitmap(bitmapKnob, (pointBoundLT.x + pointBoundRT.x) / 2 - bitmapKnob.width / 2f, (pointBoundLT.y + pointBoundRT.y) / 2 - bitmapKnob.height / 2f, null)
        canvas.drawBitmap(bitmapKnob, pointBoundRT.x - bitmapKnob.width / 2f, pointBoundRT.y - bitmapKnob.height / 2f, null)
        canvas.drawBitmap(bitmapKnob, pointBoundLB.x - bitmapKnob.width / 2f, pointBoundLB.y - bitmapKnob.height / 2f, null)
        canvas.drawBitmap(bitmapKnob, (pointBoundLB.x + pointBoundRB.x) / 2 - bitmapKnob.width / 2f, (pointBoundLB.y + pointBoundRB.y) / 2 - bitmapKnob.height / 2f, null)
        canvas.drawBitmap(bitmapKnob, pointBoundRB.x - bitmapKnob.width / 2f, pointBoundRB.y - bitmapKnob.height / 2f, null)
        canvas.drawBitmap(bitmapKnob, (pointBoundLT.x + pointBoundLB.x) / 2 - bitmapKnob.width / 2f, (pointBoundLT.y + pointBoundLB.y) / 2 - bitmapKnob.height / 2f, null)
        canvas.drawBitmap(bitmapKnob, (pointBoundRT.x + pointBoundRB.x) / 2 - bitmapKnob.width / 2f, (pointBoundRT.y + pointBoundRB.y) / 2 - bitmapKnob.height / 2f, null)
    }



    /**
     * 点是否在控件的边框内
     */
    fun isContainPoint(pt:PointF):Boolean{
        // A bounding-box test first rejects points outside the corners' minimum and maximum; only
        // points inside it go on to the polygon test.
        val maxX = max(
            max(
                max(
                    pointBoundLT.x,
                    pointBoundRT.x
                ), pointBoundRB.x
            ), pointBoundLB.x
        )
        val minX = min(
            min(
                min(
                    pointBoundLT.x,
                    pointBoundRT.x
                ), pointBoundRB.x
            ), pointBoundLB.x
        )
        val maxY = max(
            max(
                max(
                    pointBoundLT.y,
                    pointBoundRT.y
                ), pointBoundRB.y
            ), pointBoundLB.y
        )
        val minY = min(
            min(
                min(
                    pointBoundLT.y,
                    pointBoundRT.y
                ), pointBoundRB.y
            ), pointBoundLB.y
        )
        if(pt.x<minX || pt.x>maxX){
            return false
        }
        if(pt.y<minY || pt.y>maxY){
            return false
        }
        // The corners are listed in perimeter order LT, RT, RB, LB so that the polygon passed to
        // PtInPolygon does not cross itself.
        val ptList= mutableListOf<PointF>()
        ptList.add(pointBoundLT)
        ptList.add(pointBoundRT)
        ptList.add(pointBoundRB)
        ptList.add(pointBoundLB)
        return CalculateUtil.PtInPolygon(pt, ptList)
    }
    /**
     * Each gesture takes one of three paths: a single-finger frame edit, a two-finger frame edit,
     * or a two-finger canvas gesture. After the switch, the start, step and end callbacks are
     * sent. The method always returns true, so the whole gesture stays with this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // No touch is handled while a flip animation runs, but the events are still consumed.
        if(isAnimation){
            return true
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                perX = event.x
                perY = event.y
                downX = perX
                downY = perY
                //判断点击位置
                transformModel = findTransformMode(perX, perY)
                // Mode 0 covers both the frame body and any point that hits no knob, so a drag
                // anywhere else moves the whole frame.
                isMoveMode = transformModel==0
                logDebug(msg = transformModel.toString())
                isHandGesture=false

                // Per-gesture state starts fresh here; mutiTouchFingerNum rises as more fingers
                // land.
                mutiTouchFingerNum=1
                isHaveMutiTouchMove=false
                isHaveStartTransform=false
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger switches to two-finger mode unless a single-finger drag is
                // already active, meaning pointerModel is 1 and the first finger is 10 px or more
                // from its down point. In that case the extra finger is ignored.
                mutiTouchFingerNum=event.pointerCount
                if(pointerModel==0 || distance(
                        event.x,
                        event.y,
                        downX,
                        downY
                    )<10f){
                    pointerModel=2
                    isRotate=true//双指缩放只用手势时允许旋转
                }
                // Every added finger takes a new baseline from pointers 0 and 1, so a third finger
                // restarts the reference points.
                if(pointerModel==2){
                    // mBgLastPos starts at the first pointer and is the origin of the first
                    // in-frame translation step.
                    mBgLastPos.set(event.x, event.y)
                    val x1=event.getX(0);
                    val y1=event.getY(0);
                    val x2=event.getX(1);
                    val y2=event.getY(1);
                    val midx=(x1+x2)/2;
                    val midy=(y1+y2)/2;
                    // While DrawUtil is animating the canvas matrix, the previous baseline is
                    // kept.
                    if(!DrawUtil.isMatrixAnimating()){
                        downPoint1= PointF(x1, y1)
                        downPoint2= PointF(x2, y2)
                        downMatrix.set(DrawUtil.getMatrix())
                    }

                    val point1= PointF(x1, y1)
                    val point2= PointF(x2, y2)
                    // The gesture drives the canvas only when neither finger is inside the frame;
                    // otherwise it edits the frame and may rotate it.
                    isHandGesture=!isContainPoint(point1) && !isContainPoint(point2)
                    if(isHandGesture){
                        //手势模式不允许旋转
                        isRotate=false
                    }
                    mLastMidPoint.set(midx, midy)
                    // These values seed the step-by-step in-frame path: scale is measured against
                    // mLastDist and rotation against mLastVector.
                    mLastDist = distanceByEvent(event)
                    mLastVector.set(x1 - x2, y1 - y2)
                }
            }
            MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL ->{
                // Only gestures that ever had two or more fingers reach this branch.
                if(mutiTouchFingerNum>=2){
                    if(!isHaveMutiTouchMove){
                        //点击
                        LogTool.d("debug:mLastDist="+mLastDist+", actionMasked="+event.actionMasked);
                        // A two- or three-finger tap without movement sends message 110 or 109
                        // when DrawUtil allows it; the finger count is cleared so that the tap is
                        // sent only once.
                        if(mutiTouchFingerNum==2 && DrawUtil.isEnableMuitiFingerUndoRedo && !DrawUtil.g_IsInvalidMutiFingerClick){
                            mutiTouchFingerNum=0
                            DrawMainUI.mHandler?.sendEmptyMessage(110)
                        }else if(mutiTouchFingerNum==3 && DrawUtil.isEnableMuitiFingerUndoRedo && !DrawUtil.g_IsInvalidMutiFingerClick){
                            mutiTouchFingerNum=0
                            DrawMainUI.mHandler?.sendEmptyMessage(109)
                        }
                        isRotate=false;
                    }else{
                        isHaveMutiTouchMove=false;
                        //校正画布方向
                        if(isHandGesture && DrawUtil.isEnableMultiFingerZoomPinch && !DrawUtil.gIsInvalidMutiFingerZoomTouch){
                            var degrees = (DrawUtil.getRotationInDegrees() % 360f)
                            if (degrees < 0) {
                                degrees += 360f
                            }
                            val iDegrees = degrees.toInt()

                            var isNeed = false;
                            if (iDegrees <= 5 || iDegrees >= 355) {
                                degrees -= 0.0f
                                isNeed = true
                            } else if (iDegrees >= 85 && iDegrees <= 95) {
                                degrees -= 90.0f
                                isNeed = true
                            } else if (iDegrees >= 175 && iDegrees <= 185) {
                                degrees -= 180.0f
                                isNeed = true
                            } else if (iDegrees >= 265 && iDegrees <= 275) {
                                degrees -= 270.0f
                                isNeed = true
                            }

                            if (isNeed) {
                                // tmpMatrix holds initMatrix from before the snap, so
                                // updateInitMatrix can move the corners from that matrix to the
                                // snapped canvas matrix.
                                val tmpMatrix = Matrix()
                                tmpMatrix.set(initMatrix)

                                DrawUtil.g_ProjectInfo?.let {
                                    val bound = it.bound
                                    bound?.let { rect ->
                                        DrawUtil.zoomRotate(-degrees, rect.width / 2f, rect.height / 2f)
                                    }
                                }
                                updateInitMatrix(tmpMatrix, DrawUtil.getMatrix())
                                DrawMainUI.mHandler?.sendEmptyMessage(147)
                            }

                            // Message 148 is queued 500 ms later whether or not a snap happened.
                            DrawMainUI.mHandler.sendEmptyMessageDelayed(
                                148,
                                500
                            )
                        }
                        isRotate=false;
                        invalidate()
                    }
                }
                // Cleanup for every up or cancel: the rotation display is turned off, the pointer
                // mode is cleared, and mLastDist returns to 0, which later divisions replace with
                // 0.001.
                isRotate=false;
                pointerModel=0;
                mLastMidPoint.set(0f, 0f)
                mLastDist = 0f
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                // A drag begins only after the first pointer moves 10 px from its down point;
                // before that, movement does nothing. With one pointer, or in a gesture that only
                // ever had one finger, it becomes a single-finger drag.
                if(pointerModel==0){
                    if(distance(
                            event.x,
                            event.y,
                            downX,
                            downY
                        )>=10f){
                        pointerModel= if(event.pointerCount == 1 || mutiTouchFingerNum==1){
                            1//单指使用默认
                        }else {
                            2//双指使用系统手势或者用户手势
                        }
                    }
                }
                if (pointerModel == 1) {
                    singleFingerHandle(event)
                } else if (pointerModel == 2) {
                    // Two-finger handling runs only with exactly two pointers and a gesture count
                    // of two, so three-finger moves are ignored.
                    if(event.pointerCount == 2 && mutiTouchFingerNum==2){
                        val x1=event.getX(0);
                        val y1=event.getY(0);
                        val x2=event.getX(1);
                        val y2=event.getY(1);
                        // If no baseline has been captured yet, the first move captures it.
                        if(downPoint1==null ||  downPoint2==null){
                            downPoint1=PointF(x1, y1)
                            downPoint2=PointF(x2, y2)
                            downMatrix.set(DrawUtil.getMatrix())
                        }

                        // Nothing happens until one coordinate of either finger leaves its down
                        // point by more than MULTI_MOVE_DISTANCE.
                        if(abs(x1-downPoint1!!.x)>NativeSurfaceView.MULTI_MOVE_DISTANCE
                            ||  abs(y1-downPoint1!!.y)>NativeSurfaceView.MULTI_MOVE_DISTANCE
                            || abs(x2-downPoint2!!.x)>NativeSurfaceView.MULTI_MOVE_DISTANCE
                            || abs(y2-downPoint2!!.y)>NativeSurfaceView.MULTI_MOVE_DISTANCE){
                            isHaveMutiTouchMove=true
                            if(DrawUtil.isEnableMultiFingerZoomPinch && !DrawUtil.gIsInvalidMutiFingerZoomTouch){
                                if(isHandGesture){
                                    val matrix=Matrix()
                                    // Two point pairs make setPolyToPoly build a similarity
                                    // transform (translate, uniform scale, rotate) from the down
                                    // positions to the current ones.
                                    matrix.setPolyToPoly(
                                        floatArrayOf(downPoint1!!.x,downPoint1!!.y,downPoint2!!.x,downPoint2!!.y),
                                        0,
                                        floatArrayOf(x1,y1,x2,y2),0,2)
                                    //锁定方向了
                                    DrawUtil.g_ProjectInfo?.let{
                                        if(it.isLockCanvasAngle) {
                                            // With the canvas angle locked, a long horizontal line
                                            // is pushed through the gesture matrix, and the matrix
                                            // is turned back by that line's angle, which removes
                                            // the rotation part.
                                            var line=Line(-100000f,0f,100000f,0f)
                                            line.transform(matrix)
                                            matrix.postRotate(-Math.toDegrees(line.angle).toFloat())
                                        }
                                    }
                                    // The gesture is applied on top of the matrix captured at
                                    // finger-down, so the result depends only on where the fingers
                                    // are now, not on the steps in between.
                                    val finalMatrix=Matrix()
                                    finalMatrix.set(downMatrix)
                                    finalMatrix.postConcat(matrix)
                                    // mapRadius(1) gives the overall scale; frames that would take
                                    // it outside 0.1 to 500 are skipped, and the canvas stays at
                                    // the last accepted matrix.
                                    val scale=finalMatrix.mapRadius(1f)
                                    if(scale>=0.1f && scale <= 500f){
                                        // The old initMatrix is copied first because
                                        // updateInitMatrix needs both the previous and the new
                                        // canvas matrix to move the frame with the canvas.
                                        val oldMatrix=Matrix()
                                        oldMatrix.set(initMatrix)
                                        DrawUtil.setMatrix(finalMatrix)
                                        initMatrix=finalMatrix
                                        updateInitMatrix(oldMatrix,DrawUtil.getMatrix())
                                        DrawMainUI.mHandler?.sendEmptyMessage(147)
                                    }
                                }else{
                                    // The in-frame two-finger edit works step by step. Translation
                                    // comes from finger 0's last position, scale is the current
                                    // spacing over the previous spacing, and rotation is the angle
                                    // between successive finger vectors, all about the anchor. A
                                    // spacing of 200 followed by 220 gives scale 1.1.
                                    val moveX = event.x - mBgLastPos.x
                                    val moveY = event.y - mBgLastPos.y
                                    if (mLastDist == 0f) {
                                        mLastDist = 0.001f
                                    }
                                    val scale = distanceByEvent(event) / mLastDist
                                    mLastMidPoint.set(mLastMidPoint.x + moveX, mLastMidPoint.y + moveY)
                                    val currVector = PointF(x1 - x2, y1 - y2)
                                    val deltaDegree = calculateDeltaDegree(mLastVector, currVector)
                                    setInnerMatrix(
                                        moveX,
                                        moveY,
                                        scale,
                                        deltaDegree,
                                    )
                                    // This step's values become the base for the next move.
                                    mLastVector.set(currVector.x, currVector.y)
                                    mBgLastPos.set(event.x, event.y)
                                    mLastDist = distanceByEvent(event)
                                }
                            }
                            invalidate()
                        }
                    }
                }
            }
        }


        // Frame edits (single finger, or two fingers inside the frame after real movement) send
        // the start callback once and a step callback on each move; canvas gestures send neither.
        if(event.actionMasked == MotionEvent.ACTION_MOVE){
            if(pointerModel==1 || (pointerModel==2 && isHaveMutiTouchMove && !isHandGesture)){//单指移动时会走变形逻辑,所以要也要算上双指时移动
                if(!isHaveStartTransform){
                    transformOnceMatrixListener?.invoke(1,-1)
                    isHaveStartTransform=true
                }
                transformOnceMatrixListener?.invoke(2,-1)
            }

        }else if(event.actionMasked == MotionEvent.ACTION_UP){
            // When the last finger lifts after an edit, the final matrix is sent with the flag
            // set. The end callback gets 605 for a whole-frame move, otherwise 602 for type 0 or
            // 603 for type 1.
            if(isHaveStartTransform){
                updateMatrix(true)
                val opId=if(isMoveMode) 605 else (if(type==0) 602 else 603)
                transformOnceMatrixListener?.invoke(3,opId)
            }

            isHaveStartTransform=false
        }

        return true
    }

    /**
     * 单指事件处理
     */
    fun singleFingerHandle(event: MotionEvent){
        // Mode 0 moves every corner by the finger's step since the last event, and corner and edge
        // modes depend on type. Mode 9 rotates about the anchor by the angle between the previous
        // and current finger-to-anchor vectors; findTransformMode seeded the first of these from
        // the down point.
        if(transformModel == 0){
            setInnerMatrix(event.x - perX,event.y - perY)
            invalidate()
        }else if(transformModel != 9){
            if(type ==0){
                singleFingerStandardHandle(event)
            }else if(type ==1){
                singleFingerTwistHandle(event)
            }
        }else{
            //旋转操作
            isRotate = true
            val currVector = PointF(event.getX(0) - anchorX, event.getY(0) - anchorY)
            val deltaDegree = calculateDeltaDegree(mLastVector, currVector)
            setInnerMatrix(r = deltaDegree)
            mLastVector.set(currVector.x, currVector.y)
            invalidate()
        }
        // perX and perY are updated after every move, even when a standard edge drag returned
        // early, so that step's movement is dropped rather than carried into the next one.
        perX = event.x
        perY= event.y
    }

    /**
     * 单指标准模式事件处理
     */
    fun singleFingerStandardHandle(event: MotionEvent) {
        // Corners (1, 3, 5, 7) scale uniformly about the opposite corner; edges (2, 4, 6, 8) slide
        // along the two sides that meet them.
        when (transformModel) {
            1->{
                // Corner scale is the finger's distance to the opposite corner divided by the
                // previous distance; findTransformMode seeded mLastDist with the diagonal. A
                // diagonal of 100 and a finger distance of 120 give 1.2, and 120 becomes the new
                // base. The opposite corner is the scale centre, so it stays put.
                if (mLastDist == 0f) {
                    mLastDist = 0.001f
                }
                val sc = distance(
                    event.x,
                    event.y, pointBoundRB.x, pointBoundRB.y
                ) / mLastDist
                setInnerMatrix(sc = sc,centerX = pointBoundRB.x, centerY = pointBoundRB.y)
                invalidate()
                mLastDist = distance(
                    event.x, event.y, pointBoundRB.x, pointBoundRB.y
                )
            }
            2->{
                // The top edge is shifted by the finger step, and the new LT and RT are where that
                // shifted line meets the left side (LB–LT) and the right side (RB–RT). For
                // LT(0,0), RT(100,0), LB(0,50), RB(100,50) and a step of (0,−10), the new corners
                // are (0,−10) and (100,−10). If crossPoint returns null the step is skipped.
                val dx = event.x - perX
                val dy = event.y - perY
                val dx1 = pointBoundLT.x+dx
                val dy1 = pointBoundLT.y+dy
                val dx2 = pointBoundRT.x+dx
                val dy2 = pointBoundRT.y+dy
                val cprtp=crossPoint(pointBoundLB.x,pointBoundLB.y,pointBoundLT.x,pointBoundLT.y,dx2,dy2,dx1,dy1)?:return
                val cprbp=crossPoint(pointBoundRB.x,pointBoundRB.y,pointBoundRT.x,pointBoundRT.y,dx2,dy2,dx1,dy1)?:return
                pointBoundLT.set(cprtp.x,cprtp.y)
                pointBoundRT.set(cprbp.x,cprbp.y)
                updateMatrix()
                invalidate()
            }
            // Same as mode 1 for the top-right corner, scaled about LB.
            3->{
                if (mLastDist == 0f) {
                    mLastDist = 0.001f
                }
                val sc = distance(
                    event.x,
                    event.y, pointBoundLB.x, pointBoundLB.y
                ) / mLastDist
                setInnerMatrix(sc = sc,centerX = pointBoundLB.x, centerY = pointBoundLB.y)
                invalidate()
                mLastDist = distance(
                    event.x, event.y, pointBoundLB.x, pointBoundLB.y
                )
            }
            4->{
                // Right edge: the shifted RT–RB line meets the top and bottom sides to give the
                // new RT and RB.
                val dx = event.x - perX
                val dy = event.y - perY
                val dx1 = pointBoundRT.x+dx
                val dy1 = pointBoundRT.y+dy
                val dx2 = pointBoundRB.x+dx
                val dy2 = pointBoundRB.y+dy
                val cprtp=crossPoint(pointBoundLT.x,pointBoundLT.y,pointBoundRT.x,pointBoundRT.y,dx2,dy2,dx1,dy1)?:return
                val cprbp=crossPoint(pointBoundLB.x,pointBoundLB.y,pointBoundRB.x,pointBoundRB.y,dx2,dy2,dx1,dy1)?:return
                pointBoundRT.set(cprtp.x,cprtp.y)
                pointBoundRB.set(cprbp.x,cprbp.y)
                updateMatrix()
                invalidate()
            }
            // Same as mode 1 for the bottom-right corner, scaled about LT.
            5->{
                if (mLastDist == 0f) {
                    mLastDist = 0.001f
                }
                val sc = distance(
                    event.x,
                    event.y, pointBoundLT.x, pointBoundLT.y
                ) / mLastDist
                setInnerMatrix(sc = sc,centerX = pointBoundLT.x, centerY = pointBoundLT.y)
                invalidate()
                mLastDist = distance(
                    event.x, event.y, pointBoundLT.x, pointBoundLT.y
                )
            }
            // Bottom edge: the shifted line meets the left and right sides to give the new LB and
            // RB.
            6->{
                val dx = event.x - perX
                val dy = event.y - perY
                val dx1 = pointBoundLB.x+dx
                val dy1 = pointBoundLB.y+dy
                val dx2 = pointBoundRB.x+dx
                val dy2 = pointBoundRB.y+dy
                val cprtp=crossPoint(pointBoundLT.x,pointBoundLT.y,pointBoundLB.x,pointBoundLB.y,dx2,dy2,dx1,dy1)?:return
                val cprbp=crossPoint(pointBoundRT.x,pointBoundRT.y,pointBoundRB.x,pointBoundRB.y,dx2,dy2,dx1,dy1)?:return
                pointBoundLB.set(cprtp.x,cprtp.y)
                pointBoundRB.set(cprbp.x,cprbp.y)
                updateMatrix()
                invalidate()
            }
            // Same as mode 1 for the bottom-left corner, scaled about RT.
            7->{
                if (mLastDist == 0f) {
                    mLastDist = 0.001f
                }
                val sc = distance(
                    event.x,
                    event.y, pointBoundRT.x, pointBoundRT.y
                ) / mLastDist
                setInnerMatrix(sc = sc,centerX = pointBoundRT.x, centerY = pointBoundRT.y)
                invalidate()
                mLastDist = distance(
                    event.x, event.y, pointBoundRT.x, pointBoundRT.y
                )
            }
            // Left edge: the shifted line meets the top and bottom sides to give the new LT and
            // LB.
            8->{
                val dx = event.x - perX
                val dy = event.y - perY
                val dx1 = pointBoundLT.x+dx
                val dy1 = pointBoundLT.y+dy
                val dx2 = pointBoundLB.x+dx
                val dy2 = pointBoundLB.y+dy
                val cprtp=crossPoint(pointBoundRT.x,pointBoundRT.y,pointBoundLT.x,pointBoundLT.y,dx2,dy2,dx1,dy1)?:return
                val cprbp=crossPoint(pointBoundRB.x,pointBoundRB.y,pointBoundLB.x,pointBoundLB.y,dx2,dy2,dx1,dy1)?:return
                pointBoundLT.set(cprtp.x,cprtp.y)
                pointBoundLB.set(cprbp.x,cprbp.y)
                updateMatrix()
                invalidate()
            }
        }

    }

    /**
     * 单指扭曲模式事件处理
     */
    fun singleFingerTwistHandle(event: MotionEvent) {
        // Twist mode moves corners freely. A corner knob puts that corner under the finger, an
        // edge knob moves both of its corners by the step, and updateMatrix then builds a
        // perspective matrix for the new shape.
        val dx = event.x - perX
        val dy = event.y - perY
        when (transformModel) {
            1->{
                pointBoundLT.set(event.x,event.y)
            }
            2->{
                pointBoundLT.x+=dx
                pointBoundLT.y+=dy
                pointBoundRT.x+=dx
                pointBoundRT.y+=dy
            }
            3->{
                pointBoundRT.set(event.x,event.y)
            }
            4->{
                pointBoundRT.x+=dx
                pointBoundRT.y+=dy
                pointBoundRB.x+=dx
                pointBoundRB.y+=dy
            }
            5->{
                pointBoundRB.set(event.x,event.y)
            }
            6->{
                pointBoundLB.x+=dx
                pointBoundLB.y+=dy
                pointBoundRB.x+=dx
                pointBoundRB.y+=dy
            }
            7->{
                pointBoundLB.set(event.x,event.y)
            }
            8->{
                pointBoundLT.x+=dx
                pointBoundLT.y+=dy
                pointBoundLB.x+=dx
                pointBoundLB.y+=dy
            }
        }
        updateMatrix()
        invalidate()
    }

    /**
     * 找到要变化的模式
     */
    fun findTransformMode(x: Float, y: Float): Int {
        // Hit test in a fixed order where the first match wins. Corners use a box twice the knob
        // size, edge midpoints a box four times the knob size, and for type 0 the rotate handle a
        // box four times its bitmap. Earlier tests win where boxes overlap. No hit returns 0, a
        // whole-frame move.
        var transformKnob=0
        if (RectF(
                pointBoundLT.x - bitmapKnob.width.toFloat(),
                pointBoundLT.y - bitmapKnob.height.toFloat(),
                pointBoundLT.x + bitmapKnob.width.toFloat(),
                pointBoundLT.y + bitmapKnob.height.toFloat()
            ).contains(x, y)
        ) {
            transformKnob = 1
            // Corner hits store the diagonal length as the first scale base for
            // singleFingerStandardHandle.
            mLastDist = distance(
                this@BetweenTransformView.pointBoundLT,
                this@BetweenTransformView.pointBoundRB
            )
        } else if (RectF(
                (pointBoundLT.x + pointBoundRT.x) / 2 - bitmapKnob.width * 2,
                (pointBoundLT.y + pointBoundRT.y) / 2 - bitmapKnob.height * 2,
                (pointBoundLT.x + pointBoundRT.x) / 2 + bitmapKnob.width * 2,
                (pointBoundLT.y + pointBoundRT.y) / 2 + bitmapKnob.height * 2
            ).contains(x, y)
        ) {
            transformKnob = 2
        } else if (RectF(
                pointBoundRT.x - bitmapKnob.width,
                pointBoundRT.y - bitmapKnob.height,
                pointBoundRT.x + bitmapKnob.width,
                pointBoundRT.y + bitmapKnob.height
            ).contains(x, y)
        ) {
            transformKnob = 3
            mLastDist = distance(
                this@BetweenTransformView.pointBoundRT,
                this@BetweenTransformView.pointBoundLB
            )
        } else if (RectF(
                (pointBoundRT.x + pointBoundRB.x) / 2 - bitmapKnob.width * 2,
                (pointBoundRT.y + pointBoundRB.y) / 2 - bitmapKnob.height * 2,
                (pointBoundRT.x + pointBoundRB.x) / 2 + bitmapKnob.width * 2,
                (pointBoundRT.y + pointBoundRB.y) / 2 + bitmapKnob.height * 2
            ).contains(x, y)
        ) {
            transformKnob = 4
        } else if (RectF(
                pointBoundRB.x - bitmapKnob.width,
                pointBoundRB.y - bitmapKnob.height,
                pointBoundRB.x + bitmapKnob.width,
                pointBoundRB.y + bitmapKnob.height
            ).contains(x, y)
        ) {
            transformKnob = 5
            mLastDist = distance(
                this@BetweenTransformView.pointBoundLT,
                this@BetweenTransformView.pointBoundRB
            )
        } else if (RectF(
                (pointBoundLB.x + pointBoundRB.x) / 2 - bitmapKnob.width * 2,
                (pointBoundLB.y + pointBoundRB.y) / 2 - bitmapKnob.height * 2,
                (pointBoundLB.x + pointBoundRB.x) / 2 + bitmapKnob.width * 2,
                (pointBoundLB.y + pointBoundRB.y) / 2 + bitmapKnob.height * 2
            ).contains(x, y)
        ) {
            transformKnob = 6
        } else if (RectF(
                pointBoundLB.x - bitmapKnob.width,
                pointBoundLB.y - bitmapKnob.height,
                pointBoundLB.x + bitmapKnob.width,
                pointBoundLB.y + bitmapKnob.height
            ).contains(x, y)
        ) {
            transformKnob = 7
            mLastDist = distance(
                this@BetweenTransformView.pointBoundLB,
                this@BetweenTransformView.pointBoundRT
            )
        } else if (RectF(
                (pointBoundLT.x + pointBoundLB.x) / 2 - bitmapKnob.width * 2,
                (pointBoundLT.y + pointBoundLB.y) / 2 - bitmapKnob.height * 2,
                (pointBoundLT.x + pointBoundLB.x) / 2 + bitmapKnob.width * 2,
                (pointBoundLT.y + pointBoundLB.y) / 2 + bitmapKnob.height * 2
            ).contains(x, y)
        ) {
            transformKnob = 8
        } else if(type==0){
            //旋转把手
            val rotateKnobRect = RectF()
            val point=getRotatePoint()
            rotateKnobRect.left = point.x - bitmapRotateKnob.width * 2
            rotateKnobRect.top = point.y - bitmapRotateKnob.height * 2
            rotateKnobRect.right = point.x + bitmapRotateKnob.width * 2
            rotateKnobRect.bottom = point.y + bitmapRotateKnob.height * 2
            if (rotateKnobRect.contains(x, y)) {
                transformKnob = 9
                // perX and perY hold the down point here, so the first rotation step is measured
                // from the anchor-to-touch vector.
                mLastVector.set(perX - anchorX, perY - anchorY)
            }
        }
        return transformKnob
    }

    /**
     * 获取旋转把手位置
     */
    private fun getRotatePoint():PointF{
        // Points from the top midpoint toward LT and RT, from pointXY with length 150, are turned
        // about the midpoint by 90°. They turn 270° instead if transformMatrix mirrors x, plus
        // 180° if it mirrors y. The result farther from the anchor is used, so the handle sits
        // outside the frame.
        val x=(pointBoundLT.x + pointBoundRT.x) / 2
        val y=(pointBoundLT.y + pointBoundRT.y) / 2
        //分别得到两个点p1包含原点到目标点的长度p2,包含-90度旋转这个长度后的xy,90度旋转后的xy
        val p1= pointXY(PointF(x,y), pointBoundLT,150f)
        val p2= pointXY(PointF(x,y), pointBoundRT,150f)
        val scale = FloatArray(9)
        transformMatrix.getValues(scale)
        val scaleX = if (scale[Matrix.MSCALE_X] < 0) -1 else 1
        val scaleY = if (scale[Matrix.MSCALE_Y] < 0) -1 else 1
        // When both axes are mirrored, 270 + 180 = 450, which the loops wrap to 90.
        var matrixDegree=if (scaleX < 0) 270 else 90
        matrixDegree+=if (scaleY < 0) 180 else 0
        while (matrixDegree < 0) matrixDegree += 360
        while (matrixDegree >= 360) matrixDegree -= 360
        val n1x=x + (p1.x-x) * cos(Math.toRadians(matrixDegree.toDouble())) - (p1.y-y) * sin(Math.toRadians(matrixDegree.toDouble()))
        val n1y=y + (p1.x-x) * sin(Math.toRadians(matrixDegree.toDouble())) + (p1.y-y) * cos(Math.toRadians(matrixDegree.toDouble()))
        val distance1=distance(n1x,n1y,anchorX,anchorY)

        val n2x=x + (p2.x-x) * cos(Math.toRadians(matrixDegree.toDouble())) - (p2.y-y) * sin(Math.toRadians(matrixDegree.toDouble()))
        val n2y=y + (p2.x-x) * sin(Math.toRadians(matrixDegree.toDouble())) + (p2.y-y) * cos(Math.toRadians(matrixDegree.toDouble()))
        val distance2=distance(n2x,n2y,anchorX,anchorY)

        // Example: midpoint (100,0), anchor (100,50) and offsets (−150,0) and (150,0). A 90° turn
        // gives (100,−150) and (100,150), which are 200 and 100 from the anchor, so (100,−150)
        // above the top edge is returned.
        return if(distance2>distance1){
            PointF(n2x.toFloat(),n2y.toFloat())
        }else{
            PointF(n1x.toFloat(),n1y.toFloat())
        }
    }


    /**
     * 平移、缩放、旋转边框
     */
    fun setInnerMatrix(dx:Float= 0f,dy:Float= 0f,sc:Float= 1f, r:Float= 0f,
                       centerX: Float = anchorX, centerY: Float = anchorY){
        // The steps are composed as translate, then scale, then rotate, the last two about the
        // given centre, which defaults to the anchor at call time. The combined matrix moves all
        // four corners, is reset, and updateMatrix recomputes the output.
        currentMatrix.postTranslate(dx,dy)
        currentMatrix.postScale(sc,sc, centerX,centerY)
        currentMatrix.postRotate(r, centerX,centerY)

        applyMatrix(currentMatrix)
        currentMatrix.reset()
        updateMatrix()
    }

    /**
     * Maps srcPoint through matrix into destPoint; the source and destination may be the same
     * object because the coordinates are copied into an array first.
     */
    fun applyMatrix(destPoint:PointF,srcPoint: PointF,matrix: Matrix){
        val src= floatArrayOf(srcPoint.x, srcPoint.y)
        matrix.mapPoints(src)
        destPoint.set(src[0],src[1])
    }
    fun applyMatrix(destPoint:PointF,matrix: Matrix){
        applyMatrix(destPoint,destPoint,matrix)
    }
    /**
     * Moves all four current corners in place.
     */
    fun applyMatrix(matrix: Matrix){
        applyMatrix(pointBoundLT,matrix)
        applyMatrix(pointBoundLB,matrix)
        applyMatrix(pointBoundRT,matrix)
        applyMatrix(pointBoundRB,matrix)
    }

    /**
     * 更新matrix
     */
    fun updateMatrix(irremovable:Boolean=false){
        // The output maps raw corners to current corners. Both sets are copied and, when
        // initMatrix is set and not identity, pulled back through its inverse, so the mapping is
        // expressed in content coordinates rather than screen coordinates.
        transformMatrix.reset()

        val src_ltp1=copy(rawPointBoundLT);
        val src_rtp1=copy(rawPointBoundRT);
        val src_lbp1=copy(rawPointBoundLB);
        val src_rbp1=copy(rawPointBoundRB);

        val ltp1=copy(pointBoundLT);
        val rtp1=copy(pointBoundRT);
        val lbp1=copy(pointBoundLB);
        val rbp1=copy(pointBoundRB);

        if(initMatrix!=null && !initMatrix!!.isIdentity){
            val initMatrixInvert=Matrix()
            initMatrix!!.invert(initMatrixInvert)
            applyMatrix(src_ltp1,initMatrixInvert)
            applyMatrix(src_rtp1,initMatrixInvert)
            applyMatrix(src_lbp1,initMatrixInvert)
            applyMatrix(src_rbp1,initMatrixInvert)
            applyMatrix(ltp1,initMatrixInvert)
            applyMatrix(rtp1,initMatrixInvert)
            applyMatrix(lbp1,initMatrixInvert)
            applyMatrix(rbp1,initMatrixInvert)
        }
        // Four point pairs in LT, RT, RB, LB order make setPolyToPoly produce a full perspective
        // matrix. With identity initMatrix, a raw rectangle (0,0)-(100,50) and every current
        // corner moved by (10,0), the result is a translation of 10 in x.
        transformMatrix.setPolyToPoly(
            floatArrayOf(src_ltp1.x,src_ltp1.y,src_rtp1.x,src_rtp1.y,src_rbp1.x,src_rbp1.y,src_lbp1.x,src_lbp1.y),0,
            floatArrayOf(ltp1.x,ltp1.y,rtp1.x,rtp1.y,rbp1.x,rbp1.y,lbp1.x,lbp1.y),0,4)

        // irremovable is passed on unchanged; only the touch-up path and an instant flip pass
        // true.
        transformMatrixListener?.invoke(transformMatrix,irremovable)
    }

    /**
     * 计算两点之间距离
     */
    fun distanceByEvent(event: MotionEvent): Float {
        // With fewer than two pointers the spacing is 0, which is why callers guard their
        // divisions.
        if(event.pointerCount<2){
            return 0f
        }
        return distance(event.getX(0),event.getY(0),event.getX(1),event.getY(1))
    }
    /**
     * 播放动画
     * @param flipType 翻转类型 0:水平翻转, 1:垂直翻转
     * @param matrix 平滑动画主要靠此矩阵
     * @param time 播放时长
     */
    fun transformAnimator(flipType: Int,matrix: Matrix,time: Long){
        // Start corners are kept in ls_*, and the targets are the current corners pushed through
        // matrix, in LT, RT, RB, LB order.
        val ls_ltp1=copy(pointBoundLT);
        val ls_rtp1=copy(pointBoundRT);
        val ls_rbp1=copy(pointBoundRB);
        val ls_lbp1=copy(pointBoundLB);

        val ltp1=copy(pointBoundLT);
        val rtp1=copy(pointBoundRT);
        val rbp1=copy(pointBoundRB);
        val lbp1=copy(pointBoundLB);

        val matrixList= arrayOf(ltp1,rtp1,rbp1,lbp1)
        matrixList.forEach {
            transform(it,matrix)
        }
        // A zero duration applies the target at once, sends the final matrix with the flag set,
        // clears isAnimation and sends the end callback; no start callback is sent in this case.
        if(time==0L){
            pointBoundLT.set(ltp1)
            pointBoundRT.set(rtp1)
            pointBoundRB.set(rbp1)
            pointBoundLB.set(lbp1)
            updateMatrix(true)
            isAnimation=false
            transformOnceMatrixListener?.invoke(3,if(flipType==0) 606 else 607)
            return
        }
        // The start callback fires here, while the animator is being configured and before
        // start().
        val valueAnimator=ValueAnimator.ofFloat(0f,1f).apply {
            duration=time
            interpolator=DecelerateInterpolator(1f)
            transformOnceMatrixListener?.invoke(1,-1)
        }
        // Each frame places every corner the eased fraction of the way from start to target; an
        // animatedValue of 0.5 puts a corner going from (0,0) to (100,0) at (50,0).
        valueAnimator.addUpdateListener {
            val value=it.animatedValue as Float
            val ltp=PointF(ls_ltp1.x+(ltp1.x-ls_ltp1.x)*value,ls_ltp1.y+(ltp1.y-ls_ltp1.y)*value)
            val rtp=PointF(ls_rtp1.x+(rtp1.x-ls_rtp1.x)*value,ls_rtp1.y+(rtp1.y-ls_rtp1.y)*value)
            val rbp=PointF(ls_rbp1.x+(rbp1.x-ls_rbp1.x)*value,ls_rbp1.y+(rbp1.y-ls_rbp1.y)*value)
            val lbp=PointF(ls_lbp1.x+(lbp1.x-ls_lbp1.x)*value,ls_lbp1.y+(lbp1.y-ls_lbp1.y)*value)
            pointBoundLT.x=ltp.x
            pointBoundLT.y=ltp.y
            pointBoundRT.x=rtp.x
            pointBoundRT.y=rtp.y
            pointBoundRB.x=rbp.x
            pointBoundRB.y=rbp.y
            pointBoundLB.x=lbp.x
            pointBoundLB.y=lbp.y
            updateMatrix()
            invalidate()

            transformOnceMatrixListener?.invoke(2,-1)
        }
        valueAnimator.addListener(object:Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {

            }

            // Ending clears isAnimation so touches and flips work again, and reports 606 for a
            // horizontal flip or 607 for a vertical one.
            override fun onAnimationEnd(animation: Animator) {
                isAnimation=false
                transformOnceMatrixListener?.invoke(3,if(flipType==0) 606 else 607)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        valueAnimator.start()
    }

    /**
     * 初始化像素坐标
     */
    fun initPixelBounds(leftTop:FloatArray,rightTop:FloatArray,rightBottom:FloatArray,leftBottom:FloatArray){
        // Each array holds x at index 0 and y at index 1. New raw objects are created, the frame
        // is marked shown, and resetTransform copies them into the current corners.
        rawPointBoundLT = PointF(leftTop[0], leftTop[1])
        rawPointBoundRT = PointF(rightTop[0], rightTop[1])
        rawPointBoundLB = PointF(leftBottom[0], leftBottom[1])
        rawPointBoundRB = PointF(rightBottom[0], rightBottom[1])
        setStartShow()
        resetTransform()
    }

    /**
     * 设置显示状态
     */
    fun setStartShow(isStart: Boolean = true){
        isInitBounds=isStart
    }

    /**
     * 重置变换
     */
    fun resetTransform(){
        // The current corners become copies, not aliases, of the raw ones, so editing them leaves
        // the raw set intact for updateMatrix. postInvalidate lets this run off the UI thread.
        transformMatrix.reset()
        currentMatrix.reset()
        pointBoundLT= copy(rawPointBoundLT)
        pointBoundLB= copy(rawPointBoundLB)
        pointBoundRT= copy(rawPointBoundRT)
        pointBoundRB= copy(rawPointBoundRB)
        postInvalidate()
    }

    /**
     * 垂直翻转
     */
    fun flipVertical(){
        // A running flip blocks another; isAnimation is set here and cleared by transformAnimator.
        if(isAnimation){return}
        isAnimation=true
        updateAnchor()
        // The mirror is built by turning by the initMatrix angle about the anchor, flipping y,
        // then turning back, so the flip axis follows that angle. At angle 0 a point (x,y) goes to
        // (x, 2·anchorY − y), so with anchorY 25, y = 0 goes to 50. The 400 ms animation reports
        // flipType 1.
        var matrixAngle=if(initMatrix!=null) getMatrixAngle(initMatrix!!) else 0f
        val matrix=Matrix()
        matrix.postRotate(matrixAngle, anchorX,anchorY)
        matrix.postScale(1f, -1f, anchorX, anchorY)
        matrix.postRotate(-matrixAngle, anchorX,anchorY)
        transformAnimator(1,matrix,400L)
    }

    /**
     * 水平翻转
     */
    fun flipHorizontal(){
        if(isAnimation){return}
        isAnimation=true
        updateAnchor()
        // Same as flipVertical with x mirrored: at angle 0, (x,y) goes to (2·anchorX − x, y),
        // reported as flipType 0.
        var matrixAngle=if(initMatrix!=null) getMatrixAngle(initMatrix!!) else 0f
        val matrix = Matrix()
        matrix.postRotate(matrixAngle, anchorX,anchorY)
        matrix.postScale(-1f, 1f, anchorX, anchorY)
        matrix.postRotate(-matrixAngle, anchorX,anchorY)
        transformAnimator(0,matrix,400L)
    }


    /**
     * 根据matrix更新变形位置
     */
    fun transformUIByMatrix(matrix: Matrix?){
        // Rebuilds the current corners from the raw ones and a content-space matrix. Raw corners
        // go into content space through the inverse of initMatrix, then through matrix, then back
        // to the screen through initMatrix. A null matrix returns the corners to their raw
        // positions. Neither updateMatrix nor the listeners are called.
        val rla_ltp1=copy(rawPointBoundLT);
        val rla_rtp1=copy(rawPointBoundRT);
        val rla_rbp1=copy(rawPointBoundRB);
        val rla_lbp1=copy(rawPointBoundLB);

        if(initMatrix!=null && !initMatrix!!.isIdentity){
            val invertMatrix=Matrix()
            initMatrix!!.invert(invertMatrix)
            applyMatrix(rla_ltp1,invertMatrix)
            applyMatrix(rla_rtp1,invertMatrix)
            applyMatrix(rla_rbp1,invertMatrix)
            applyMatrix(rla_lbp1,invertMatrix)
        }

        if (matrix != null) {
            transform(rla_ltp1,matrix)
            transform(rla_rtp1,matrix)
            transform(rla_rbp1,matrix)
            transform(rla_lbp1,matrix)
        }

        if(initMatrix!=null && !initMatrix!!.isIdentity){
            applyMatrix(rla_ltp1,initMatrix!!)
            applyMatrix(rla_rtp1,initMatrix!!)
            applyMatrix(rla_rbp1,initMatrix!!)
            applyMatrix(rla_lbp1,initMatrix!!)
        }

        pointBoundLT.set(rla_ltp1)
        pointBoundRT.set(rla_rtp1)
        pointBoundRB.set(rla_rbp1)
        pointBoundLB.set(rla_lbp1)

        postInvalidate()
    }

    /**
     * 根据matrix更新位置坐标信息
     */
    fun updateInitMatrix(oldmatrix:Matrix?,newmatrix:Matrix?){
        // When the canvas matrix changes, raw and current corners are pulled back through the old
        // matrix (unless it is null or identity) and pushed through the new one, so the frame
        // stays on the same content. An old scale of 2 and a new scale of 3 move (100,0) to (50,0)
        // and then to (150,0). If the new matrix is null or identity, nothing is written.
        val rla_ltp1=copy(rawPointBoundLT);
        val rla_rtp1=copy(rawPointBoundRT);
        val rla_rbp1=copy(rawPointBoundRB);
        val rla_lbp1=copy(rawPointBoundLB);

        val la_ltp1=copy(pointBoundLT);
        val la_rtp1=copy(pointBoundRT);
        val la_rbp1=copy(pointBoundRB);
        val la_lbp1=copy(pointBoundLB);

        if(oldmatrix!=null && !oldmatrix.isIdentity){
            val invertMatrix=Matrix()
            oldmatrix.invert(invertMatrix)
            applyMatrix(rla_ltp1,invertMatrix)
            applyMatrix(rla_rtp1,invertMatrix)
            applyMatrix(rla_rbp1,invertMatrix)
            applyMatrix(rla_lbp1,invertMatrix)
            applyMatrix(la_ltp1,invertMatrix)
            applyMatrix(la_rtp1,invertMatrix)
            applyMatrix(la_rbp1,invertMatrix)
            applyMatrix(la_lbp1,invertMatrix)
        }

        if (newmatrix != null && !newmatrix.isIdentity) {
            transform(rla_ltp1,newmatrix)
            transform(rla_rtp1,newmatrix)
            transform(rla_rbp1,newmatrix)
            transform(rla_lbp1,newmatrix)

            rawPointBoundLT.set(rla_ltp1)
            rawPointBoundRT.set(rla_rtp1)
            rawPointBoundRB.set(rla_rbp1)
            rawPointBoundLB.set(rla_lbp1)

            transform(la_ltp1,newmatrix)
            transform(la_rtp1,newmatrix)
            transform(la_rbp1,newmatrix)
            transform(la_lbp1,newmatrix)

            pointBoundLT.set(la_ltp1)
            pointBoundRT.set(la_rtp1)
            pointBoundRB.set(la_rbp1)
            pointBoundLB.set(la_lbp1)

        }
    }

    /**
     * Knob bitmap; its width and height centre the drawn knobs and size the corner and edge hit
     * boxes.
     */
    private fun createBitmapKnob(context: Context): Bitmap {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    /**
     * Bitmap drawn by drawTest; its size sets the factors that stretch it to the view.
     */
    private fun createBitmapTest(context: Context): Bitmap {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    /**
     * Rotate-handle bitmap; its size sets the handle's hit box and centres the drawn handle.
     */
    private fun createBitmapRotateKnob(context: Context): Bitmap {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    /**
     * Anchor marker bitmap, centred on the anchor while rotating.
     */
    private fun createBitmapAnchor(context: Context): Bitmap {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    private fun createPaintBounds(): Paint {
        return Paint()
    }

    private fun createPaintKnobLine(): Paint {
        return Paint()
    }

    private fun createPaintAngleTextBackground(): Paint {
        return Paint()
    }

    /**
     * Paint for the angle text; drawRotateText reads its font metrics to place the baseline.
     */
    private fun createPaintAngleText(context: Context): Paint {
        return Paint()
    }

    /**
     * Each lazy point field gets a single PointF here, which is then updated in place with set.
     */
    private fun createLastMidPoint(): PointF {
        return PointF()
    }

    private fun createBgLastPos(): PointF {
        return PointF()
    }

    private fun createLastVector(): PointF {
        return PointF()
    }
}
