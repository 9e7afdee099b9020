/*
 * Each drawable it is given, unless it is already a RoundedBitmapDrawable, is wrapped by
 * RoundedBitmapDrawable.roundDrawable with the fixed oval, radius and border values, then given
 * the shape and scale type. Once ready, the view itself scales FIT_XY and keeps the requested
 * scale type for the drawable. The ready flag makes both setters pass straight to ImageView during
 * the superclass constructor.
 */
package me.velneto.doctor.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows every image it is given as an oval (round avatar), drawn by
 * RoundedBitmapDrawable.
 */
public class RoundedImageView extends ImageView {
    private final float cornerRadius = 0f;
    private final int borderWidth = 0;
    private final ColorStateList borderColors = ColorStateList.valueOf(RoundedBitmapDrawable.DEFAULT_BORDER_COLOR);
    private final boolean oval = true;
    /** Set after construction; the super constructor sets the XML src before the fields exist. */
    private boolean ready;
    private ScaleType scaleType = ScaleType.FIT_CENTER;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ready = true;
        // Runs the XML scale type through the override now that ready is set, so it is stored and
        // the view switches to FIT_XY.
        setScaleType(super.getScaleType());
        // The XML src was set before ready and left unwrapped, so it is set again to be rounded.
        if (getDrawable() != null) {
            setImageDrawable(getDrawable());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Already rounded drawables pass through, so they are not wrapped twice.
        if (!ready || drawable instanceof RoundedBitmapDrawable) {
            super.setImageDrawable(drawable);
            return;
        }
        Drawable rounded = RoundedBitmapDrawable.roundDrawable(drawable, cornerRadius, borderWidth, borderColors,
                oval, false, false, false, false, false, false, false, false);
        applyShape(rounded);
        super.setImageDrawable(rounded);
    }

    @Override
    public void setImageResource(int resId) {
        // A resId of 0 clears the image.
        setImageDrawable(resId == 0 ? null : getResources().getDrawable(resId));
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (!ready || scaleType == null) {
            super.setScaleType(scaleType);
            return;
        }
        // 视图按 FIT_XY 铺满，实际缩放由圆角图按 scaleType 完成
        this.scaleType = scaleType;
        super.setScaleType(ScaleType.FIT_XY);
        // The current drawable takes the new scale type right away.
        applyShape(getDrawable());
        invalidate();
    }

    /** 把形状与缩放方式交给圆角图（含渐变图的各层） */
    private void applyShape(Drawable drawable) {
        if (drawable instanceof RoundedBitmapDrawable) {
            RoundedBitmapDrawable rounded = (RoundedBitmapDrawable) drawable;
            rounded.setOval(oval);
            rounded.setScaleType(scaleType);
        } else if (drawable instanceof TransitionDrawable) {
            TransitionDrawable layers = (TransitionDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                applyShape(layers.getDrawable(i));
            }
        }
    }
}
