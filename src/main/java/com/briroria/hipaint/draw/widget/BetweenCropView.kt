/*
 * Draws an adjustable crop frame over an image and lets the user drag its corners, sides or
 * interior to change it. The frame edges and the image limits (mOri*) are stored in image
 * coordinates. canvasMatrix maps them to view pixels for drawing, and its inverse maps each touch
 * back into image units. A gesture runs doTouchDown, which picks a handle into mTouchState and
 * snapshots the corners, then doTouchMove for each event, which edits the edges by mode and
 * handle, then doTouchUp, which puts reversed edges back in order. Bound edits from reset,
 * setCropFrameWH, doTouchMove and doTouchUp end in checkAndRestrictBound, which pulls the frame
 * back inside the limits and invalidates.
 */
package com.briroria.hipaint.draw.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.briroria.app.base.extend.function.distance
import com.briroria.hipaint.common.base.Line
import com.briroria.hipaint.common.base.Point

import kotlin.math.cos
import kotlin.math.sin

class BetweenCropView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The secondary constructors pass null and 0 defaults down to the four-argument View
     * constructor.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    /**
     * These are the two values mCropMode is compared with. With any other value doTouchMove leaves
     * the edges alone but still restricts them and notifies the callback.
     */
    var CUSTOM_RATIO_MODE = 0
        private set
    val FIXED_RATIO_MODE = 1

    /**
     * Arm length of each corner mark in view pixels. onDraw draws on the canvas after its restore,
     * so the arms do not grow or shrink with zoom.
     */
    private val CORNER_PAINT_LENGTH = 80

    /**
     * Maps image coordinates, meaning the frame and the mOri limits, to view coordinates. onDraw
     * applies it to the corners and the touch handlers apply its inverse. Null acts as identity in
     * getCanvasZoom and getCanvasReverseMatrix.
     */
    var canvasMatrix: Matrix? = null
        set(value) {
            field = value
            invalidate()
        }

    private val mPaintFrame: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            color = Color.parseColor("#FFffffff")
            isDither = true
            strokeWidth = 3f
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }
    private val mPaintGuide: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            color = Color.parseColor("#FFCCCCCC")
            isDither = true
            strokeWidth = 1f
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }
    private val mPaintCorner: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            color = Color.parseColor("#FF00BFD6")
            isDither = true
            strokeWidth = 10f
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }
    private val mPaintOriFrame: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            color = Color.parseColor("#FFCCCCCC")
            alpha = 200
            isDither = true
            strokeWidth = 4f
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }

    /**
     * Public, and also set through setCropMode. reset forces it back to CUSTOM_RATIO_MODE. A
     * change made during a gesture takes effect on the next move event.
     */
    var mCropMode: Int = CUSTOM_RATIO_MODE
    /**
     * Current frame edges in image units. During a custom-mode drag, left can pass right or top
     * can pass bottom. onDraw draws them in order, and doTouchUp swaps them back.
     */
    private var mCroptop = 0
    private var mCropbottom = 0
    private var mCropleft = 0
    private var mCropright = 0
    /**
     * Derived from the edges by checkAndRestrictBound after every edit, so any value assigned here
     * holds only until that call.
     */
    private var mCropwidth = 0
    private var mCropheight = 0
    /**
     * The frame handed to setInitCropBound; reset copies it back into the current edges.
     */
    private var mOldCroptop = 0
    private var mOldCropbottom = 0
    private var mOldCropleft = 0
    private var mOldCropright = 0
    /**
     * Image limits. Touches are clamped to them, and checkAndRestrictBound keeps the frame inside
     * them.
     */
    private var mOritop = 0
    private var mOribottom = 0
    private var mOrileft = 0
    private var mOriright = 0

    private var callback: CropCallbackListener? = null

    /**
     * Called after each move event and at touch up, once the bounds are already restricted, so a
     * listener reading getCropFrameBound sees the final values for that event.
     */
    fun interface CropCallbackListener {
        fun refreshCropUI()
    }

    fun setCallback(callback: CropCallbackListener?) {
        this.callback = callback
    }

    fun setCropMode(mode: Int) {
        mCropMode = mode
    }

    /**
     * The handle chosen at press time. With NO_CARE, move events change no edges and only re-run
     * the bound check.
     */
    enum class TouchStatus {
        NO_CARE, BOTTOM_LEFT, TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT,
        LEFT_SIDE, TOP_SIDE, RIGHT_SIDE, BOTTOM_SIDE, MOVE
    }

    private var mTouchState = TouchStatus.NO_CARE
    /**
     * Hit radius in view pixels. doTouchDown divides it by the canvas zoom, so at zoom 2 a handle
     * is caught within 25 image units.
     */
    private val TOUCH_SIZE = 50

    /**
     * Corner snapshots taken at touch down. In fixed-ratio corner drags, the corner opposite the
     * handle is the scale pivot, and all four are rescaled in place on each event.
     */
    private var mBLPt: Point? = null
    private var mTLPt: Point? = null
    private var mTRPt: Point? = null
    private var mBRPt: Point? = null
    /**
     * Previous touch point in image units, clamped to the limits. doTouchMove measures its deltas
     * and scale ratios against it.
     */
    private var downX = 0f
    private var downY = 0f

    fun setInitCropBound(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        orileft: Int,
        oritop: Int,
        oriright: Int,
        oribottom: Int
    ) {
        // The limits are stored before reset, because reset's checkAndRestrictBound clamps against
        // them.
        mOldCropleft = left
        mOldCroptop = top
        mOldCropright = right
        mOldCropbottom = bottom
        mOrileft = orileft
        mOritop = oritop
        mOriright = oriright
        mOribottom = oribottom
        reset()
    }

    /**
     * Restores the initial frame and the custom mode. The frame is then fitted into the limits,
     * keeping its aspect ratio if an edge sticks out.
     */
    fun reset() {
        mCropMode = CUSTOM_RATIO_MODE

        mCropleft = mOldCropleft
        mCroptop = mOldCroptop
        mCropright = mOldCropright
        mCropbottom = mOldCropbottom

        checkAndRestrictBound(false)
    }

    fun setCropFrameWH(width: Int, height: Int) {
        mCropwidth = width
        mCropheight = height
        // Keeps the current centre. Halving is integer, so an odd size loses a pixel: width 101
        // around centre 50 gives left 0 and right 100, a width of 100.
        val centerX = mCropleft + Math.abs(mCropright - mCropleft) / 2
        val centerY = mCroptop + Math.abs(mCropbottom - mCroptop) / 2

        mCroptop = centerY - height / 2
        mCropbottom = centerY + height / 2

        mCropleft = centerX - width / 2
        mCropright = centerX + width / 2
        // Restricting may shrink an oversized request to fit the limits, keeping its ratio, so the
        // final frame can be smaller than asked.
        checkAndRestrictBound(false)
    }

    /**
     * 获取框体Bound
     */

    fun getCropFrameBound(): Rect {
        // Returns a new Rect on each call. In the middle of a custom drag its left may exceed
        // right, or top exceed bottom.
        return Rect(mCropleft, mCroptop, mCropright, mCropbottom)
    }


    /**
     * With isMoving false, each edge past its limit is set to the limit, and the other dimension
     * is scaled by the same factor around its centre, so the aspect ratio stays. Edges are handled
     * left, top, right, bottom, each step using the values the step before it left. With isMoving
     * true, the frame is shifted back without resizing.
     */
    fun checkAndRestrictBound(isMoving: Boolean) {
        if (!isMoving) {
            if (mCropleft < mOrileft) {
                var oldBottom = mCropbottom
                var oldTop = mCroptop
                var oldRight = mCropright
                var oldLeft = mCropleft
                // Example: left -20, right 80, top 0, bottom 100, limit left 0. The width goes
                // from 100 to 80, so tempHeight = (100*80/100 - 100)/2 = -10. Top becomes 10 and
                // bottom 90, giving 80 by 80. toInt truncates toward zero.
                var tempHeight = (((((oldBottom - oldTop) * 1f) *
                        ((oldRight - mOrileft) * 1f) /
                        ((oldRight - oldLeft)) - (oldBottom - oldTop)) / 2)).toInt()
                mCropleft = mOrileft
                mCroptop = oldTop - tempHeight
                mCropbottom = oldBottom + tempHeight
            }
            if (mCroptop < mOritop) {
                var oldBottom = mCropbottom
                var oldTop = mCroptop
                var oldRight = mCropright
                var oldLeft = mCropleft
                // Same scaling for the top edge. Example: top -50, bottom 50, left 0, right 100,
                // limit top 0. Then tempWidth = (50*100/100 - 100)/2 = -25, so left becomes 25 and
                // right 75, keeping the 1:1 shape.
                var tempWidth =
                    (((((oldBottom - mOritop) * ((oldRight - oldLeft) * 1f) /
                            ((oldBottom - oldTop)) - (oldRight - oldLeft)) / 2))).toInt()
                mCroptop = mOritop
                mCropleft = oldLeft - tempWidth
                mCropright = oldRight + tempWidth
            }
            if (mCropright > mOriright) {
                var oldBottom = mCropbottom
                var oldTop = mCroptop
                var oldRight = mCropright
                var oldLeft = mCropleft
                // The new width is the distance from the old left edge to the right limit; the
                // height shrinks evenly above and below.
                var tempHeight = (((((oldBottom - oldTop) * 1f) *
                        ((mOriright - oldLeft) * 1f) /
                        ((oldRight - oldLeft)) - (oldBottom - oldTop)) / 2)).toInt()
                mCropright = mOriright
                mCroptop = oldTop - tempHeight
                mCropbottom = oldBottom + tempHeight
            }
            if (mCropbottom > mOribottom) {
                var oldBottom = mCropbottom
                var oldTop = mCroptop
                var oldRight = mCropright
                var oldLeft = mCropleft
                // The new height is the distance from the old top edge to the bottom limit; the
                // width shrinks evenly on both sides.
                var tempWidth =
                    (((((oldRight - oldLeft) * ((mOribottom - oldTop) * 1f) /
                            ((oldBottom - oldTop) * 1f) - (oldRight - oldLeft)) / 2))).toInt()
                mCropbottom = mOribottom
                mCropleft = oldLeft - tempWidth
                mCropright = oldRight + tempWidth
            }
            mCropheight = Math.abs(mCropbottom - mCroptop)
            mCropwidth = Math.abs(mCropright - mCropleft)
        } else {
            // Shift, not resize. Example: limits 0 to 100 and frame 90 to 130. The right edge is
            // over by 30, so left becomes 60 and right 100, and the width of 40 is kept.
            if (mCropleft < mOrileft) {
                mCropright += mOrileft - mCropleft
                mCropleft = mOrileft
            }
            if (mCropright > mOriright) {
                mCropleft += mOriright - mCropright
                mCropright = mOriright
            }
            if (mCroptop < mOritop) {
                mCropbottom += mOritop - mCroptop
                mCroptop = mOritop
            }
            if (mCropbottom > mOribottom) {
                mCroptop += mOribottom - mCropbottom
                mCropbottom = mOribottom
            }
        }
        // Recomputed here for both branches, so the size always matches the final edges.
        mCropheight = Math.abs(mCropbottom - mCroptop)
        mCropwidth = Math.abs(mCropright - mCropleft)
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    public override fun onDraw(canvas: Canvas) {
        // Float copies are put in order and clamped for display only. The stored edges are left as
        // they are.
        var left = mCropleft.toFloat()
        var top = mCroptop.toFloat()
        var right = mCropright.toFloat()
        var bottom = mCropbottom.toFloat()

        if (right < left) {
            left = right.also { right = left }
        }
        if (bottom < top) {
            top = bottom.also { bottom = top }
        }

        if (top < mOritop) {
            top = mOritop.toFloat()
        }
        if (left < mOrileft) {
            left = mOrileft.toFloat()
        }
        if (bottom > mOribottom) {
            bottom = mOribottom.toFloat()
        }
        if (right > mOriright) {
            right = mOriright.toFloat()
        }


        // cornerBL is bottom-left, cornerTL top-left, cornerBR bottom-right and cornerTR
        // top-right, before mapping.
        var cornerBL = Point(left, bottom)
        var cornerTL = Point(left, top)
        var cornerBR = Point(right, bottom)
        var cornerTR = Point(right, top)


        //1.获取画布操作矩阵
        canvas.save()
        val matrix = canvasMatrix
        canvas.concat(matrix)

        canvas.restore()


        //2.找出矩形四个角的相关点
        cornerTR.transform(matrix)
        cornerTL.transform(matrix)
        cornerBL.transform(matrix)
        cornerBR.transform(matrix)


        //3.画矩形框
        canvas.drawLine(cornerBL.x, cornerBL.y, cornerTL.x, cornerTL.y, mPaintFrame)
        canvas.drawLine(cornerTL.x, cornerTL.y, cornerTR.x, cornerTR.y, mPaintFrame)
        canvas.drawLine(cornerTR.x, cornerTR.y, cornerBR.x, cornerBR.y, mPaintFrame)
        canvas.drawLine(cornerBR.x, cornerBR.y, cornerBL.x, cornerBL.y, mPaintFrame)
        //4.基于矩形，再构建4条线
        var lineLeft = Line(cornerTL, cornerBL)
        var lineTop = Line(cornerTL, cornerTR)
        var lineRight = Line(cornerTR, cornerBR)
        var lineBottom = Line(cornerBL, cornerBR)

        val pl_1 = lineLeft.getPointAtTarget(0.25f)
        val pl_2 = lineLeft.getPointAtTarget(0.5f)
        val pl_3 = lineLeft.getPointAtTarget(0.75f)

        val pt_1 = lineTop.getPointAtTarget(0.25f)
        val pt_2 = lineTop.getPointAtTarget(0.5f)
        val pt_3 = lineTop.getPointAtTarget(0.75f)

        val pr_1 = lineRight.getPointAtTarget(0.25f)
        val pr_2 = lineRight.getPointAtTarget(0.5f)
        val pr_3 = lineRight.getPointAtTarget(0.75f)

        val pb_1 = lineBottom.getPointAtTarget(0.25f)
        val pb_2 = lineBottom.getPointAtTarget(0.5f)
        val pb_3 = lineBottom.getPointAtTarget(0.75f)

        //画3个横线（上中下）
        canvas.drawLine(pl_1.x, pl_1.y, pr_1.x, pr_1.y, mPaintGuide)
        canvas.drawLine(pl_2.x, pl_2.y, pr_2.x, pr_2.y, mPaintGuide)
        canvas.drawLine(pl_3.x, pl_3.y, pr_3.x, pr_3.y, mPaintGuide)

        //画3个竖线（左中右）
        canvas.drawLine(pt_1.x, pt_1.y, pb_1.x, pb_1.y, mPaintGuide)
        canvas.drawLine(pt_2.x, pt_2.y, pb_2.x, pb_2.y, mPaintGuide)
        canvas.drawLine(pt_3.x, pt_3.y, pb_3.x, pb_3.y, mPaintGuide)


        //5.角度
        val angleLeft = lineLeft.getAngle().toDouble()
        val angleTop = lineTop.getAngle().toDouble()
        val angleRight = lineRight.getAngle().toDouble()
        val angleBottom = lineBottom.getAngle().toDouble()

        //角的长度
        val length = CORNER_PAINT_LENGTH.toDouble()

        // bottom-left corner
        val pathBL = Path()
        pathBL.moveTo(
            (cornerBL.x - length * cos(angleLeft)).toFloat(),
            (cornerBL.y - length * sin(angleLeft)).toFloat()
        )
        pathBL.lineTo(cornerBL.x, cornerBL.y)
        pathBL.lineTo(
            (cornerBL.x + length * cos(angleBottom)).toFloat(),
            (cornerBL.y + length * sin(angleBottom)).toFloat()
        )
        canvas.drawPath(pathBL, mPaintCorner)

        // top-left corner
        val pathTL = Path()
        // TL is the start of both lineLeft and lineTop, so both arms add.
        pathTL.moveTo(
            (cornerTL.x + length * cos(angleLeft)).toFloat(),
            (cornerTL.y + length * sin(angleLeft)).toFloat()
        )
        pathTL.lineTo(cornerTL.x, cornerTL.y)
        pathTL.lineTo(
            (cornerTL.x + length * cos(angleTop)).toFloat(),
            (cornerTL.y + length * sin(angleTop)).toFloat()
        )
        canvas.drawPath(pathTL, mPaintCorner)

        // top-right corner
        val pathTR = Path()
        // TR is the start of lineRight, so that arm adds, and the end of lineTop, so that arm
        // subtracts.
        pathTR.moveTo(
            (cornerTR.x + length * cos(angleRight)).toFloat(),
            (cornerTR.y + length * sin(angleRight)).toFloat()
        )
        pathTR.lineTo(cornerTR.x, cornerTR.y)
        pathTR.lineTo(
            (cornerTR.x - length * cos(angleTop)).toFloat(),
            (cornerTR.y - length * sin(angleTop)).toFloat()
        )
        canvas.drawPath(pathTR, mPaintCorner)

        // bottom-right corner
        val pathBR = Path()
        // BR is the end of both lineRight and lineBottom, so both arms subtract.
        pathBR.moveTo(
            (cornerBR.x - length * cos(angleRight)).toFloat(),
            (cornerBR.y - length * sin(angleRight)).toFloat()
        )
        pathBR.lineTo(cornerBR.x, cornerBR.y)
        pathBR.lineTo(
            (cornerBR.x - length * cos(angleBottom)).toFloat(),
            (cornerBR.y - length * sin(angleBottom)).toFloat()
        )
        canvas.drawPath(pathBR, mPaintCorner)
    }

    private fun getCanvasZoom(): Float {
        // mapRadius(1f) gives the mean scale of the matrix. A uniform 2x zoom gives 2 at any
        // rotation, and a null matrix counts as 1.
        return if (canvasMatrix != null) canvasMatrix!!.mapRadius(1f) else 1f
    }

    private fun getCanvasReverseMatrix(): Matrix {
        // Starts as identity. Matrix.invert leaves it untouched when canvasMatrix cannot be
        // inverted, so in that case touches are used unmapped.
        val matrix = Matrix()
        if (canvasMatrix != null) {
            canvasMatrix!!.invert(matrix)
        }
        return matrix
    }

    fun doTouchDown(tx: Float, ty: Float) {
        val reverseMatrix = getCanvasReverseMatrix()
        val point = Point(tx, ty)
        point.transform(reverseMatrix)

        var x = point.x
        var y = point.y

        // Clamping means a press just outside the image acts as if it were on the image edge, so
        // it can still catch a frame corner or side lying on that edge.
        x = if (x < mOrileft) {
            mOrileft.toFloat()
        } else if (x > mOriright) {
            mOriright.toFloat()
        } else {
            x
        }
        y = if (y < mOritop) {
            mOritop.toFloat()
        } else if (y > mOribottom) {
            mOribottom.toFloat()
        } else {
            y
        }

        downX = x
        downY = y

        // Snapshots of the current edges. The hit tests below use them, and fixed-ratio corner
        // drags scale them.
        mTLPt = Point(mCropleft.toFloat(), mCroptop.toFloat())
        mBLPt = Point(mCropleft.toFloat(), mCropbottom.toFloat())
        mTRPt = Point(mCropright.toFloat(), mCroptop.toFloat())
        mBRPt = Point(mCropright.toFloat(), mCropbottom.toFloat())
        val zoom = getCanvasZoom()
        val touchSize = TOUCH_SIZE / zoom
        // first check corner touch，check 4 touch
        var distance: Float = this.distance(x, y, mBLPt!!.x, mBLPt!!.y)
        if (distance < touchSize) {
            mTouchState = TouchStatus.BOTTOM_LEFT
            return
        }
        distance = this.distance(x, y, mTLPt!!.x, mTLPt!!.y)
        if (distance < touchSize) {
            mTouchState = TouchStatus.TOP_LEFT
            return
        }
        distance = this.distance(x, y, mTRPt!!.x, mTRPt!!.y)
        if (distance < touchSize) {
            mTouchState = TouchStatus.TOP_RIGHT
            return
        }
        distance = this.distance(x, y, mBRPt!!.x, mBRPt!!.y)
        if (distance < touchSize) {
            mTouchState = TouchStatus.BOTTOM_RIGHT
            return
        }

        // check sideline

        val lineLeft = Line(mTLPt, mBLPt)
        // getClosestPoint may return null, and then that side is skipped. A returned point is
        // tested against the same radius as the corners.
        var pointProj = lineLeft.getClosestPoint(Point(x, y), 5f)
        if (pointProj != null) {
            distance = this.distance(x, y, pointProj.x, pointProj.y)
            if (distance < touchSize) {
                mTouchState = TouchStatus.LEFT_SIDE
                return
            }
        }

        val lineTop = Line(mTLPt, mTRPt)
        pointProj = lineTop.getClosestPoint(Point(x, y), 5f)
        if (pointProj != null) {
            distance = this.distance(x, y, pointProj.x, pointProj.y)
            if (distance < touchSize) {
                mTouchState = TouchStatus.TOP_SIDE
                return
            }
        }

        val lineRight = Line(mTRPt, mBRPt)
        pointProj = lineRight.getClosestPoint(Point(x, y), 5f)
        if (pointProj != null) {
            distance = this.distance(x, y, pointProj.x, pointProj.y)
            if (distance < touchSize) {
                mTouchState = TouchStatus.RIGHT_SIDE
                return
            }
        }

        val lineBtm = Line(mBLPt, mBRPt)
        pointProj = lineBtm.getClosestPoint(Point(x, y), 5f)
        if (pointProj != null) {
            distance = this.distance(x, y, pointProj.x, pointProj.y)
            if (distance < touchSize) {
                mTouchState = TouchStatus.BOTTOM_SIDE
                return
            }
        }

        // Now check if we have touched inside the rectangle area
        val cropBoundRect = RectF(
            mCropleft.toFloat(),
            mCroptop.toFloat(),
            mCropright.toFloat(),
            mCropbottom.toFloat()
        )
        // A press inside the frame that is near no handle starts MOVE. A press outside the frame
        // gives NO_CARE.
        if (cropBoundRect.contains(x, y)) {
            downY = y
            downX = x
            mTouchState = TouchStatus.MOVE
            return
        }

        mTouchState = TouchStatus.NO_CARE
    }

    /**
     * downX/downY hold the previous move point and are updated at the end, so MOVE deltas and
     * fixed-ratio scales are applied per event, not from the original press. A MOVE advances them
     * only by the whole units applied, so the fraction carries to the next event.
     */
    fun doTouchMove(tx: Float, ty: Float) {
        val reverseMatrix = getCanvasReverseMatrix()
        val point = Point(tx, ty)
        point.transform(reverseMatrix)
        var x = point.x
        var y = point.y

        // bounding check
        if (x < mOrileft) {
            x = mOrileft.toFloat()
        }
        if (x > mOriright) {
            x = mOriright.toFloat()
        }
        if (y < mOritop) {
            y = mOritop.toFloat()
        }
        if (y > mOribottom) {
            y = mOribottom.toFloat()
        }
        var isMoving = false
        if (mCropMode == CUSTOM_RATIO_MODE) {
            // Each handle sets only the edges it owns to the touch point. Dragging the left edge
            // past the right one leaves the edges reversed until doTouchUp.
            if (mTouchState == TouchStatus.BOTTOM_LEFT) {
                mCropbottom = y.toInt()
                mCropleft = x.toInt()
            } else if (mTouchState == TouchStatus.TOP_LEFT) {
                mCroptop = y.toInt()
                mCropleft = x.toInt()
            } else if (mTouchState == TouchStatus.TOP_RIGHT) {
                mCroptop = y.toInt()
                mCropright = x.toInt()
            } else if (mTouchState == TouchStatus.BOTTOM_RIGHT) {
                mCropbottom = y.toInt()
                mCropright = x.toInt()
            } else if (mTouchState == TouchStatus.RIGHT_SIDE) {
                mCropright = x.toInt()
            } else if (mTouchState == TouchStatus.TOP_SIDE) {
                mCroptop = y.toInt()
            } else if (mTouchState == TouchStatus.LEFT_SIDE) {
                mCropleft = x.toInt()
            } else if (mTouchState == TouchStatus.BOTTOM_SIDE) {
                mCropbottom = y.toInt()
            } else if (mTouchState == TouchStatus.MOVE) {
                val deltaX = (x - downX).toInt()
                mCropright += deltaX
                mCropleft += deltaX
                val deltaY = (y - downY).toInt()
                mCroptop += deltaY
                mCropbottom += deltaY
                x = downX + deltaX
                y = downY + deltaY
                isMoving = true
            }
        } else if (mCropMode == FIXED_RATIO_MODE) {
            // The scale is the distance from the pivot to this point over its distance to the
            // previous point. The pivot stays fixed and downX advances, so over a drag the product
            // equals the current distance over the distance at press. Example: TOP_LEFT with BR at
            // (100,100), previous point (0,0) and current (50,50) gives 70.7/141.4 = 0.5, so TL
            // becomes (50,50), TR (100,50) and BL (50,100).
            if (mTouchState == TouchStatus.BOTTOM_LEFT
                || mTouchState == TouchStatus.TOP_LEFT
                || mTouchState == TouchStatus.TOP_RIGHT
                || mTouchState == TouchStatus.BOTTOM_RIGHT
            ) {
                // need to know the direction of scale
                val matrix = Matrix()
                var scale: Float
                if (mTouchState == TouchStatus.TOP_LEFT) {
                    val pt1 = Line(mBRPt, Point(x, y)).length
                    val pt2 = Line(mBRPt, Point(downX, downY)).length
                    scale = pt1 / pt2
                    if (mBRPt != null) {
                        matrix.setScale(scale, scale, mBRPt!!.x, mBRPt!!.y)
                    }
                } else if (mTouchState == TouchStatus.BOTTOM_LEFT) {
                    val pt1 = Line(mTRPt, Point(x, y)).length
                    val pt2 = Line(mTRPt, Point(downX, downY)).length
                    scale = pt1 / pt2
                    if (mTRPt != null) {
                        matrix.setScale(scale, scale, mTRPt!!.x, mTRPt!!.y)
                    }
                } else if (mTouchState == TouchStatus.TOP_RIGHT) {
                    val pt1 = Line(mBLPt, Point(x, y)).length
                    val pt2 = Line(mBLPt, Point(downX, downY)).length
                    scale = pt1 / pt2
                    if (mBLPt != null) {
                        matrix.setScale(scale, scale, mBLPt!!.x, mBLPt!!.y)
                    }
                } else if (mTouchState == TouchStatus.BOTTOM_RIGHT) {
                    val pt1 = Line(mTLPt, Point(x, y)).length
                    val pt2 = Line(mTLPt, Point(downX, downY)).length
                    scale = pt1 / pt2
                    if (mTLPt != null) {
                        matrix.setScale(scale, scale, mTLPt!!.x, mTLPt!!.y)
                    }
                }
                // All four snapshots are scaled so that the next event starts from the new
                // corners. The pivot maps onto itself.
                mTLPt?.transform(matrix)
                mTRPt?.transform(matrix)
                mBRPt?.transform(matrix)
                mBLPt?.transform(matrix)

                // Edges are read from TL and BR only, truncated to whole units.
                mCroptop = if (mTLPt != null) mTLPt!!.y.toInt() else mCroptop
                mCropleft = if (mTLPt != null) mTLPt!!.x.toInt() else mCropleft
                mCropbottom = if (mBRPt != null) mBRPt!!.y.toInt() else mCropbottom
                mCropright = if (mBRPt != null) mBRPt!!.x.toInt() else mCropright

            } else if (mTouchState == TouchStatus.RIGHT_SIDE) {
                // The new width sets the height, with the top held fixed. Example: a frame 100
                // wide and 50 tall whose right edge is dragged from 100 to 150 gets bottom = 0 +
                // 150*50/100 = 75.
                var oldRight = mCropright
                var oldLeft = mCropleft
                var oldBottom = mCropbottom
                var oldTop = mCroptop
                mCropright = x.toInt()

                mCropbottom = oldTop +
                        ((mCropright - oldLeft).toFloat() *
                                (oldBottom - oldTop) /
                                (oldRight - oldLeft)).toInt()

            } else if (mTouchState == TouchStatus.TOP_SIDE) {
                // The new height sets the width, with the left edge held fixed and the right edge
                // moving.
                var oldRight = mCropright
                var oldLeft = mCropleft
                var oldBottom = mCropbottom
                var oldTop = mCroptop
                mCroptop = y.toInt()

                mCropright = oldLeft +
                        ((oldBottom - mCroptop).toFloat() *
                                (oldRight - oldLeft) /
                                (oldBottom - oldTop).toFloat()).toInt()

            } else if (mTouchState == TouchStatus.LEFT_SIDE) {
                // The new width sets the height, with the top held fixed and the bottom edge
                // moving.
                var oldRight = mCropright
                var oldLeft = mCropleft
                var oldBottom = mCropbottom
                var oldTop = mCroptop
                mCropleft = x.toInt()

                mCropbottom = oldTop +
                        ((oldRight - mCropleft).toFloat() *
                                (oldBottom - oldTop) /
                                (oldRight - oldLeft).toFloat()).toInt()

            } else if (mTouchState == TouchStatus.BOTTOM_SIDE) {
                // The new height sets the width, with the left edge held fixed and the right edge
                // moving.
                var oldRight = mCropright
                var oldLeft = mCropleft
                var oldBottom = mCropbottom
                var oldTop = mCroptop
                mCropbottom = y.toInt()

                mCropright = oldLeft +
                        ((mCropbottom - oldTop).toFloat() *
                                (oldRight - oldLeft) /
                                (oldBottom - oldTop)).toInt()

            } else if (mTouchState == TouchStatus.MOVE) {
                val deltaX = (x - downX).toInt()
                mCropright += deltaX
                mCropleft += deltaX

                val deltaY = (y - downY).toInt()
                mCroptop += deltaY
                mCropbottom += deltaY
                x = downX + deltaX
                y = downY + deltaY
                isMoving = true
            }
        }

        // make sure view stays in boundaries
        checkAndRestrictBound(isMoving)

        // record current point
        downX = x
        downY = y
        if (callback != null) {
            callback!!.refreshCropUI()
        }
    }

    /**
     * Ends the gesture, puts reversed edges back in order, fits the frame into the limits with the
     * ratio-keeping clamp, and then notifies the listener.
     */
    fun doTouchUp() {
        mTouchState = TouchStatus.NO_CARE
        // in case right is smaller than left, we have to flip the coord
        if (mCropright < mCropleft) {
            val tempX = mCropright
            mCropright = mCropleft
            mCropleft = tempX
        }
        if (mCropbottom < mCroptop) {
            val tempY = mCropbottom
            mCropbottom = mCroptop
            mCroptop = tempY
        }
        checkAndRestrictBound(false)
        if (callback != null) {
            callback!!.refreshCropUI()
        }
    }

    /**
     * Always consumes the event so the rest of the gesture arrives here. Only the first pointer's
     * coordinates are used, cancel ends the drag like up, and other actions are ignored.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> doTouchDown(event.x, event.y)
            MotionEvent.ACTION_MOVE -> doTouchMove(event.x, event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> doTouchUp()
            else -> {}
        }
        return true
    }

}
