/*
 * Placeholder drawable that draws a bundled shape drawable centred in its bounds, sized from those
 * bounds rather than from the shape's own size. Alpha changes pass through to the wrapped
 * drawable.
 */
package com.selnetor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnetor.android.app.R;

public class BlankImage extends Drawable {

    private Drawable drawable;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BlankImage(Context context) {
        drawable = context.getResources().getDrawable(R.drawable.shape_slogo_tint_dark);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The width is two thirds of the bounds, and the height scales the bounds' height by the
        // wrapped drawable's ratio of intrinsic height to minimum width. Example: 300x150 bounds
        // with an intrinsic height of 40 and a minimum width of 80 give a ratio of 0.5 and a 200
        // by 75 box centred on the bounds.
        Rect b = getBounds();
        int w = b.width() * 2 / 3;
        float val = (float)drawable.getIntrinsicHeight() / drawable.getMinimumWidth();
        int h = (int)(b.height() * val);

        drawable.setBounds(b.centerX() - w/2, b.centerY() - h/2, b.centerX() + w /2, b.centerY() + h /2);
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public void setColorFilter(int color, @NonNull PorterDuff.Mode mode) {
        super.setColorFilter(color, mode);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
