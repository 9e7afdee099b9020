/*
 * Wraps a bitmap as a drawable painted through a BitmapShader, so the image can be clipped to an
 * oval, a rounded rectangle, or a shape with only some sides or corners rounded, with an optional
 * filled border ring. The static helpers turn any drawable, or each layer of a TransitionDrawable,
 * into such a wrapper. When the bounds or the scale type change, updateShaderMatrix derives the
 * shader matrix and two rectangles, the border outline and the inset content area. draw reads
 * those rectangles, so it relies on onBoundsChange having run first.
 */
package me.velneto.doctor.widget;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.widget.ImageView;

public class RoundedBitmapDrawable extends Drawable {
    public static final String TAG = "RoundedDrawable";
    /**
     * Border colour used when none is given, and the fallback when the colour list has no entry
     * for the state at construction or in setBorderColors.
     */
    public static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    /**
     * Bounds given to this drawable; empty until onBoundsChange runs.
     */
    private final RectF viewBounds = new RectF();
    /**
     * Area the bitmap is painted into: the border outline inset by borderWidth on every side.
     */
    private final RectF contentBounds = new RectF();
    /**
     * The whole bitmap in its own pixels, the source rectangle for each matrix mapping.
     */
    private final RectF sourceBounds = new RectF();
    /**
     * Scratch rectangle that updateShaderMatrix leaves as the border outline: the view size for
     * CENTER, CENTER_CROP, FIT_XY and any other type, or the placed image rectangle for
     * CENTER_INSIDE and the FIT types. draw paints the border into it.
     */
    private final RectF tempBounds = new RectF();
    private final BitmapShader shader;
    private final Paint bitmapPaint;
    /**
     * Maps bitmap pixels onto drawable coordinates; it becomes the shader's local matrix.
     */
    private final Matrix shaderMatrix = new Matrix();
    private final Paint borderPaint;
    private final int intrinsicWidth;
    private final int intrinsicHeight;
    /**
     * Radius for rounded rectangles; ignored when oval is set.
     */
    private float cornerRadius;
    /**
     * Shape flags. In draw, oval wins over all the others; with a border only roundTop is
     * honoured, and without one the first set flag in the order top, bottom, left, right,
     * top-left, bottom-right, bottom-left, top-right wins.
     */
    private boolean oval = false;
    private boolean roundTop = false;
    private boolean roundBottom = false;
    private boolean roundLeft = false;
    private boolean roundRight = false;
    private boolean roundTopLeftCorner = false;
    private boolean roundBottomRightCorner = false;
    private boolean roundBottomLeftCorner = false;
    private boolean roundTopRightCorner = false;
    /**
     * Width of the border ring in pixels, and also how far contentBounds is inset from the
     * outline.
     */
    private int borderWidth;
    private ColorStateList borderColors;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    /**
     * Plain rounded rectangle: every shape flag is off.
     */
    RoundedBitmapDrawable(final Bitmap bitmap, float cornerRadius, int borderWidth,
                          ColorStateList borderColors) {
        this(bitmap, cornerRadius, borderWidth, borderColors, false, false, false, false, false, false, false, false, false);
    }

    /**
     * The bitmap must not be null, since its width and height are read straight away; a null
     * colour list becomes solid black.
     */
    RoundedBitmapDrawable(final Bitmap bitmap, float cornerRadius, int borderWidth,
                          ColorStateList borderColors, final boolean oval, final boolean roundTop, final boolean roundBottom, final boolean roundLeft, final boolean roundRight, final boolean roundTopLeftCorner, final boolean
                                  roundBottomRightCorner, final boolean roundBottomLeftCorner, final boolean roundTopRightCorner) {
        this.oval = oval;
        this.roundTop = roundTop;
        this.roundBottom = roundBottom;
        this.roundLeft = roundLeft;
        this.roundRight = roundRight;
        this.roundTopLeftCorner = roundTopLeftCorner;
        this.roundBottomRightCorner = roundBottomRightCorner;
        this.roundBottomLeftCorner = roundBottomLeftCorner;
        this.roundTopRightCorner = roundTopRightCorner;

        this.borderWidth = borderWidth;
        this.borderColors = borderColors == null ? ColorStateList.valueOf(DEFAULT_BORDER_COLOR) : borderColors;

        intrinsicWidth = bitmap.getWidth();
        intrinsicHeight = bitmap.getHeight();
        sourceBounds.set(0, 0, intrinsicWidth, intrinsicHeight);
        this.cornerRadius = cornerRadius;

        // CLAMP repeats the edge pixels wherever the drawn shape reaches past the mapped bitmap,
        // as with CENTER on a small image.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Identity matrix until the first bounds arrive.
        shader.setLocalMatrix(shaderMatrix);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(shader);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(this.borderColors.getColorForState(getState(), DEFAULT_BORDER_COLOR));
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * Returns the drawable's own bitmap when it has one. Otherwise it renders the drawable at its
     * intrinsic size into a new ARGB_8888 bitmap, or returns null when either size is zero or
     * negative, as for a drawable with no intrinsic size.
     */
    public static Bitmap toBitmap(final Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Side effect: the source drawable keeps these bounds afterwards.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Rounds all four corners with the given radius and draws no border.
     */
    public static Drawable roundDrawableDefaults(final Drawable drawable, final float cornerRadius) {
        return roundDrawable(drawable, cornerRadius, 0, ColorStateList.valueOf(DEFAULT_BORDER_COLOR), false, false, false, false, false, false, false, false, false);
    }

    /**
     * Returns null for null input, a new TransitionDrawable whose layers are wrapped one by one,
     * or a single wrapper. When no bitmap can be made, it logs a warning and returns the input
     * unchanged.
     */
    public static Drawable roundDrawable(final Drawable drawable, float cornerRadius, int borderWidth,
                                         ColorStateList borderColors, final boolean oval, final boolean roundTop, final boolean roundBottom, final boolean roundLeft, final boolean roundRight, final boolean roundTopLeftCorner, final boolean
                                                 roundBottomRightCorner, final boolean roundBottomLeftCorner, final boolean roundTopRightCorner) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
            final int numberOfLayers = transitionDrawable.getNumberOfLayers();
            Drawable[] drawables = new Drawable[numberOfLayers];

            for (int i = 0; i < numberOfLayers; i++) {
                Drawable child = transitionDrawable.getDrawable(i);
                Bitmap bitmap = toBitmap(child);

                // Colour layers, and layers no bitmap can be made of, are kept as they are; every
                // other layer is rounded.
                if (child instanceof ColorDrawable || bitmap == null) {
                    drawables[i] = child;
                } else {
                    drawables[i] = new RoundedBitmapDrawable(
                            bitmap, cornerRadius, borderWidth,
                            borderColors, oval, roundTop, roundBottom, roundLeft, roundRight, roundTopLeftCorner, roundBottomRightCorner, roundBottomLeftCorner, roundTopRightCorner);
                }
            }

            return new TransitionDrawable(drawables);
        }

        Bitmap bm = toBitmap(drawable);
        if (bm != null) {
            return new RoundedBitmapDrawable(bm, cornerRadius, borderWidth, borderColors, oval, roundTop, roundBottom, roundLeft, roundRight, roundTopLeftCorner, roundBottomRightCorner, roundBottomLeftCorner, roundTopRightCorner);
        } else {
            Log.w(TAG, "Failed to create bitmap from drawable!");
            return drawable;
        }
    }

    /**
     * Only the border colour depends on state, so the drawable is stateful only when its colour
     * list is.
     */
    public boolean isStateful() {
        return borderColors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // A state with no matching colour gives 0, fully transparent. It returns true only when
        // the colour really changes, which tells the caller to redraw; otherwise it defers to the
        // base class.
        final int newColor = borderColors.getColorForState(state, 0);

        if (borderPaint.getColor() != newColor) {
            borderPaint.setColor(newColor);
            return true;
        } else {
            return super.onStateChange(state);
        }
    }

    protected ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    protected void setScaleType(ImageView.ScaleType scaleType) {
        // Null means the default, FIT_XY.
        if (scaleType == null) {
            scaleType = ImageView.ScaleType.FIT_XY;
        }

        // The matrix is rebuilt only on a real change.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateShaderMatrix();
        }
    }

    /**
     * Recomputes shaderMatrix, contentBounds and tempBounds from viewBounds, scaleType and
     * borderWidth. Rectangles built from viewBounds start at 0,0 and use only its width and
     * height, so its left and top offset is not applied.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;
        // Baseline outline and content area; each case below sets them again for itself.
        tempBounds.set(viewBounds);
        contentBounds.set(0 + borderWidth,
                0 + borderWidth,
                tempBounds.width() - borderWidth,
                tempBounds.height() - borderWidth);
        switch (scaleType) {
            case CENTER:
                tempBounds.set(viewBounds);
                contentBounds.set(0 + borderWidth,
                        0 + borderWidth,
                        tempBounds.width() - borderWidth,
                        tempBounds.height() - borderWidth);
                shaderMatrix.set(null);
                // Draws the bitmap at native size, centred in the content area and rounded to
                // whole pixels. With content 200 wide and a bitmap 100 wide, the offset is (100 ×
                // 0.5 + 0.5) = 50.5, truncated to 50.
                shaderMatrix.setTranslate((int) ((contentBounds.width() - intrinsicWidth) * 0.5f + 0.5f), (int) ((contentBounds.height() - intrinsicHeight) * 0.5f + 0.5f));
                break;
            case CENTER_CROP:
                tempBounds.set(viewBounds);
                contentBounds.set(0 + borderWidth,
                        0 + borderWidth,
                        tempBounds.width() - borderWidth,
                        tempBounds.height() - borderWidth);
                shaderMatrix.set(null);

                // Compares aspect ratios by cross-multiplying rather than dividing. A 400 × 200
                // bitmap in 200 × 200 content gives 80000 > 40000, so it is scaled to the height
                // (1.0) and shifted by dx = (200 − 400) / 2 = −100, cropping both sides; the
                // border offset is added after that.
                if (intrinsicWidth * contentBounds.height() > contentBounds.width() * intrinsicHeight) {
                    scale = contentBounds.height() / intrinsicHeight;
                    dx = (contentBounds.width() - intrinsicWidth * scale) * 0.5f;
                } else {
                    scale = contentBounds.width() / intrinsicWidth;
                    dy = (contentBounds.height() - intrinsicHeight * scale) * 0.5f;
                }

                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
                break;
            case CENTER_INSIDE:
                shaderMatrix.set(null);

                // Never enlarges: a bitmap that fits keeps scale 1, otherwise the smaller ratio
                // makes it fit wholly. A 400 × 200 bitmap in 200 × 200 bounds gives scale 0.5, dx
                // 0 and dy (100 × 0.5 + 0.5) = 50, so the outline becomes 0,50 to 200,150.
                if (intrinsicWidth <= viewBounds.width() &&
                        intrinsicHeight <= viewBounds.height()) {
                    scale = 1.0f;
                } else {
                    scale = Math.min(viewBounds.width() / intrinsicWidth,
                            viewBounds.height() / intrinsicHeight);
                }

                dx = (int) ((viewBounds.width() - intrinsicWidth * scale) * 0.5f + 0.5f);
                dy = (int) ((viewBounds.height() - intrinsicHeight * scale) * 0.5f + 0.5f);

                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(dx, dy);
                // The placed image rectangle becomes the outline, so the border hugs the image
                // rather than the view. With border 4, the example content area is 4,54 to
                // 196,146, and the final matrix squeezes the whole bitmap into it.
                tempBounds.set(sourceBounds);
                shaderMatrix.mapRect(tempBounds);
                contentBounds.set(tempBounds.left + borderWidth,
                        tempBounds.top + borderWidth,
                        tempBounds.right - borderWidth,
                        tempBounds.bottom - borderWidth);
                shaderMatrix.setRectToRect(sourceBounds, contentBounds, Matrix.ScaleToFit.FILL);
                break;
            // The three FIT cases place the bitmap with its aspect kept, aligned to the start, the
            // end or the centre. They then work as CENTER_INSIDE does: the outline comes from the
            // placed rectangle, the content is inset by the border, and the bitmap is stretched to
            // that content.
            case FIT_START:
                tempBounds.set(sourceBounds);
                shaderMatrix.setRectToRect(sourceBounds, viewBounds, Matrix.ScaleToFit.START);
                shaderMatrix.mapRect(tempBounds);
                contentBounds.set(tempBounds.left + borderWidth,
                        tempBounds.top + borderWidth,
                        tempBounds.right - borderWidth,
                        tempBounds.bottom - borderWidth);
                shaderMatrix.setRectToRect(sourceBounds, contentBounds, Matrix.ScaleToFit.FILL);
                break;
            case FIT_END:
                tempBounds.set(sourceBounds);
                shaderMatrix.setRectToRect(sourceBounds, viewBounds, Matrix.ScaleToFit.END);
                shaderMatrix.mapRect(tempBounds);
                contentBounds.set(tempBounds.left + borderWidth,
                        tempBounds.top + borderWidth,
                        tempBounds.right - borderWidth,
                        tempBounds.bottom - borderWidth);
                shaderMatrix.setRectToRect(sourceBounds, contentBounds, Matrix.ScaleToFit.FILL);
                break;
            case FIT_CENTER:
                tempBounds.set(sourceBounds);
                shaderMatrix.setRectToRect(sourceBounds, viewBounds, Matrix.ScaleToFit.CENTER);
                shaderMatrix.mapRect(tempBounds);
                contentBounds.set(tempBounds.left + borderWidth,
                        tempBounds.top + borderWidth,
                        tempBounds.right - borderWidth,
                        tempBounds.bottom - borderWidth);
                shaderMatrix.setRectToRect(sourceBounds, contentBounds, Matrix.ScaleToFit.FILL);
                break;
            // Stretches the bitmap to the content area without keeping its aspect; MATRIX and any
            // other type land here.
            case FIT_XY:
            default:
                tempBounds.set(viewBounds);
                contentBounds.set(0 + borderWidth,
                        0 + borderWidth,
                        tempBounds.width() - borderWidth,
                        tempBounds.height() - borderWidth);
                shaderMatrix.set(null);
                shaderMatrix.setRectToRect(sourceBounds, contentBounds, Matrix.ScaleToFit.FILL);
                break;
        }

        // Hands the new matrix to the shader so the next draw uses it.
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    protected void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);
        viewBounds.set(bounds);
        updateShaderMatrix();
    }

    @Override
    public void draw(final Canvas canvas) {
        if (oval) {
            if (borderWidth > 0) {
                canvas.drawOval(tempBounds, borderPaint);
                canvas.drawOval(contentBounds, bitmapPaint);
            } else {
                canvas.drawOval(contentBounds, bitmapPaint);
            }
        } else {
            if (borderWidth > 0) {
                if (roundTop) {
                    // Top-only rounding: r1 stops cornerRadius short of the bottom, and r0,
                    // starting cornerRadius down, covers r1's rounded lower corners. With height
                    // 100 and radius 10, r1 spans 0 to 90 and r0 10 to 100, so only the top
                    // corners show round.
                    RectF r1 = new RectF(0, 0, tempBounds.width(), tempBounds.height()
                            - cornerRadius);
                    RectF r0 = new RectF(0, cornerRadius, tempBounds.width(),
                            tempBounds.height());
                    canvas.drawRect(r0, borderPaint);
                    canvas.drawRoundRect(r1, cornerRadius, cornerRadius, borderPaint);

                    RectF r2 = new RectF(contentBounds.left, contentBounds.top, contentBounds.right, contentBounds
                            .bottom - cornerRadius);
                    RectF r3 = new RectF(contentBounds.left, contentBounds.top + cornerRadius, contentBounds.right,
                            contentBounds.bottom);
                    canvas.drawRect(r3, bitmapPaint);
                    // The inner radius is reduced by the border so the ring keeps an even width,
                    // floored at 0: radius 10 and border 4 give 6.
                    canvas.drawRoundRect(r2, Math.max(cornerRadius - borderWidth, 0),
                            Math.max(cornerRadius - borderWidth, 0), bitmapPaint);
                } else {
                    canvas.drawRoundRect(tempBounds, cornerRadius, cornerRadius, borderPaint);
                    canvas.drawRoundRect(contentBounds, Math.max(cornerRadius - borderWidth, 0),
                            Math.max(cornerRadius - borderWidth, 0), bitmapPaint);
                }
            } else {
                // Without a border, only the first set flag in this chain is drawn; the rectangles
                // are measured from 0,0 using the content size.
                if (roundTop) {
                    RectF r0 = new RectF(0, 0, contentBounds.width(), contentBounds
                            .height() - cornerRadius);
                    RectF r1 = new RectF(0, cornerRadius, contentBounds.width(),
                            contentBounds.height());
                    canvas.drawRect(r1, bitmapPaint);
                    canvas.drawRoundRect(r0, cornerRadius, cornerRadius, bitmapPaint);
                } else if (roundBottom) {
                    RectF r0 = new RectF(0, cornerRadius, contentBounds.width(),
                            contentBounds.height());
                    RectF r1 = new RectF(0, 0, contentBounds.width(), contentBounds.height()
                            - cornerRadius);
                    canvas.drawRect(r1, bitmapPaint);
                    canvas.drawRoundRect(r0, cornerRadius, cornerRadius, bitmapPaint);
                } else if (roundLeft) {
                    RectF r0 = new RectF(0, 0, contentBounds.width() - cornerRadius,
                            contentBounds.height());
                    RectF r1 = new RectF(cornerRadius, 0, contentBounds.width(),
                            contentBounds.height());
                    canvas.drawRect(r1, bitmapPaint);
                    canvas.drawRoundRect(r0, cornerRadius, cornerRadius, bitmapPaint);
                } else if (roundRight) {
                    RectF r0 = new RectF(cornerRadius, 0, contentBounds.width(),
                            contentBounds.height());
                    RectF r1 = new RectF(0, 0, contentBounds.width() - cornerRadius,
                            contentBounds.height());
                    canvas.drawRect(r1, bitmapPaint);
                    canvas.drawRoundRect(r0, cornerRadius, cornerRadius, bitmapPaint);
                } else if (roundTopLeftCorner) {
                    // Single-corner cases: two plain rectangles cover everything except a
                    // radius-sized square at the chosen corner, so only that corner of the rounded
                    // rectangle shows. Here r1 starts at x = radius and r2 at y = radius, which
                    // leaves the top-left corner of r0 exposed.
                    RectF r0 = new RectF(0, 0, contentBounds.width() - cornerRadius,
                            contentBounds.height() - cornerRadius);
                    RectF r1 = new RectF(cornerRadius, 0, contentBounds.width(),
                            contentBounds.height());
                    RectF r2 = new RectF(0, cornerRadius, contentBounds.width(),
                            contentBounds.height());
                    canvas.drawRect(r1, bitmapPaint);
                    canvas.drawRect(r2, bitmapPaint);
                    canvas.drawRoundRect(r0, cornerRadius, cornerRadius, bitmapPaint);
                } else if (roundBottomRightCorner) {
                    RectF r0 = new RectF(0, cornerRadius, contentBounds.width(),
                            contentBounds.height());
                    RectF r1 = new RectF(0, 0, contentBounds.width(), contentBounds.height()
                            - cornerRadius);
                    RectF r2 = new RectF(0, 0, contentBounds.width() - cornerRadius,
                            contentBounds.height());
                    canvas.drawRect(r1, bitmapPaint);
                    canvas.drawRect(r2, bitmapPaint);
                    canvas.drawRoundRect(r0, cornerRadius, cornerRadius, bitmapPaint);
                } else if (roundBottomLeftCorner) {
                    RectF r0 = new RectF(0, cornerRadius, contentBounds.width(),
                            contentBounds.height());
                    RectF r1 = new RectF(cornerRadius, 0, contentBounds.width(),
                            contentBounds.height());
                    RectF r2 = new RectF(0, 0, contentBounds.width(), contentBounds.height()
                            - cornerRadius);
                    canvas.drawRect(r1, bitmapPaint);
                    canvas.drawRect(r2, bitmapPaint);
                    canvas.drawRoundRect(r0, cornerRadius, cornerRadius, bitmapPaint);
                } else if (roundTopRightCorner) {
                    RectF r0 = new RectF(0, 0, contentBounds.width(), contentBounds.height()
                            - cornerRadius);
                    RectF r1 = new RectF(0, 0, contentBounds.width() - cornerRadius,
                            contentBounds.height());
                    RectF r2 = new RectF(0, cornerRadius, contentBounds.width(),
                            contentBounds.height());
                    canvas.drawRect(r1, bitmapPaint);
                    canvas.drawRect(r2, bitmapPaint);
                    canvas.drawRoundRect(r0, cornerRadius, cornerRadius, bitmapPaint);
                } else {
                    // No flag is set, so all four corners are round.
                    canvas.drawRoundRect(contentBounds, cornerRadius, cornerRadius, bitmapPaint);
                }
            }
        }
    }

    /**
     * Rounded corners leave transparent pixels, so the result is never opaque.
     */
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha and the colour filter apply to the bitmap only; the border paint keeps its own.
     */
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
    }

    public void setColorFilter(final ColorFilter cf) {
        bitmapPaint.setColorFilter(cf);
    }

    /**
     * The intrinsic size is the bitmap's, so layout sizes this drawable like the image.
     */
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * The radius and the shape flags take effect on the next draw; nothing here requests one.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * contentBounds keeps the old inset until a bounds or scale-type change recomputes it.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        this.borderPaint.setStrokeWidth(this.borderWidth);
    }

    /**
     * Gives the colour list's default colour, not the one for the current state.
     */
    public int getBorderColor() {
        return borderColors.getDefaultColor();
    }

    public void setBorderColor(int color) {
        setBorderColors(ColorStateList.valueOf(color));
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    /**
     * A null list becomes transparent here, unlike the constructor, where it becomes black.
     */
    public void setBorderColors(ColorStateList colors) {
        borderColors = colors == null ? ColorStateList.valueOf(0) : colors;
        borderPaint.setColor(borderColors.getColorForState(getState(), DEFAULT_BORDER_COLOR));
    }

    public boolean isOval() {
        return oval;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
    }

    public void setRoundTop(boolean roundTop) {
        this.roundTop = roundTop;
    }
}
