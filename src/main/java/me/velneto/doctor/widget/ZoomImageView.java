package me.velneto.doctor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that draws its bitmap itself through a Matrix. One finger drags the image and two
 * fingers pinch-zoom it between minScale and four times minScale. Touch handling only records
 * state and calls invalidate(); onDraw applies it according to mode.
 */
public class ZoomImageView extends ImageView {

    boolean initialized;
    private Bitmap image;
    private int viewWidth;
    private int viewHeight;
    private float midX, midY;
    private float scaledWidth;
    private float scaledHeight;
    private Matrix matrix;

    public ZoomImageView(Context context) {
        super(context);
        matrix = new Matrix();
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
    }

    /**
     * The bitmap is kept only in this field and drawn by onDraw. Clearing initialized makes the
     * next draw lay it out fitted again.
     */
    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        initialized = false;
        invalidate();
    }

    /**
     * Size is cached only when the layout changed; drawFitted and the drag limits read these
     * fields.
     */
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    private float lastX = -1, lastY = -1;
    float downX = 0, downY = 0;

    /**
     * callOnClick needs API 15. Always returning true keeps the rest of the gesture coming to this
     * view.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The distance at the moment the second finger lands is the baseline for the first
                // zoom ratio.
                if (event.getPointerCount() == 2)
                    lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger being lifted, so 2 means one finger remains.
                // Clearing the last point lets the drag restart from that finger without a jump.
                if (event.getPointerCount() == 2) {
                    lastX = -1;
                    lastY = -1;
                }
                break;
            case MotionEvent.ACTION_UP: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                downX = 0;
                downY = 0;
                // A release within 10 px (|dx|+|dy|) of the press counts as a tap, e.g. moved 4
                // and 5 gives 9, so a click.
                if (Math.abs(dx) + Math.abs(dy) < 10)
                    callOnClick();
                lastX = -1;
                lastY = -1;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // The parent took the gesture; the next drag starts from its own first point.
                lastX = -1;
                lastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // 拖动，触屏点数为1
                if (event.getPointerCount() == 1) {
                    float x = event.getX();
                    float y = event.getY(); // 获 取 触 摸 事 件 触 发 的 横 坐 标 和 纵 坐 标
                    // -1 marks "no previous point", so the first move yields a delta of 0.
                    if (lastX == -1 && lastY == -1) {
                        lastX = x;
                        lastY = y;
                    }
                    mode = STATE_DRAG;
                    deltaX = x - lastX; // 计 算 拖 动 的 横 向 距 离
                    deltaY = y - lastY; // 计 算 拖 动 的 纵 向 距 离
                    // Lets the parent intercept the swipe when the image's left edge would be 50
                    // px or more right of the view, or its right edge would be inside the view.
                    // Otherwise this view keeps the gesture.
                    if (translateX + deltaX >= 50
                            || viewWidth - (translateX + deltaX) >= scaledWidth)
                        this.getParent().requestDisallowInterceptTouchEvent(
                                false);
                    else
                        this.getParent().requestDisallowInterceptTouchEvent(
                                true);

                    // A step that would pull either edge inside the view is dropped entirely
                    // rather than shortened.
                    if (translateX + deltaX > 0)
                        deltaX = 0;
                    else if (viewWidth - (translateX + deltaX) > scaledWidth)
                        deltaX = 0;
                    if (translateY + deltaY > 0)
                        deltaY = 0;
                    else if (viewHeight - (translateY + deltaY) > scaledHeight)
                        deltaY = 0;
                    invalidate(); // 刷 新 图 片
                    lastX = x;
                    lastY = y; // 记录触屏的坐标，供 next 计算使用
                } else if (event.getPointerCount() == 2) {
                    // 缩放，触屏点数为2
                    updateMidpoint(event); // 更 新 两 个 触 屏 点 的 中 点
                    double distance = distance(event); // 获取当前两点间距
                    if (distance > lastDistance)
                        // 两点间距大于之前的间距，放大
                        mode = STATE_ZOOM_IN;
                        // 两点间距小于之前的间距，缩小
                    else
                        mode = STATE_ZOOM_OUT;
                    // 如果前次操作为放大，并且没有达到放大的最大极限或为缩小且还没达到缩小的极限，则在本次操作可以调整scale值
                    if ((mode == STATE_ZOOM_IN && scale < minScale * 4)
                            || (mode == STATE_ZOOM_OUT && scale > minScale)) {
                        // Example: lastDistance 200 and distance 250 give ratio 1.25, so scale 1.0
                        // becomes 1.25 before clamping.
                        scaleRatio = (float) (distance / lastDistance);
                        scale = scale * scaleRatio; // scale 做相应的调整
                        if (scale > minScale * 4)
                            scale = minScale * 4;
                        else if (scale < minScale)
                            // 最 小 scale不 能 小 于图 片 原 始 范 围 scale
                            scale = minScale;
                        invalidate(); // 刷 新 图 片
                        // This is updated only when the scale changed. At a limit, the older
                        // distance stays as the baseline.
                        lastDistance = distance; // 记 录 两 点 间 距 供 next 计 算
                    }
                }
                break;
        }
        return true;
    }

    private double lastDistance;
    private float scale, scaleRatio;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // First draw after setImageBitmap starts from the fitted layout.
        if (!initialized) {
            mode = STATE_NONE;
            initialized = true;
        }
        // STATE_NONE has no break and continues into default, which draws the bitmap again with
        // the same matrix.
        switch (mode) {
            case STATE_NONE:
                drawFitted(canvas);
            default:
                // 做相应的变换，把图片画到指定位置
                if (image != null) {
                    mode = STATE_NONE;
                    canvas.drawBitmap(image, matrix, null);
                }
                break;
            case STATE_ZOOM_IN:
            case STATE_ZOOM_OUT:
                drawScaled(canvas);
                break;
            case STATE_DRAG:
                drawDragged(canvas);
                break;
        }
    }

    private float deltaX, deltaY;
    private float translateX, translateY;

    /**
     * Rebuilds the matrix as scale, then translate. The centring tests use scaledWidth and
     * scaledHeight from the previous draw; they are updated at the end.
     */
    private void drawScaled(Canvas canvas) {
        float scaledX, scaledY;
        matrix.reset();
        matrix.postScale(scale, scale);
        if (image != null) {
            float scaledW = image.getWidth() * this.scale;
            float scaledH = image.getHeight() * this.scale;
            // 新 坐 标 以 手 势 触 屏 重 点为 参 照 点
            if (scaledWidth < viewWidth)
                scaledX = (viewWidth - scaledW) / 2;
            else {
                // Keeps the pinch midpoint fixed on screen. Example: translateX -100, midX 200,
                // ratio 1.5 gives -150 + 200 * -0.5 = -250, and the image point that was at 200 is
                // still at 200.
                scaledX = translateX * scaleRatio + midX * (1 - scaleRatio);
                // Clamps so neither edge of a wide image moves inside the view.
                if (scaledX > 0)
                    scaledX = 0;
                else if (viewWidth - scaledX > scaledW)
                    scaledX = viewWidth - scaledW;
            }

            if (scaledHeight < viewHeight)
                scaledY = (viewHeight - scaledH) / 2;
            else {
                scaledY = translateY * scaleRatio + midY * (1 - scaleRatio);
                if (scaledY > 0)
                    scaledY = 0;
                else if (viewHeight - scaledY > scaledH)
                    scaledY = viewHeight - scaledH;
            }
            // Stored so the next drag or zoom continues from here.
            matrix.postTranslate(scaledX, scaledY);
            translateX = scaledX;
            translateY = scaledY;
            scaledWidth = scaledW;
            scaledHeight = scaledH;
            // The ratio is applied once; a redraw keeps the position.
            scaleRatio = 1;

            canvas.drawBitmap(image, matrix, null);
        }
    }

    private int mode = STATE_NONE;
    public static final int STATE_NONE = 1;
    public static final int STATE_ZOOM_IN = 2;
    public static final int STATE_ZOOM_OUT = 3;
    public static final int STATE_DRAG = 4;

    /**
     * Applies the deltas already clamped in onTouchEvent and keeps the current scale.
     */
    private void drawDragged(Canvas canvas) {
        if (image != null) {
            matrix.reset();
            float newX = translateX + deltaX;
            float newY = translateY + deltaY;
            matrix.postScale(this.scale, scale);
            matrix.postTranslate(newX, newY);
            translateX = newX;
            translateY = newY;
            // The step is applied once; a redraw keeps the position.
            deltaX = 0;
            deltaY = 0;

            canvas.drawBitmap(image, matrix, null);
        }
    }

    // 以 下 的 函 数 是 根 据 图 片 是 否 超 过 屏 幕 大 小 来 决 定 图 片 是 否 占 满 整 个 屏 幕 用
    private float minScale;// 图片最小放大级别

    /**
     * Lays the image out at its starting size and sets minScale, the lower zoom limit.
     */
    private void drawFitted(Canvas canvas) {
        // 做相应的变换，把图片画到指定位置
        if (image != null) {
            matrix.reset();
            float scale = 0;
            int width = image.getWidth();
            int height = image.getHeight();
            // The axis is chosen by which side overflows more in pixels. Example: image 1000×800
            // in view 500×600 overflows 500 vs 200, so scale 0.5 gives 500×400 with translateY
            // 100.
            if (width > viewWidth || height > viewHeight) {
                // 如果图片超过屏幕，按比例缩小使其完整显示
                if ((width - viewWidth) > (height - viewHeight)) {
                    // 如 果 图 片 宽 度 超 出 屏 幕 部 份 多 余 高 度 超 出 屏 幕 部 份 ， 则 计 算 缩 小 比 例 实 现
                    // 图片占满屏幕横向的最大缩放
                    scale = viewWidth / (width * 1.0f);
                    matrix.postScale(scale, scale);
                    float translateY = (viewHeight - (height * scale)) / 2;
                    matrix.postTranslate(0, translateY);
                    this.translateX = 0;
                    this.translateY = translateY;
                } else {
                    scale = viewHeight / (height * 1.0f);
                    matrix.postScale(scale, scale);
                    float translateX = (viewWidth - (width * scale)) / 2;
                    matrix.postTranslate(translateX, 0);
                    this.translateX = translateX;
                    this.translateY = 0;
                }
                // Zoom range becomes this scale up to 4× it.
                minScale = scale;// 缩小到屏幕能容纳图片的比例被规定为图片的最小放大级别
                this.scale = scale;
                scaledWidth = width * scale;
                scaledHeight = height * scale;
            } else {
                // An image that fits is drawn 1:1 and centred, e.g. 200×100 in 500×600 at (150,
                // 250). The zoom range is then 1 to 4.
                float translateX = (viewWidth - image.getWidth()) / 2.0f;
                float translateY = (viewHeight - image.getHeight()) / 2.0f;
                matrix.postTranslate(translateX, translateY);
                this.translateX = translateX;
                this.translateY = translateY;
                this.minScale = 1;
                this.scale = 1;
                this.scaledWidth = width;
                this.scaledHeight = height;
            }
            // 根据上面计算得出的值对图片进行缩放和位移
            // 画出变换后的图片
            canvas.drawBitmap(image, matrix, null);
        }
    }

    /**
     * Straight-line distance between pointers 0 and 1, e.g. offsets 3 and 4 give 5. At least two
     * pointers are required.
     */
    private double distance(MotionEvent event) {
        // 计 算 两 点 间 距 算 法
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    /**
     * The midpoint is the fixed point used by drawScaled.
     */
    private void updateMidpoint(MotionEvent event) {
        // 计 算 两 个 点 的 中 点
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        midX = (x1 + x2) / 2;
        midY = (y1 + y2) / 2;
    }
}
