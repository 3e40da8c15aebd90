/*
 * Draws a round close button whose measured size and drawing both follow one radius: onMeasure
 * makes the view a square twice the radius wide, and onDraw fills a dark circle there and crosses
 * it with a white X.
 */
package com.melteVan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A round close button with an X, as large as its radius makes it. */
public class CloseButton extends View {

    float radius;
    Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CloseButton(Context context, float scale, float cornerRadius) {
        super(context);
        this.radius = cornerRadius * scale;

        circlePaint.setColor(0xCC000000);
        crossPaint.setColor(0xFFFFFFFF);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // Layout must run again because the measured size depends on the radius; invalidate alone
        // would redraw at the old size.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (radius * 2);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(radius, radius, radius, circlePaint);

        // With radius 60 each arm reaches 24 px from the centre and the strokes are 12 px wide.
        float arm = radius * 0.4f;
        crossPaint.setStrokeWidth(radius * 0.2f);
        canvas.drawLine(radius - arm, radius - arm, radius + arm, radius + arm, crossPaint);
        canvas.drawLine(radius + arm, radius - arm, radius - arm, radius + arm, crossPaint);
    }
}
