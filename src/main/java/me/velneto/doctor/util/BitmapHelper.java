/*
 * Rounds a bitmap's corners by painting it through a shader into a new rounded rectangle. The
 * source bitmap is left unchanged.
 */
package me.velneto.doctor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 图片处理
 */
public class BitmapHelper {

    /**
     * Returns a copy of src with its corners rounded by radiusPx.
     */
    public static Bitmap roundCorners(Bitmap src, float radiusPx) {
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP only matters outside the source bounds, and the rectangle below, being the same
        // size as src, never reaches them.
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // ARGB_8888 starts fully transparent, so pixels outside the rounded rectangle stay clear.
        // For example, a 100×100 src with radius 10 becomes transparent at each corner beyond a
        // 10-pixel arc.
        new Canvas(output).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radiusPx, radiusPx, paint);
        return output;
    }
}
