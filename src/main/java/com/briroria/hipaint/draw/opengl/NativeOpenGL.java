/*
 * Bridges the Java drawing UI to a native library loaded under the name native-draw. That library
 * covers surface lifecycle, brush, layer, selection, filter, symmetry, GIF and shape work, all
 * exposed as native methods. The native side returns a long handle that surfaceCreate stores in
 * nativeEGLPtr. The few Java wrappers read that field at call time, while most public native
 * methods take the handle as an explicit first argument that callers must supply. Listener
 * interfaces are passed into register methods and per-call natives so pixel buffers, layer state,
 * matrices and filter values can come back to Java. Call order matters: surfaceCreate must run
 * before anything that reads nativeEGLPtr, and surfaceDestroyed sets it back to 0.
 */
package com.briroria.hipaint.draw.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.Surface;

import com.briroria.hipaint.draw.DrawUtil;

import java.nio.ByteBuffer;

/**
 * C++ 绘图底层类
 */
public class NativeOpenGL {

    /**
     * C++ EGL Ptr 类指针
     */
    public volatile long nativeEGLPtr = 0;

    static {
        // Runs once when the class is initialised, so every native method declared here binds to
        // this library; if the library cannot be found, loading throws UnsatisfiedLinkError and
        // the class cannot be used.
        System.loadLibrary("native-draw");
    }

    /**
     * C++ EGL 监听接口
     */
    public interface JNIEGLListener {
        void onEGLCreateFinish();
    }

    /**
     * OpenGL 基础操作环境准备就绪回调
     */
    public interface JNIOpenGLEnvironment {
        /**
         * Handed to the native side through nativeRegisterOpenGLEnvironmentListener, which, like
         * the other register methods, needs the live handle produced by surfaceCreate.
         */
        void onReadyEnvironment();
    }

    /**
     * EGLSurface 创建
     */
    public void surfaceCreate(Surface surface) {
        // Replaces nativeEGLPtr with the handle the native side returns. The field is volatile, so
        // a thread that reads it afterwards sees the new value; wrappers called before this runs
        // pass 0.
        nativeEGLPtr = nativeSurfaceCreate(surface);
    }

    private native long nativeSurfaceCreate(Surface surface);

    /**
     * EGLSurface 恢复
     */
    public void surfaceResume(Surface surface) {
        // Reuses the handle from surfaceCreate with a new Surface and leaves nativeEGLPtr
        // unchanged, so it relies on surfaceCreate having run and on surfaceDestroyed not having
        // cleared the field since.
        nativeSurfaceResume(nativeEGLPtr, surface);
    }

    private native void nativeSurfaceResume(long ptr, Surface surface);

    /**
     * EGLSurface 暂停
     */
    public void surfacePause() {
        // Passes the current handle without clearing it, so a later surfaceResume can pick the
        // same handle up again.
        nativeSurfacePause(nativeEGLPtr);
    }

    private native void nativeSurfacePause(long ptr);

    /**
     * EGLSurface 宽高变化，画布适配
     */
    public void surfaceChanged(int surfaceWidth, int surfaceHeight) {
        // Forwards the new width and height together with the handle as read at call time; nothing
        // is stored on the Java side.
        nativeSurfaceChanged(nativeEGLPtr, surfaceWidth, surfaceHeight);
    }

    private native void nativeSurfaceChanged(long ptr, int surfaceWidth, int surfaceHeight);

    /**
     * Takes the same arguments as the private nativeSurfaceChanged but is public, so a caller that
     * already holds a handle can pass it directly instead of going through the field.
     */
    public native void nativeSetSurfaceChanged(long ptr, int surfaceWidth, int surfaceHeight);

    /**
     * EGLSurface 销毁
     */
    public void surfaceDestroyed() {
        // The handle is passed to the native side before the field is cleared; swapping this line
        // with the next would send 0 instead of the live handle.
        nativeSurfaceDestroyed(nativeEGLPtr);
        // After this, every Java wrapper in the class, including undo and redo, passes 0 until the
        // next surfaceCreate.
        nativeEGLPtr = 0;
    }

    private native void nativeSurfaceDestroyed(long ptr);

    /**
     * 图层预览监听
     */
    public interface JNILayerPreviewPixelListener {
        /**
         * Receives a layer id, a byte array and its width and height. The same interface is used
         * for registerLayerPixelCallback and, per call, for getLayerThumbPixelByLayerId.
         */
        void onPixelData(int layerId, byte[] data, int width, int height);
    }

    /**
     * 图层预览数据注册监听器
     */
    public void registerLayerPixelCallback(JNILayerPreviewPixelListener listener) {
        // Reads nativeEGLPtr at call time, so registering before surfaceCreate or after
        // surfaceDestroyed sends a handle of 0.
        nativeRegisterLayerPixelCallback(nativeEGLPtr, listener);
    }

    private native void nativeRegisterLayerPixelCallback(long ptr, JNILayerPreviewPixelListener listener);

    /**
     * 保存图层数据
     */
    public interface JNISaveLayerPixelListener {
        /**
         * Has the same method shape as JNILayerPreviewPixelListener but is a separate type, so the
         * compiler keeps a save listener out of the preview registration and the reverse.
         */
        void onPixelData(int layerId, byte[] data, int width, int height);
    }

    /**
     * 自动保存数据注册监听器
     */
    public void registerSaveLayerPixelCallback(JNISaveLayerPixelListener listener) {
        // Reads the handle at call time like the preview registration; note that the native method
        // it calls ends in Listener while this wrapper ends in Callback.
        nativeRegisterSaveLayerPixelListener(nativeEGLPtr, listener);
    }

    private native void nativeRegisterSaveLayerPixelListener(long ptr, JNISaveLayerPixelListener listener);

    /**
     * 图层数据注册监听器
     */
    public interface JNILayerListener {
        /**
         * Each method carries one property value together with drawLayerId, the id of the layer it
         * belongs to.
         */
        void onLayerNameState(int drawLayerId, String title);

        void onLayerHintState(int drawLayerId, boolean hint);

        /**
         * alphaValue is a float here, while nativeLoadLayerParams takes alpha as an int and
         * nativeSetLayerAlphaById exists in both float and int forms, so check which form a value
         * is in before passing it back.
         */
        void onLayerAlphaValue(int drawLayerId, float alphaValue);

        void onLayerAlphaLockState(int drawLayerId, boolean alphaLockState);

        void onLayerBlendState(int drawLayerId, int blendId);

        void onLayerLockState(int drawLayerId, boolean lockState);

        void onLayerClipMaskState(int drawLayerId, boolean clipMask);

        void onLayerGifForeground(int drawLayerId, boolean foreground);

        void onLayerGifBackground(int drawLayerId, boolean background);

        /**
         * time is an int, the same type taken by nativeSetLayerGifTimeById and by the layerTime
         * argument of nativeLoadLayerParams.
         */
        void onLayerGifTime(int drawLayerId, int time);
    }

    /**
     * 注册图层数据监听器
     */
    public native void nativeRegisterLayerListener(long ptr, JNILayerListener listener);

    /**
     * 图层操作注册监听器
     */
    public interface JNIGlobalListener {
        /**
         * Unlike JNILayerListener these callbacks cover board-wide state: transform menu,
         * selection, layer order, background, filters, mask selector, history and GIF settings.
         */
        void onCanvasTransformType(int canvasTransformMenuState);

        /**
         * The layer id arrives as a long here, whereas most other layer ids in this class are int,
         * so narrow it with care before passing it to the int-based setters.
         */
        void onTransactionAction(int state, long nativeLayerId);

        void onSelectedLayer(int selectedLayerId);

        /**
         * Reports two layer ids, matching the pair of ids that nativeSwapLayerById takes.
         */
        void onSwapLayer(int selectedLayerA, int selectedLayerB);

        void onOpenTransform(boolean openState);

        /**
         * Reports the background colour as four floats including alpha, while
         * nativeSetLayerBackgroundColor and nativeInitLayerBackgroundColor take only r, g and b.
         */
        void onBackgroundColor(float r, float g, float b, float a);

        void onBackgroundColorHideState(boolean hide);

        void onOpenFilter(boolean openState);

        /**
         * 创建图层
         *
         * @param drawId       创建图层索引
         * @param layerName    图层名
         * @param layerVisible 图层是否可视
         * @param layerHint    图层是否有效
         */
        void onCreateLayer(int drawId, String layerName, int layerVisible, int layerHint);

        /**
         * 删除图层
         *
         * @param drawId 删除图层索引
         */
        void onDeleteLayer(int drawId);

        /**
         * 撤销重做
         *
         * @param state   撤销重做状态
         * @param weights 动作权重
         */
        void onUndoRedo(int state, int weights);

        /**
         * 开启画板画布剪裁模式回调
         *
         * @param state 开启 or 关闭
         */
        void onOpenMaskSelector(boolean state);

        /**
         * Gif 开启回调
         *
         * @param state 开启 or 关闭
         */
        void onOpenGIF(boolean state);

        /**
         * 洋葱皮强度
         *
         * @param onionskin 强度
         */
        void onGIFOnionskin(float onionskin);

        /**
         * 播放速度
         *
         * @param frameRate 播放速度
         */
        void onGIFFrameRate(int frameRate);

        /**
         * Reports angle, width, height and padding as floats, while nativeInitCanvasMeasure takes
         * the same four values as ints, so sending them back through that method drops any
         * fractional part.
         */
        void onCanvasMeasure(float angle, float width, float height, float padding);
    }

    /**
     * 注册全局操作数据监听器
     */
    public native void nativeRegisterGlobalListener(long ptr, JNIGlobalListener listener);

    /**
     * 撤销重做状态回调
     */
    public interface JNIHistoryRecordListener {
        /**
         * Three int states for undo, redo and the limit; the limit is configured through
         * nativeSetHistoryMaxCapacity, which takes it as a long.
         */
        void onHistoryRecord(int undoState, int redoState, int limitState);
    }

    /**
     * 注册撤销重做状态监听器
     */
    public native void nativeRegisterHistoryRecordListener(long ptr, JNIHistoryRecordListener listener);

    /**
     * 注册 C++ 所需环境初始化成功回调
     */
    public native void nativeRegisterOpenGLEnvironmentListener(long ptr, JNIOpenGLEnvironment listener);

    /**
     * 画笔预览图回调
     */
    public interface JNIBrushPreviewPixelListener {
        /**
         * This listener is passed with each nativeUpdatePaintPreview call rather than registered
         * once, and the req int appears in both the call and the callback.
         */
        void onPixelData(int req, byte[] data, int width, int height);
    }

    /**
     * 更新画笔预览
     *
     * @param expectWidth  期望宽
     * @param expectHeight 期望高
     */
    public native void nativeUpdatePaintPreview(long ptr, int req, float rotation, int expectWidth, int expectHeight, JNIBrushPreviewPixelListener listener);

    /**
     * 设置画笔大小
     *
     * @param size 画笔大小
     */
    public native void nativeSetPaintSize(long ptr, float size);

    /**
     * 设置画笔颜色
     *
     * @param r 颜色 R
     * @param g 颜色 G
     * @param b 颜色 B
     */
    public native void nativeSetPaintColor(long ptr, float r, float g, float b);

    /**
     * 设置笔刷类型
     *
     * @param classType 笔刷类型
     */
    public native void nativeSetPaintClassType(long ptr, int classType);

    /**
     * 设置笔刷预览图放大倍数
     *
     * @param scale 放大倍数
     */
    public native void nativeSetPaintPreviewScale(long ptr, float scale);

    /**
     * 设置画笔最大画笔大小.
     *
     * @param radius 最大半径.
     */
    public native void nativeSetPaintMaxSize(long ptr, float radius, float radius2);

    /**
     * 设置间距
     *
     * @param spacingMax 间距值
     */
    public native void nativeSetPaintSpacing(long ptr, float spacingMax);

    /**
     * 设置笔刷透明度
     */
    public native void nativeSetPaintAlpha(long ptr, float alpha);

    /**
     * 设置笔刷大小笔压
     */
    public native void nativeSetPaintPressureSize(long ptr, float value);

    /**
     * 设置笔刷不透明度笔压
     */
    public native void nativeSetPaintPressureFlow(long ptr, float value);

    /**
     * 设置笔刷压感曲线
     */
    public native void nativeSetPaintPressureCurve(long ptr, float value);

    /**
     * 设置笔锋长度
     */
    public native void nativeSetPaintTaperHeadLength(long ptr, float value);

    /**
     * 设置笔锋大小
     */
    public native void nativeSetPaintTaperHeadSize(long ptr, float value);

    /**
     * 设置笔刷末端长度
     */
    public native void nativeSetPaintTaperTailLength(long ptr, float value);

    /**
     * 设置笔刷末端大小
     */
    public native void nativeSetPaintTaperTailSize(long ptr, float value);

    /**
     * 设置笔刷纹理
     */
    public native void nativeSetPaintTexture(long ptr, byte[] data, float texWidth, float texHeight);

    /**
     * 设置笔刷纹理缩放
     */
    public native void nativeSetPaintTextureScale(long ptr, float scale);

    /**
     * 设置笔刷纹理深度
     */
    public native void nativeSetPaintTextureDepth(long ptr, float depth);

    /**
     * 设置笔刷纹理混合模式
     */
    public native void nativeSetPaintTextureBlendMode(long ptr, int blendMode);

    /**
     * 设置笔刷纹理亮度
     */
    public native void nativeSetPaintTextureBrightness(long ptr, int brightness);

    /**
     * 设置笔刷纹理对比度
     */
    public native void nativeSetPaintTextureContrast(long ptr, int contrast);

    /**
     * 设置笔刷纹理是否开启反转
     */
    public native void nativeSetPaintTextureIsInvert(long ptr, boolean invert);

    /**
     * 设置笔刷纹理是否开启 Glaze 模式
     */
    public native void nativeSetPaintTextureIsGlaze(long ptr, boolean glaze);

    /**
     * 设置笔刷纹理角度
     */
    public native void nativeSetPaintTextureAngle(long ptr, float angle);

    /**
     * 设置笔刷纹理随画笔大小缩放
     */
    public native void nativeSetPaintTextureIsScaleWithBySize(long ptr, boolean isScaleWithBySize);

    /**
     * 设置笔刷纹理用于笔头模式
     */
    public native void nativeSetPaintTextureIsForHeadtip(long ptr, boolean isForHeadtip);

    /**
     * 设置笔刷纹理XY偏移
     */
    public native void nativeSetPaintTextureOffsetXY(long ptr, float offset);

    /**
     * 设置画笔纹理笔压
     */
    public native void nativeSetPaintJitterTexturePressure(long ptr, float jitter);

    /**
     * 设置画笔纹理缩放抖动
     */
    public native void nativeSetPaintJitterTextureScale(long ptr, float jitter);

    /**
     * 设置画笔纹理抖动
     */
    public native void nativeSetPaintJitterTexturePosition(long ptr, float jitter);

    /**
     * 设置笔刷的头型（单个图元）
     */
    public native void nativeSetPaintHead(long ptr, byte[] data, float width, float height);

    /**
     * 设置笔刷的头型2（重复图元）
     */
    public native void nativeSetPaintHead2(long ptr, byte[] data, float width, float height);

    /**
     * 设置画笔头型角度抖动
     */
    public native void nativeSetPaintJitterStepAngle(long ptr, float angle);

    /**
     * 设置画笔头型大小抖动
     */
    public native void nativeSetPaintJitterStepSize(long ptr, float size);

    /**
     * 使用Head2模式时的图元间距
     */
    public native void nativeSetPaintHead2Gaps(long ptr, float gaps);

    /**
     * 设置笔刷Head2模式混合模式
     */
    public native void nativeSetPaintHead2BlendMode(long ptr, int blendMode);

    /**
     * 设置笔刷Head2模式角度抖动
     */
    public native void nativeSetPaintHead2JitterAngle(long ptr, float jitter);

    /**
     * 设置笔刷Head2模式间距抖动
     */
    public native void nativeSetPaintHead2JitterGaps(long ptr, float jitter);

    /**
     * 设置笔刷Head2模式散射抖动
     */
    public native void nativeSetPaintHead2JitterScatter(long ptr, float jitter);

    /**
     * 设置笔刷Head2模式大小抖动
     */
    public native void nativeSetPaintHead2JitterSize(long ptr, float jitter);

    /**
     * 设置画笔最大流量.
     *
     * @param flow 最大流量.
     */
    public native void nativeSetPaintMaxFlow(long ptr, float flow, float alpha);

    /**
     * 设置笔刷是否散射
     */
    public native void nativeSetPaintHeadIsScatterXY(long ptr, boolean isScatterXY);

    /**
     * 设置笔刷是否Head2模式散射
     */
    public native void nativeSetPaintHead2IsScatterXY(long ptr, boolean isScatterXY);

    /**
     * 设置笔刷重复图元
     */
    public native void nativeSetPaintHeadCount(long ptr, int count);

    /**
     * 设置笔刷Head2模式重复图元
     */
    public native void nativeSetPaintHead2Count(long ptr, int count);

    /**
     * 设置笔刷重复头型数量抖动
     */
    public native void nativeSetPaintHeadCountJitter(long ptr, float jitter);

    /**
     * 设置笔刷Head2模式重复头型数量抖动
     */
    public native void nativeSetPaintHead2CountJitter(long ptr, float jitter);

    /**
     * 设置笔刷头型旋转模式
     */
    public native void nativeSetPaintHeadRotateMode(long ptr, int mode);

    /**
     * 更新液化笔刷
     */
    public native void nativeFilterLiquefyAction(long ptr, int liquefyAction, float x, float y, float radiusPercent);

    /**
     * 重置液化笔刷
     */
    public native void nativeFilterLiquefyReset(long ptr);

    /**
     * 设置液化压感
     */
    public native void nativeFilterLiquefyPressed(long ptr, float liquefyPressed);

    /**
     * 设置液化大小笔压
     */
    public native void nativeFilterLiquefySize(long ptr, float liquefySize);

    /**
     * 液化模式 ( 拉扯、推动、收缩、扩张、转动 )
     */
    public native void nativeFilterLiquefyModel(long ptr, int liquefyModel);

    /**
     * 开启撤销重做
     *
     * @param state 开启或关闭
     * @param limit 最大数量
     */
    public native void nativeSetHistoryMaxCapacity(long ptr, long limit, boolean state);

    /**
     * 创建图层
     *
     * @param drawLayerId 图层 id
     */
    public native void nativeAddLayerAtId(long ptr, int drawLayerId, boolean state);

    /**
     * Returns an int for a layer id; nativeSetLayerDrawNumberById below takes an int index for the
     * same kind of id.
     */
    public native int nativeGetLayerNumberById(long ptr, int drawLayerId);

    /**
     * Public native with no Java wrapper, so the caller must pass nativeEGLPtr itself along with
     * the id and index.
     */
    public native void nativeSetLayerDrawNumberById(long ptr, int drawLayerId, int index);

    /**
     * 加载图层
     *
     * @param layerData 图层文件数据
     * @param width     画板宽表
     * @param height    画板高表
     * @return 图层 Id
     */
    public native int nativeLoadLayer(long ptr, byte[] layerData, float width, float height);

    /**
     * Takes twelve arguments after the handle, and related fields are not grouped: alpha sits
     * between drawIndex and gifBackground. Match each argument by position. The values mirror the
     * properties reported by JNILayerListener. nativeLayerId is the kind of id that
     * nativeLoadLayer is documented to return.
     */
    public native void nativeLoadLayerParams(long ptr, int nativeLayerId, boolean hint, boolean lockState, int blendId, String layerName, boolean clipMask, int layerTime,
                                             boolean gifForeground, int drawIndex, int alpha, boolean gifBackground, boolean alphaLockState);

    /**
     * 删除图层
     *
     * @param nativeLayerId 图层 id
     */
    public native void nativeDeleteLayerById(long ptr, int nativeLayerId);

    /**
     * 交换图层
     *
     * @param selectedLayerA 图层 A
     * @param selectedLayerB 图层 B
     */
    public native void nativeSwapLayerById(long ptr, int selectedLayerA, int selectedLayerB);

    /**
     * 图层合并
     *
     * @param layerAId 图层 A
     * @param layerBId 图层 B
     */
    public native void nativeMergeLayerById(long ptr, int layerAId, int layerBId);

    /**
     * 读取图层数据
     *
     * @param nativeLayerId 图层id
     * @param width         画板宽
     * @param height        画板高
     * @return 图层 rgba 格式数据, 没有真实数据返回 Null
     */
    public native byte[] nativeReadLayerPixel(long ptr, int nativeLayerId, int width, int height, boolean scaleState);

    /**
     * 读取画板数据
     *
     * @param width  画板宽
     * @param height 画板高
     * @return 画板 rgba 格式数据, 没有真实数据返回 Null
     */
    public native byte[] nativeReadScreenPixel(long ptr, int width, int height);

    /**
     * Same arguments and return type as nativeReadScreenPixel, so only the name separates the two;
     * check which one a read path needs.
     */
    public native byte[] nativeReadScreenContentPixel(long ptr, int width, int height);

    /**
     * 画板清屏
     */
    public native void nativeCanvasClear(long ptr);

    /**
     * 设置当前选中图层
     *
     * @param nativeLayerId 选中图层 id
     */
    public native void nativeSelectedLayerById(long ptr, int nativeLayerId, boolean state);

    /**
     * 清空图层颜色数据
     *
     * @param nativeLayerId 图层 id
     */
    public native void nativeClearLayerById(long ptr, int nativeLayerId);


    /**
     * Public native with no Java wrapper; the caller passes the handle and a layer id.
     */
    public native void nativeSavePixelByLayerId(long ptr, int nativeLayerId);

    /**
     * 合并全部图层
     *
     * @param nativeLayerId 图层 id
     */
    public native void nativeMergeAllLayerById(long ptr, int nativeLayerId);

    /**
     * 复制图层
     *
     * @param nativeLayerId 图层 id
     */
    public native void nativeCopyLayerById(long ptr, int nativeLayerId);

    /**
     * 复制 GIF 图层
     *
     * @param selectedLayerA 图层 A
     */
    public native void nativeGifCopyLayerById(long ptr, int selectedLayerA);

    /**
     * 交换 GIF 图层
     *
     * @param selectedLayerA 图层 A
     * @param selectedLayerB 图层 B
     */
    public native void nativeGifSwapLayerById(long ptr, int selectedLayerA, int selectedLayerB);

    /**
     * 新建图层
     *
     * @param nativeLayerId 图层 id
     */
    public native void nativeGifCreateLayerById(long ptr, int nativeLayerId);

    /**
     * 删除图层
     *
     * @param nativeLayerId 图层 id
     */
    public native void nativeGifDeleteLayerById(long ptr, int nativeLayerId);

    /**
     * 是否显示图层
     *
     * @param nativeLayerId 图层 id
     */
    public native void nativeGIFShowLayerById(long ptr, int nativeLayerId, boolean show);

    /**
     * 开启/关闭 GIF
     */
    public native void nativeOpenGIF(long ptr, boolean open, boolean state);

    /**
     * 设置 GIF 洋葱皮强度
     */
    public native void nativeGIFOnionskin(long ptr, float onionskin, boolean state);

    /**
     * 设置 GIF 播放速度
     */
    public native void nativeGIFFrameRate(long ptr, int frameRate, boolean state);

    /**
     * 显示/隐藏图层
     *
     * @param nativeLayerId 图层 id
     * @param visible       显示/隐藏
     */
    public native void nativeSetLayerHideStateById(long ptr, int nativeLayerId, boolean visible);

    /**
     * 锁定/不锁定图层
     *
     * @param nativeLayerId 图层 id
     * @param lock          锁定/不锁定
     */
    public native void nativeSetLayerLockStateById(long ptr, int nativeLayerId, boolean lock);

    /**
     * 图层剪切蒙版
     *
     * @param nativeLayerId 图层 id
     * @param clip          是否开启剪切蒙版
     */
    public native void nativeSetLayerClipMaskById(long ptr, int nativeLayerId, boolean clip);

    /**
     * 图层透明通道锁定
     *
     * @param nativeLayerId 图层 id
     * @param alphaLock     是否锁定透明通道
     */
    public native void nativeSetLayerAlphaLockStateById(long ptr, int nativeLayerId, boolean alphaLock);

    /**
     * 图层透明度
     *
     * @param nativeLayerId 图层 id
     * @param percent       透明度
     */
    public native void nativeSetLayerAlphaById(long ptr, int nativeLayerId, float percent, boolean scaleState);

    /**
     * Overload of the float version above. Java picks between the two by the static type of
     * percent, so an int expression lands here and a float expression lands there. Because both
     * natives are overloaded, each binds to its own JNI symbol that includes the argument
     * signature.
     */
    public native void nativeSetLayerAlphaById(long ptr, int nativeLayerId, int percent, boolean scaleState);

    /**
     * 图层名称更改
     *
     * @param nativeLayerId 图层 id
     * @param newLayerName  新的图层名
     */
    public native void nativeSetLayerNameById(long ptr, int nativeLayerId, String newLayerName, boolean nameState);

    /**
     * 设置图层叠加模式
     *
     * @param nativeLayerId 图层 id
     * @param blendType     选中混合模式
     */
    public native void nativeSetLayerBlendTypeById(long ptr, int nativeLayerId, int blendType);

    /**
     * Together with the next two setters, mirrors onLayerGifForeground, onLayerGifBackground and
     * onLayerGifTime in JNILayerListener.
     */
    public native void nativeSetLayerGifForegroundById(long ptr, int nativeLayerId, boolean state);

    public native void nativeSetLayerGifBackgroundById(long ptr, int nativeLayerId, boolean state);

    public native void nativeSetLayerGifTimeById(long ptr, int nativeLayerId, int time);

    /**
     * 设置画布背景颜色
     */
    public native void nativeSetLayerBackgroundColor(long ptr, float r, float g, float b, boolean state);

    /**
     * 初始化画布背景颜色
     */
    public native void nativeInitLayerBackgroundColor(long ptr, float r, float g, float b);

    /**
     * 设置画布背景显示/隐藏
     *
     * @param hide 隐藏/显示
     */
    public native void nativeSetLayerBackgroundColorHideState(long ptr, boolean hide, boolean state);

    /**
     * 图层变换
     *
     * @param type          变换类型
     * @param nativeLayerId 图层 id
     */
    public native void nativeLayerTransformState(long ptr, int type, int nativeLayerId);

    /**
     * 打开画布或者图层编辑变换回调
     *
     * @param type          回调模式
     * @param nativeLayerId 当前选中图层索引
     * @param openState     开启状态
     */
    public native void nativeLayerTransformOnceState(long ptr, int type, int nativeLayerId, int openState);

    /**
     * 图层缩放
     *
     * @param percent 缩放比例
     */
    public native void nativeScaleLayerById(long ptr, int nativeLayerId, float percent);

    /**
     * 图层变换矩阵
     *
     * @param nativeLayerId 图层 id
     */
    public native void nativeLayerTransmitMatrix(long ptr, int nativeLayerId, float[] metrixs);

    /**
     * 画布图变换矩阵
     */
    public native void nativeCanvasTransmitMatrix(long ptr, float[] metrixs, int type);

    /**
     * 变换矩阵监听
     */
    public interface JNITransformMatrixListener {

        /**
         * The interface does not fix the array length; nativeGetMVPMatrix is documented as
         * returning a 4x4 GL matrix, so compare with it before assuming a size.
         */
        void onTransformMatrixChange(float[] metrixs);
    }

    /**
     * 变换矩阵回调
     */
    public void registerTransformMatrixCallback(JNITransformMatrixListener listener) {
        nativeRegisterTransformMatrixCallback(nativeEGLPtr, listener);
    }

    private native void nativeRegisterTransformMatrixCallback(long ptr, JNITransformMatrixListener listener);

    /**
     * GL 矩阵数据（4x4）返回
     */
    public native float[] nativeGetMVPMatrix(long ptr);

    /**
     * 双指触碰取色
     *
     * @param eyeDropperState 取色中
     * @param size            双指距离尺寸
     * @param width           取色宽
     * @param height          取色高
     */
    public native void nativePenDrawing(long ptr,
                                        int eyeDropperState,
                                        float size, float width, float height,
                                        float symmetryX, float symmetryY, boolean isSymmetryX, boolean isSymmetryY, float[] pixelRgb);

    /**
     * 融合颜色
     *
     * @param x      坐标x.
     * @param y      坐标y.
     * @param width  画板宽
     * @param height 画板高
     */
    public native void nativeOilFillTools(long ptr, float x, float y, int width, boolean filter, float symmetryX, float symmetryY, float height);

    /**
     * 融合颜色预览 开始
     */
    public native void nativeOilFillToolsPreviewStart(long ptr);

    /**
     * 融合颜色预览 结束 落笔
     */
    public native void nativeOilFillToolsPreviewEnd(long ptr);

    /**
     * 融合颜色
     */
    public native void nativeSetPaintSmudgeStrength(long ptr, float strength);

    /**
     * 融合颜色开关
     */
    public native void nativeSetPaintSmudgeSwitch(long ptr, boolean isOpen);

    /**
     * 稀释混色
     */
    public native void nativeSetDilutionMixAmount(long ptr, float amount);

    /**
     * 稀释混色
     */
    public native void nativeSetDilutionSize(long ptr, float amount);

    /**
     * 画笔是否开启颜色抖动
     */
    public native void nativeSetPenJitter(long ptr, float isOpen);

    /**
     * 辅助颜色预测开关
     */
    public static native void nativeHelpAssistForecastColor(boolean open);

    /**
     * 设置画笔出现间距
     *
     * @param spacing 间距出现
     */
    public native void nativeSetPaintJitterStepGaps(long ptr, float spacing);

    /**
     * 画笔抖动亮度
     *
     * @param minBrightness 亮度值
     */
    public native void nativeSetPaintJitterStepBrightness(long ptr, float minBrightness);

    /**
     * 画笔抖动暗度
     *
     * @param maxDarkness 暗度值
     */
    public native void nativeSetPaintJitterStepDarkness(long ptr, float maxDarkness);

    /**
     * 画笔抖动色相
     *
     * @param jitter 色相
     */
    public native void nativeSetPaintJitterStepHue(long ptr, float jitter);

    /**
     * 画笔抖动饱和度
     *
     * @param jitter 饱和度
     */
    public native void nativeSetPaintJitterStepSaturation(long ptr, float jitter);


    /**
     * 画笔抖动图元不透明度
     */
    public native void nativeSetPaintJitterStepHeadOpacity(long ptr, float jitter);

    /**
     * 设置笔刷流量
     *
     * @param flow 笔刷流量
     */
    public native void nativeSetPaintFlow(long ptr, float flow);

    /**
     * 设置笔刷倾斜流量
     */
    public native void nativeSetPaintStylusTiltFlow(long ptr, float tiltFlow);

    /**
     * 设置笔刷倾斜渐变
     */
    public native void nativeSetPaintStylusTiltGradient(long ptr, float tiltGradient);

    /**
     * 设置笔刷倾斜大小
     */
    public native void nativeSetPaintStylusTiltSize(long ptr, float tiltSize);

    /**
     * 设置笔刷间隔
     *
     * @param gaps 笔刷间隔
     */
    public native void nativeSetPaintGaps(long ptr, float gaps);

    /**
     * 捕捉当前屏幕，并显示。
     */
    public native void nativeRefresh(long ptr, boolean allRedraw);

    /**
     * Public native that takes only a boolean besides the handle, which the caller supplies.
     */
    public native void nativeSetScreenScaleHigh(long ptr, boolean high);

    /**
     * 设置笔头混合模式
     */
    public native void nativeSetPaintHeadBlendMode(long ptr, int type);

    /**
     * 保存画板原始数据到内存
     */
    public native void nativeOptimizationHistory(long ptr);


    /**
     * 设置画笔类型
     */
    public native void nativeSetPenType(long ptr, int penType);

    /**
     * 图层测量开始
     */
    public native void nativeSetLayerMeasureStart(long ptr);

    /**
     * 图层移动测量
     */
    public native void nativeSetLayerMeasure(long ptr, int x, int y, int width, int height, boolean end);

    /**
     * 图层重置图层界限
     */
    public native void nativeResetLayerMeasure(long ptr);

    /**
     * 图层测量结束
     */
    public native void nativeSetLayerMeasureEnd(long ptr, boolean isMirror);

    /**
     * 初始化画板测量
     */
    public native void nativeInitCanvasMeasure(long ptr, int angle, int width, int height, int padding);

    /**
     * 画板初始化完成返回最后图层索引
     */
    public static native void nativeStartLogUserOperation(long ptr, String lastLayerId);

    /**
     * 蒙版选区渲染绑定
     */
    public interface JNILayerPixelBoundsListener {

        /**
         * Delivers the layer id and four float arrays for the layer passed to
         * nativeLayerPixelBounds; the listener is given per call rather than registered.
         */
        void onPixelBounds(int nativeLayerId, float[] positions, float[] textures, float[] ignorePositions, float[] excludePositions);
    }

    /**
     * 蒙版选区渲染数据
     */
    public native void nativeLayerPixelBounds(long ptr, int nativeLayerId, JNILayerPixelBoundsListener listener);

    /**
     * 撤销
     */
    public void undo() {
        // Reads nativeEGLPtr at call time, so after surfaceDestroyed this sends 0 to nativeUndo.
        nativeUndo(nativeEGLPtr);
    }

    /**
     * 重做
     */
    public void redo() {
        // Mirrors undo. The public natives nativeUndo and nativeRedo stay available for callers
        // that hold the handle themselves.
        nativeRedo(nativeEGLPtr);
    }

    /**
     * 撤销
     */
    public native void nativeUndo(long ptr);

    /**
     * 重做
     */
    public native void nativeRedo(long ptr);

    /**
     * Native 预览图回调
     */
    public interface JNICanvasPixelListener {
        /**
         * Unlike the layer pixel listeners it carries no layer id, only the buffer and its
         * dimensions.
         */
        void onPixelData(byte[] data, int width, int height);
    }

    /**
     * 注册 Canvas 渲染图回调监听器
     */
    public native void nativeRegisterCanvasPixelListener(long ptr, JNICanvasPixelListener listener);

    /**
     * 根据图层id获取对应图层缩略图
     *
     * @param nativeLayerId 图层索引
     */
    private native void nativeGetPixelByLayerId(long ptr, int nativeLayerId, JNILayerPreviewPixelListener listener);

    /**
     * Public entry point for the private nativeGetPixelByLayerId. The listener comes with this
     * call rather than through registerLayerPixelCallback, and the handle is read from the field
     * at call time.
     */
    public void getLayerThumbPixelByLayerId(int nativeLayerId, JNILayerPreviewPixelListener listener) {
        nativeGetPixelByLayerId(nativeEGLPtr, nativeLayerId, listener);
    }

    /**
     * 蒙版选区模式移动
     *
     * @param cmd 0: 没点击选区, 1: 开始移动, 2: 移动中, 3: 移动结束, 4: 删除蒙版
     */
    public native void nativeMaskSelectorCMDAction(long ptr, int cmd, int dx);

    /**
     * 开始蒙版选区逻辑
     */
    public native void nativeMaskSelectorStart(long ptr, JNIMaskSelectorContentStateListener listener);

    /**
     * 蒙版选区内容监听
     */
    public interface JNIMaskSelectorContentStateListener {
        /**
         * Reports a single boolean. The listener is given to nativeMaskSelectorStart, so each
         * start call supplies its own.
         */
        void onMaskSelectorContentState(boolean open);
    }

    /**
     * 蒙版选区模式移动
     *
     * @param centerX 圆心x坐标
     * @param centerY 圆心y坐标
     * @param radiusX 圆心半径x
     * @param radiusY 圆心半径y
     * @param add     添加选区 / 删减选区
     */
    public native void nativeMaskSelectorActionCircle(long ptr, float centerX, float centerY, float radiusX, float radiusY, boolean add, int mode);

    /**
     * Receives raw pixel bytes plus width and height; insertLassoByBitmap is the Java helper that
     * builds that byte array from a Bitmap.
     */
    public native void nativeMaskSelectorActionLasso(long ptr, byte[] data, int width, int height, int dx, int dy, int mode);

    /**
     * 蒙版选区模式移动
     *
     * @param x   坐标 x
     * @param y   坐标 y
     * @param add 1: 添加选区, 0: 删减选区
     */
    public native void nativeMaskSelectorActionMagic(long ptr, float x, float y, int add, int mode);

    /**
     * 蒙版选区模式矩形移动
     *
     * @param left   矩形左
     * @param top    矩形上
     * @param right  矩形右
     * @param bottom 矩形下
     * @param add    添加选区 / 删减选区
     */
    public native void nativeMaskSelectorActionRectangle(long ptr, float left, float top, float right, float bottom, boolean add, int mode);

    /**
     * 结束蒙版选区逻辑
     */
    public native void nativeMaskSelectorFinish(long ptr);

    /**
     * 启用/禁用对称.
     *
     * @param isOpen 是否启用.
     */
    public native void nativeSymmetrySetIsOpen(long ptr, boolean isOpen);

    /**
     * 配置是否渲染镜像盒子
     *
     * @param mode 0: 禁用，1: 启用
     */
    public native void nativeSetSymmetryModeData(long ptr, int mode, int horizontal, float verticallySpace, float endRadian, float centerX);

    /**
     * 设置对称旋转数据
     */
    public native void nativeSetSymmetryRotateData(long ptr, float startRadian, float endRadian, float centerY);

    /**
     * 设置对称移动数据
     */
    public native void nativeSetSymmetryMoveData(long ptr, float x, float y, float rotateRadian, float rotateScale);

    /**
     * 启用/禁用对称笔画.
     */
    public native void nativeSymmetryStart(long ptr);

    /**
     * 结束对称笔画
     */
    public native void nativeSymmetryEnd(long ptr);

    /**
     * 按类型开启滤镜
     *
     * @param type 滤镜类型
     */
    public native void nativeOpenFilterByType(long ptr, int type);

    /**
     * From here through nativeFilterGaussianBlur every filter setter ends with a boolean state.
     * Its parameters match onFilterBlackWhite one for one, so values reported there line up with
     * this call by position.
     */
    public native void nativeFilterBlackWhite(long ptr, float hue, float contrast, float mode, float color_r, float color_g, float color_b, boolean state);

    public native void nativeFilterFade(long ptr, float progress, boolean state);

    public native void nativeFilterBrightnessContrast(long ptr, float brightness, float contrast, boolean state);

    /**
     * Same three values in the same order as onFilterHueSaturation.
     */
    public native void nativeFilterHueSaturation(long ptr, float hue, float saturation, float lightness, boolean state);

    /**
     * Same order as onFilterVibrance: lightness, then vibrance.
     */
    public native void nativeFilterVibrance(long ptr, float lightness, float vibrance, boolean state);

    /**
     * Nine floats in the same order as onFilterColorBalance, followed by the state flag.
     */
    public native void nativeFilterColorBalance(long ptr, float s_r, float s_g, float s_b, float m_r, float m_g, float m_b, float h_r, float h_g, float h_b, boolean state);

    public native void nativeFilterCoolWarm(long ptr, float progress, boolean state);

    /**
     * Takes number then amount, while onFilterGrain reports strength then number, so the argument
     * order differs between setter and callback.
     */
    public native void nativeFilterGrain(long ptr, float number, float amount, boolean state);

    public native void nativeFilterEdge(long ptr, float number, boolean state);

    public native void nativeFilterOldPhoto(long ptr, float number, boolean state);

    public native void nativeFilterSharpening(long ptr, float number, boolean state);

    /**
     * Radius is a float here, matching onFilterGaussianBlur.
     */
    public native void nativeFilterGaussianBlur(long ptr, float radius, boolean state);

    /**
     * Has no state flag and takes radius as an int, unlike the blur setter above.
     */
    public native void nativeFilterMotion(long ptr, int radius, float sampleCount, float xtval);

    /**
     * Takes only a boolean state besides the handle; nativeOpenFilterByType is the call that opens
     * a filter by type.
     */
    public native void nativeEndFilterAndState(long ptr, boolean state);

    public interface JNIFilterHueSaturationListener {

        void onFilterHueSaturation(float hue, float saturation, float lightness);
    }

    public native void nativeRegisterFilterHueSaturationListener(long ptr, JNIFilterHueSaturationListener listener);

    /**
     * Reports radius, threshold and luminance, while the bloom setters below take size, strength
     * and brightness, so there is no argument-for-argument match.
     */
    public interface JNIFilterBloomListener {

        void onFilterBloom(float radius, float threshold, float luminance);
    }

    public native void nativeRegisterFilterBloomListener(long ptr, JNIFilterBloomListener listener);

    public interface JNIFilterBlackWhiteListener {

        void onFilterBlackWhite(float hue, float contrast, float mode, float color_r, float color_g, float color_b);
    }

    public native void nativeRegisterFilterBlackWhiteListener(long ptr, JNIFilterBlackWhiteListener listener);

    public interface JNIFilterGaussianBlurListener {

        void onFilterGaussianBlur(float radius);
    }

    public native void nativeRegisterFilterGaussianBlurListener(long ptr, JNIFilterGaussianBlurListener listener);

    public interface JNIFilterSharpeningListener {

        void onFilterSharpening(float sharpness);
    }

    public native void nativeRegisterFilterSharpeningListener(long ptr, JNIFilterSharpeningListener listener);

    public interface JNIFilterOldPhotoListener {

        void onFilterOldPhoto(float strength);
    }

    public native void nativeRegisterFilterOldPhotoListener(long ptr, JNIFilterOldPhotoListener listener);

    /**
     * Reports strength then number; the matching setter takes number then amount.
     */
    public interface JNIFilterGrainListener {

        void onFilterGrain(float strength, float number);
    }

    public native void nativeRegisterFilterGrainListener(long ptr, JNIFilterGrainListener listener);

    public interface JNIFilterCoolWarmListener {

        void onFilterCoolWarm(float progress);
    }

    public native void nativeRegisterFilterCoolWarmListener(long ptr, JNIFilterCoolWarmListener listener);

    public interface JNIFilterFadeListener {

        void onFilterFade(float progress);
    }

    public native void nativeRegisterFilterFadeListener(long ptr, JNIFilterFadeListener listener);

    public interface JNIFilterVibranceListener {

        void onFilterVibrance(float lightness, float vibrance);
    }

    public native void nativeRegisterFilterVibranceListener(long ptr, JNIFilterVibranceListener listener);

    /**
     * Here the register method is declared before its interface, the reverse of the layout above;
     * Java allows either order.
     */
    public native void nativeRegisterFilterBrightnessContrastListener(long ptr, JNIFilterBrightnessContrastListener listener);

    public interface JNIFilterBrightnessContrastListener {

        void onFilterBrightnessContrast(float brightness, float contrast);
    }

    public native void nativeRegisterFilterColorBalanceListener(long ptr, JNIFilterColorBalanceListener listener);

    public interface JNIFilterColorBalanceListener {

        void onFilterColorBalance(float s_r, float s_g, float s_b, float m_r, float m_g, float m_b, float h_r, float h_g, float h_b);
    }

    public native void nativeRegisterFilterEdgeListener(long ptr, JNIFilterEdgeListener listener);

    public interface JNIFilterEdgeListener {

        void onFilterEdge(float strength);
    }

    /**
     * size is an int here while onFilterBloom reports a float radius. isEnd stands where the other
     * filter setters take state.
     */
    public native void nativeFilterBloomSize(long ptr, int size, boolean isEnd);

    public native void nativeFilterBloom(long ptr, float strength, float brightness, boolean isEnd);

    public native void nativeConfigTextureFilter(long ptr, int filterState);

    /**
     * width and height are floats; insertPictureByBitmap passes the target bitmap's int sizes,
     * which widen automatically.
     */
    public native void nativeInsertPicture(long ptr, byte[] rgba, float width, float height);

    /**
     * Called by drawLeafByBitmap, which may pass null data with zero width and height.
     */
    public native void nativeDrawLeaf(long ptr, byte[] rgba, int width, int height, int batchCount, int offsetX, int offsetY);

    public void insertPictureByBitmap(Bitmap bitmap, int nativeWidth, int nativeHeight) {
        // The source size is used both for the centre pivot and to decide whether fit scaling is
        // needed.
        final int bmpWidth = bitmap.getWidth();
        final int bmpHeight = bitmap.getHeight();
        // The output always has the native size, whatever the source size, with four bytes per
        // pixel in ARGB_8888.
        final Bitmap targetFit = Bitmap.createBitmap(nativeWidth, nativeHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(targetFit);
        // Steps are appended with postScale and postTranslate, so they apply in source order:
        // flip, then fit scale, then shift.
        final Matrix matrix = new Matrix();
        // The centre is exact, so an odd width such as 101 gives 50.5. Both the flip and the fit
        // scale pivot on this point.
        final float centerX = bmpWidth / 2f;
        final float centerY = bmpHeight / 2f;
        // Mirrors the image top to bottom about its centre, so rows reach the native side in
        // reverse order; this happens whether or not the sizes match.
        matrix.postScale(1, -1, centerX, centerY);
        // When the source already has the native size, only the flip applies and pixels map one to
        // one.
        if (bmpWidth != nativeWidth || bmpHeight != nativeHeight) {
            // Offset that moves the source centre onto the target centre. For a 200x100 source in
            // a 400x400 target this gives dx 100 and dy 150.
            final float dx = ((nativeWidth - bmpWidth) / 2.0f);
            final float dy = ((nativeHeight - bmpHeight) / 2.0f);
            // Per-axis ratios; in the 200x100 into 400x400 example they are 2 for width and 4 for
            // height.
            final float scaleWidth = (nativeWidth / (float) bmpWidth);
            final float scaleHeight = (nativeHeight / (float) bmpHeight);
            // Starts from the width ratio and keeps it only if the scaled height still fits, so
            // the smaller ratio wins and the whole image stays inside. In the example, 100 x 2 =
            // 200 fits in 400, so 2 is kept. For a 100x200 source, ratio 4 would make the height
            // 800, so the height ratio 2 is used.
            float scale = scaleWidth;
            if (!(bmpHeight * scale <= nativeHeight)) {
                //按宽度缩放后高度超出画板，改用高度缩放比例
                scale = scaleHeight;
            }
            // Scaling about the source centre keeps that centre fixed, so the translate alone
            // places it. With scale 2, the 200x100 image spans x -100..300 and y -50..150, then
            // 0..400 and 100..300 after the shift.
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postTranslate(dx, dy);
        }
        // FILTER_BITMAP_FLAG enables bilinear sampling, which affects the result whenever the fit
        // scale is not 1.
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        // Pixels are taken from the fitted bitmap, not the source, so the byte count follows
        // nativeWidth and nativeHeight.
        byte[] pixelData = DrawUtil.getPremultipliedBmpData(targetFit, false);
        // The width and height sent are those of targetFit, which equal nativeWidth and
        // nativeHeight.
        nativeInsertPicture(nativeEGLPtr, pixelData, targetFit.getWidth(), targetFit.getHeight());
    }

    public void insertLassoByBitmap(Bitmap bitmap, int batchCount, int offsetX, int offsetY) {
        // There is no null check, so a null bitmap fails here with NullPointerException. Width and
        // height are sent alongside the bytes so the native side knows the buffer's layout.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Sized by getByteCount, which equals row bytes times height, so copyPixelsToBuffer has
        // room for the whole bitmap. A 100x50 ARGB_8888 bitmap needs 20000 bytes. Bytes keep the
        // bitmap's own config, with no conversion.
        ByteBuffer byteData = ByteBuffer.allocate(bitmap.getByteCount());
        // Advances the buffer's position, but array() still returns the whole heap backing array,
        // which is what gets sent.
        bitmap.copyPixelsToBuffer(byteData);
        nativeMaskSelectorActionLasso(nativeEGLPtr, byteData.array(), width, height, batchCount, offsetX, offsetY);
    }

    public void drawLeafByBitmap(Bitmap bitmap, int batchCount, int offsetX, int offsetY) {
        // A null bitmap is accepted here, unlike in insertLassoByBitmap.
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Same sizing as in insertLassoByBitmap: getByteCount bytes in the bitmap's own
            // config, sent through the backing array.
            ByteBuffer byteData = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(byteData);
            nativeDrawLeaf(nativeEGLPtr, byteData.array(), width, height, batchCount, offsetX, offsetY);
        } else {
            // Still makes the native call, with null data and zero width and height, so batchCount
            // and the offsets are delivered even when there is no image.
            nativeDrawLeaf(nativeEGLPtr, null, 0, 0, batchCount, offsetX, offsetY);
        }
    }

    /**
     * 头型散射 XY抖动散射
     */
    public native void nativeSetPaintHeadJitterScatter(long ptr, float jitter);

    /**
     * 折线形状绘制
     */
    public native void nativeShapeBrokenDrawing(long ptr, float[] points, float[] allVerticesPoints, float width, float height);

    /**
     * 曲线形状绘制
     */
    public native void nativeShapeCurveDrawing(long ptr, float[] ypoints, float[] xPoints, float width, float height);


    /**
     * 椭圆形状绘制
     */
    public native void nativeShapeEllipseDrawing(long ptr, float centerX, float centerY, float radiusX, float radiusY, float r, float g, float b);

    /**
     * 圆形状绘制
     */
    public native void nativeShapeCircleDrawing(long ptr, float x, float y, float radius, float r, float g, float b);

    /**
     * 矩形形状绘制
     */
    public native void nativeShapeRectDrawing(long ptr, int radius, float centerX, float centerY, float width, float height, float rotation, float value);

    /**
     * 线段形状绘制
     *
     * @param clickIndex 点击点索引
     */
    public native void nativeShapeLineDrawing(long ptr, int clickIndex, float pixelA1x, float pixelA1y, float pixelA2x, float pixelA2y, float pixelA3x, float pixelA3y);

    /**
     * 设置画笔头型2的最大尺寸
     */
    public native void nativeSetPaintHead2MaxSize(long ptr, float maxSizeW, float maxSizeH);


    /**
     * 逐节点方式 渲染开始
     */
    public native void nativeShapeDrawStart(long ptr);

    /**
     * 逐节点模式 渲染清除
     */
    public native void nativeShapeDrawClear(long ptr);

    /**
     * 逐节点模式 结束渲染
     */
    public native void nativeShapeDrawFinish(long ptr);
}
