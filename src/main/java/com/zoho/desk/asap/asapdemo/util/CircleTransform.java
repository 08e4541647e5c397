/*
 * Crops a bitmap to a centred square and draws it as an anti-aliased circle on a new bitmap of
 * that size, returning the circle; b gives the fixed name "circle".
 */
package com.zoho.desk.asap.asapdemo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import f.d.a.z;

public final class CircleTransform implements z {
    @Override
    public Bitmap a(Bitmap source) {

        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square: a 300x200 source gives size 200 starting at x 50, y 0.
        Bitmap squaredBitmap = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                 (source.getHeight() - size) / 2, size, size);

        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        if(source.getConfig() != null)
            config  = source.getConfig();

        Bitmap bitmap = Bitmap.createBitmap(size, size, config);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // CLAMP tiling is enough because the circle never reaches past the square's edges.
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2F;
        canvas.drawCircle(r, r, r, paint);
        squaredBitmap.recycle();
        return bitmap;
    }

    @Override
    public String b() {
        return "circle";
    }
}
