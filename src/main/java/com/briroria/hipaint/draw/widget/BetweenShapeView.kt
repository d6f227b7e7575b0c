/*
 * Overlay view that turns touches into shapes drawn between layers: a line, circle or rectangle
 * (modes 1 to 3) or a polyline (mode 4). onTouchEvent first refuses input while any DrawUtil layer
 * lock is set, then sends each event by shapeMode to one of two handlers. The handlers update
 * downPoint, movePoint, pressure, tilt and brokenDotArray, then report through sendDrawListener to
 * listeners the owner sets. drawStartListener and drawFinishListener bracket each shape. In mode 4
 * the vertices persist across separate touches until the first dot is tapped or shapeMode changes,
 * and onDraw marks that first dot with a knob bitmap.
 */
package com.briroria.hipaint.draw.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.briroria.app.base.base.LanguageTool
import com.briroria.app.base.extend.function.distance
import com.briroria.app.base.extend.function.expand
import com.briroria.app.base.extend.function.getLineAngle
import com.briroria.app.base.extend.function.set
import com.briroria.app.base.extend.function.toDegree
import com.briroria.app.base.extend.function.transformCreate
import com.briroria.hipaint.draw.DrawUtil
import com.briroria.hipaint.draw.R
import com.briroria.hipaint.draw.ui.DrawMainUI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds all gesture state itself and draws nothing but the polyline knob; the shapes are drawn by
 * whoever handles the listener callbacks.
 */
class BetweenShapeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * True from the first polyline vertex until clearState, so a mode change knows an unfinished
     * polyline must still be closed with drawFinishListener.
     */
    var isBrokenDrawing = false
    //层之间的文档绘制模式，1 线、2圆、3矩形 4 折线
    var shapeMode: Int = 0
        set(value) {
            // Switching away while a polyline is in progress fires the finish callback first, so
            // the owner can close the open shape before the state is wiped.
            if (isBrokenDrawing && field == 4) {
                drawFinishListener?.invoke()
            }
            isBrokenDrawing = false
            field = value
            // Every mode change, even to the same value, drops the polyline vertices and resets
            // the insertion index.
            clearState()
        }

    //是否有移动 变量
    var isHaveMove = false

    //是否有下落 变量
    var isHaveDown = false

    private val downPoint by lazy { PointF() }
    private val movePoint by lazy { PointF() }
    /**
     * Pressure and tilt come from the latest accepted move and go to every draw callback along
     * with the points.
     */
    private var movePressure = 1f

    private var moveTilt: Float = 0f

    /**
     * 第一次按下的id点，在处理多根手指按下 和抬起相关逻辑
     */
    private var firstDownID = -1

    /**
     * Delayed main-thread jobs started when a secondary finger lifts; they are cancelled when the
     * first finger lifts and, for the type-change job, when another finger lands.
     */
    private var sendUpPointTypeChangeJob: Job? = null
    private var sendUpPointAllowedMoveJob: Job? = null

    var drawStartListener: (() -> Unit)? = null
    var drawFinishListener: (() -> Unit)? = null
    var getMatrixListener: (() -> Matrix)? = null

    /**
     * 是否允许拖动文档绘制。   在繁杂的多手指操作中，  为了让逻辑顺畅， 处理多手指操作时 都会禁止手指移动去绘制
     */
    private var isAllowedMove = true


    var drawShapeLineListener: ((Int, PointF, PointF, Float, Float) -> Unit)? = null
    var drawShapeCircleListener: ((Int, PointF, PointF, Float, Float) -> Unit)? = null
    var drawShapeRectListener: ((Int, PointF, PointF, Float, Float) -> Unit)? = null
    var drawShapeBrokenListener: ((FloatArray, FloatArray, Float, Float) -> Unit)? = null
    var touchEventWindowInterceptListener: ((Boolean) -> Unit)? = null


    /**
     * Polyline vertices in drawing order. Index 0 is the start dot, and tapping it ends the
     * polyline.
     */
    private val brokenDotArray = mutableListOf<PointF>()
    /**
     * Vertex index the current touch edits. It starts at 1, so a drag that begins on an empty list
     * puts the start at 0 and the moving end at 1.
     */
    private var brokenDotIndex = 1
    /**
     * Hit radius, in view pixels, around a vertex or along a segment when picking what a touch
     * lands on.
     */
    private val touchScope = 20f
    /**
     * Travel from the down point that a finger must exceed before its moves count as drawing,
     * which keeps taps and jitter from making shapes.
     */
    private val handGestureScope = 50f
    private val bitmapKnob by lazy {
        (ContextCompat.getDrawable(
            context,
            R.drawable.draw_between_transform_knob_icon
        ) as BitmapDrawable).bitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (shapeMode == 4) {
            try {
                if (brokenDotArray.isNotEmpty()) {
                    // Centres the knob bitmap on the first vertex, the dot that finishes the
                    // polyline when tapped.
                    canvas.drawBitmap(
                        bitmapKnob,
                        brokenDotArray[0].x - bitmapKnob.width / 2f,
                        brokenDotArray[0].y - bitmapKnob.height / 2f,
                        null
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (DrawUtil.isLockedGLCanvas || DrawUtil.isLockedGLCanvas_for_layergroup
            || DrawUtil.isLockedGLCanvas_for_mutiLayers
        ) {
            // While a layer is locked, a prompt text is posted to the main UI handler and the
            // event is consumed. The mutiLayers flag wins over the layergroup flag, which wins
            // over the plain lock.
            DrawMainUI.mHandler?.apply {
                val message: Message = obtainMessage(100)
                if (DrawUtil.isLockedGLCanvas_for_mutiLayers) {
                    message.obj =
                        LanguageTool.get(R.string.layers_disable_edit_prompt)
                } else if (DrawUtil.isLockedGLCanvas_for_layergroup) {
                    message.obj =
                        LanguageTool.get(R.string.toast_select_layer)
                } else {
                    message.obj =
                        LanguageTool.get(R.string.layer_disable_edit_prompt)
                }
                DrawMainUI.mHandler.sendMessage(message)
            }
            return true
        }

        return when (shapeMode) {
            4 -> {
                touchEventActionBroken(event)
            }

            else -> {
                touchEventActionNoBroken(event)
            }
        }
    }

    fun touchEventActionNoBroken(event: MotionEvent): Boolean {
        when (event.actionMasked) {

            // A new stroke re-enables moves and records the first pointer's id, so later
            // multi-touch events can tell the drawing finger from the others.
            MotionEvent.ACTION_DOWN, 211 -> {
                isHaveMove = false
                isAllowedMove = true
                //通知整个系统发送变化了
                drawStartListener?.invoke()
                firstDownID = event.getPointerId(0)
                downPoint.set(event)
            }
            //结束整个绘制过程
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, 212, 214 -> {

                // The window intercept is restored, and the stroke finishes only if the lifting
                // event still contains the first finger.
                touchEventWindowInterceptListener?.invoke(true)
                //如果该点击事件 是触发 第一次按下点的事件
                if (event.findPointerIndex(firstDownID) != -1) {
                    sendUpPointTypeChangeJob?.cancel()
                    sendUpPointAllowedMoveJob?.cancel()
                    drawFinishListener?.invoke()
                }
                isHaveMove = false
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger landing sends the pointer count as the touch type, so the
                // callback can tell multi-touch apart from an ordinary drag.
                sendDrawListener(event.pointerCount)
                if (event.findPointerIndex(firstDownID) != -1) {
                    sendUpPointTypeChangeJob?.cancel()
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                //如果是抬起事件的 id 是第一次点下的id则结束绘制过程； 如果不是，那么重新绘制前一个点
                if (event.actionIndex == event.findPointerIndex(firstDownID)) {
                    drawFinishListener?.invoke()
                } else {
                    // For the 180 ms after another finger lifts, moves are ignored; later the
                    // first finger, if still down, is reported again with touch type 1.
                    isAllowedMove = false
                    //减少双击触发疑似移动的会划线
                    sendUpPointAllowedMoveJob = GlobalScope.launch(Dispatchers.Main) {
                        delay(180)
                        isAllowedMove = true
                    }

                    //如果第一个按下点的id还没有抬起
                    if (event.findPointerIndex(firstDownID) != -1) {
                        sendUpPointTypeChangeJob?.cancel()
                        sendUpPointTypeChangeJob = GlobalScope.launch(Dispatchers.Main) {
                            delay(180)
                            sendDrawListener(1)
                        }
                    }

                }
                isHaveMove = false
            }

            MotionEvent.ACTION_MOVE, 213 -> {
                if (!isAllowedMove) {
                    return true
                }
                //只处理第一次按下的move事件。并判断是否需要发送移动事件
                if (event.actionIndex == event.findPointerIndex(firstDownID)) {
                    movePressure = event.pressure
                    moveTilt = event.getAxisValue(MotionEvent.AXIS_TILT)

                    movePoint.set(event)
                    //如果有移动过 那么后续的任何操作都是移动
                    if (isHaveMove) {
                        // Once the threshold has been crossed, every move of the first finger is
                        // reported, with the pointer count as the touch type.
                        sendDrawListener(event.pointerCount)
                    } else {
                        //判断移动的距离，超过 handGestureScope 才会触发移动
                        if (distance(
                                this,
                                downPoint,
                                movePoint
                            ) > handGestureScope
                        ) {
                            // Crossing handGestureScope is the point where the window intercept is
                            // turned off and the gesture becomes drawing. For example, a drag of
                            // 30 px sends nothing; one of 60 px starts it.
                            touchEventWindowInterceptListener?.invoke(false)
                            isHaveMove = true
                        }
                    }
                }
            }
        }
        return true
    }

    fun touchEventActionBroken(event: MotionEvent): Boolean {
        when (event.actionMasked) {

            MotionEvent.ACTION_DOWN, 211 -> {
                isHaveMove = false
                if (brokenDotArray.isNotEmpty()) {
                    // checkBrokenDownIndex can add the touch to the list, either inserted on a hit
                    // segment or appended at the end, so the list may already be one longer here.
                    brokenDotIndex = checkBrokenDownIndex(PointF().set(event))
                    // A touch counts as a drag at once only when it lands on the last index.
                    // Example: with 3 dots, a touch away from all of them appends as index 3,
                    // which is size-1, so the new end vertex follows the finger right away.
                    isHaveMove = brokenDotArray.size > 1 && (brokenDotArray.size - 1) == brokenDotIndex
                    if (isHaveMove) {
                        if (brokenDotArray.size > brokenDotIndex) {
                            // Replaces the vertex at brokenDotIndex with the exact touch position.
                            brokenDotArray.removeAt(brokenDotIndex)
                        }
                        brokenDotArray.add(brokenDotIndex, PointF().set(event))
                        sendDrawListener(0)
                    }
                }
                firstDownID = event.getPointerId(0)
                downPoint.set(event)

            }

            MotionEvent.ACTION_UP, 212 -> {
                // A tap on an empty polyline only places the start dot and the knob; the shape
                // begins with this first vertex.
                if (brokenDotArray.isEmpty()) {
                    touchEventWindowInterceptListener?.invoke(false)
                    brokenDotArray.add(PointF().apply { set(downPoint) })
                    drawStartListener?.invoke()
                    isBrokenDrawing = true
                    invalidate()
                } else if (!isHaveMove) {
                    // A tap, with no drag, on the start dot ends the polyline. A tap on any other
                    // vertex, or a segment insert that was never dragged, removes that vertex
                    // again.
                    if (brokenDotIndex == 0) {
                        drawFinishListener?.invoke()
                        clearState()
                        touchEventWindowInterceptListener?.invoke(true)
                    } else {
                        if (brokenDotArray.size > brokenDotIndex) {
                            brokenDotArray.removeAt(brokenDotIndex)
                        }
                        sendDrawListener(0)
                    }
                }
                isHaveMove = false
            }

            MotionEvent.ACTION_CANCEL, 214 -> {
                // Cancel follows the same tap rules as a lift, but never creates a start dot on an
                // empty list.
                if (!isHaveMove && brokenDotArray.isNotEmpty()) {
                    if (brokenDotIndex == 0) {
                        drawFinishListener?.invoke()
                        clearState()
                        touchEventWindowInterceptListener?.invoke(true)
                    } else {
                        if (brokenDotArray.size > brokenDotIndex) {
                            brokenDotArray.removeAt(brokenDotIndex)
                        }
                        sendDrawListener(0)
                    }
                }
                isHaveMove = false

            }

            MotionEvent.ACTION_MOVE, 213 -> {
                //只处理第一次按下的move事件。并判断是否需要发送移动事件
                if (event.actionIndex == event.findPointerIndex(firstDownID)) {
                    movePressure = event.pressure
                    moveTilt = event.getAxisValue(MotionEvent.AXIS_TILT)

                    movePoint.set(event)
                    if (distance(
                            this,
                            downPoint,
                            movePoint
                        ) > handGestureScope
                    ) {
                        // A drag that begins with no vertices puts the down point at index 0. With
                        // brokenDotIndex still 1, the block below then adds the finger as index 1,
                        // giving a two-point line.
                        if (brokenDotArray.isEmpty()) {
                            touchEventWindowInterceptListener?.invoke(false)
                            //向头 部移动节点
                            brokenDotArray.add(0, PointF().apply {
                                set(downPoint)
                            })
                            drawStartListener?.invoke()
                            isBrokenDrawing = true
                        }
                        isHaveMove = true
                    }
                    if (isHaveMove) {
                        // While dragging, the vertex at brokenDotIndex is replaced by the current
                        // position on each move and the whole polyline is resent.
                        if (brokenDotArray.size > brokenDotIndex) {
                            brokenDotArray.removeAt(brokenDotIndex)
                        }
                        brokenDotArray.add(brokenDotIndex, PointF().set(event))
                        sendDrawListener(0)
                    }
                }
                invalidate()
            }
        }


        return true
    }

    /**
     * Resets only polyline state; isHaveMove, firstDownID and any pending jobs stay as they are.
     */
    fun clearState() {
        isBrokenDrawing = false

        brokenDotArray.clear()
        brokenDotIndex = 1

        invalidate()
    }

    /**
     * Returns the index the touch should edit. A hit within touchScope of an existing dot returns
     * that dot's index. A hit on a segment inserts the touch before the segment's later dot and
     * returns that index. Anything else appends the touch and returns the last index. Both the
     * insert and the append change brokenDotArray.
     */
    fun checkBrokenDownIndex(point: PointF): Int {
        val previousDot = PointF()
        val currentDot = PointF()
        brokenDotArray.forEachIndexed { index, pointF ->
            currentDot.set(pointF)
            if (currentDot.expand(touchScope, touchScope).contains(point.x, point.y)) {
                return index
            } else if (index != 0) {
                // Both the later dot and the touch are rotated around the earlier dot by the same
                // matrix, so one axis-aligned RectF padded by touchScope can test the band around
                // the segment.
                val lineAngle = getLineAngle(previousDot, currentDot)
                val matrix = android.graphics.Matrix().apply {
                    setRotate(-toDegree(lineAngle), previousDot.x, previousDot.y)
                }
                val checkNodePoint = currentDot.transformCreate(matrix)
                val rect =
                    RectF(
                        previousDot.x - touchScope,
                        previousDot.y - touchScope,
                        checkNodePoint.x + touchScope,
                        checkNodePoint.y + touchScope
                    )
                val checkDownPoint = point.transformCreate(matrix)
                if (rect.contains(checkDownPoint.x, checkDownPoint.y)) {
                    brokenDotArray.add(index, point)
                    return index
                }
            }
            // The segment test at index 0 is skipped because previousDot holds no vertex until the
            // first pass stores it here.
            previousDot.set(currentDot)
        }

        brokenDotArray.add(point)
        return brokenDotArray.size - 1
    }

    /**
     * The touch type goes only to the line, circle and rectangle listeners. They receive the
     * view's own downPoint and movePoint objects, which later events overwrite.
     */
    fun sendDrawListener(touchType: Int = 0) {
        when (shapeMode) {
            1 -> {
                drawShapeLineListener?.invoke(touchType, downPoint, movePoint, movePressure, moveTilt)
            }

            2 -> {
                drawShapeCircleListener?.invoke(touchType, downPoint, movePoint, movePressure, moveTilt)
            }

            3 -> {
                drawShapeRectListener?.invoke(touchType, downPoint, movePoint, movePressure, moveTilt)
            }

            4 -> {
                if (brokenDotArray.isNotEmpty()) {
                    // The polyline is sent as parallel x and y arrays in vertex order. Nothing is
                    // sent while the list is empty.
                    val x = FloatArray(brokenDotArray.size)
                    val y = FloatArray(brokenDotArray.size)
                    brokenDotArray.forEachIndexed { index, pointF ->
                        x[index] = pointF.x
                        y[index] = pointF.y
                    }
                    drawShapeBrokenListener?.invoke(x, y, movePressure, moveTilt)
                }
            }


        }

    }


}
