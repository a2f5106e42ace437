/*
 * A Picasso transformation that crops a bitmap to its centred square and paints that square
 * through a BitmapShader as a filled circle on a new ARGB_8888 bitmap. Each intermediate bitmap is
 * recycled once used, and the fixed key lets Picasso cache the circular result separately from the
 * plain image.
 */
package com.ao.supermanager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso圆形裁剪：取图片中间的正方形区域，裁成圆形头像
 */
public class CircleTransform implements Transformation {

    public CircleTransform(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the crop; a 300×200 source gives size 200, x 50 and y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap可能直接返回原图，只有得到新图时才回收原图
        if (squared != source) {
            source.recycle();
        }

        // A new ARGB_8888 bitmap starts fully transparent, so the corners outside the drawn circle
        // stay transparent.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // The shader has already drawn from squared, so it can be recycled before the result is
        // returned.
        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        return "circle";
    }
}
