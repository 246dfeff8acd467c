/*
 * A touchable colour wheel: an image view over a wheel bitmap that draws a black dot at the touch
 * point and reports the bitmap pixel under it to an OnColorChangeListener. onMeasure sets the
 * wheel radius to half the shorter side and puts the dot back at the centre. onTouch rejects down,
 * up and move events outside that circle. Otherwise it moves the dot, redraws, and maps the touch
 * into bitmap coordinates to read the colour.
 */
package com.dalvodor.manager.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalvodor.wallpaper.sb.R;

public class ColorWheelView extends ImageView implements View.OnTouchListener {
    private OnColorChangeListener listener;
    /**
     * Decoded once in the constructor and used both as the displayed image and as the source of
     * picked colours.
     */
    private Bitmap wheelBitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private Paint paint;
    /**
     * The last touch point in view pixels, where onDraw places the dot, and it is reset to the
     * centre on each measure.
     */
    private float touchX;
    private float touchY;
    private float radius;    //圆的半径

    public ColorWheelView(Context context) {
        this(context, null);
    }

    public ColorWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources res = context.getResources();
        wheelBitmap = BitmapFactory.decodeResource(res, R.drawable.circle);
        bitmapWidth = wheelBitmap.getWidth();
        bitmapHeight = wheelBitmap.getHeight();
        super.setImageBitmap(wheelBitmap);
        super.setOnTouchListener(this);
        paint = new Paint();
        paint.setStrokeWidth(10);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        super.setClickable(true);

    }

    /**
     * Scales view coordinates to bitmap pixels by the bitmap-to-view size ratio. For example, x
     * 150 in a 300-wide view over a 600-wide bitmap reads column 300. It also moves the dot to the
     * point.
     */
    private int pickPixelColor(float x, float y) {
        touchX = x;
        touchY = y;
        int width = getWidth();
        int height = getHeight();
        int pickX = (int) (x / width * bitmapWidth);
        int pickY = (int) (y / height * bitmapHeight);
        // Opaque black is returned whenever getPixel throws, for example for a point that maps
        // outside the bitmap.
        int pickColor = 0xff000000;

        try {
            pickColor = wheelBitmap.getPixel(pickX, pickY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pickColor;
    }

    private boolean isInsideWheel(float x, float y) {
        float centerX = this.getWidth() / 2;
        float centerY = this.getHeight() / 2;
        // Straight-line distance from the view centre; a point on the circle counts as inside.
        float distance = (float) Math.abs(Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY)));
        return distance <= radius;
    }

    public OnColorChangeListener getOnColorChangeListener() {
        return listener;
    }

    @Override
    protected void onDraw(Canvas canvas)   //在当前触摸点绘制选取标记
    {
        super.onDraw(canvas);
        // Drawn after the wheel image, so the 10-pixel dot sits on top of it.
        canvas.drawPoint(touchX, touchY, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Because every measure pass runs this, a new layout moves the dot back to the centre and
        // drops the last touch point.
        touchX = this.getMeasuredWidth() / 2;
        touchY = this.getMeasuredHeight() / 2;
        //设置半径为长和宽最短那条的一半
        radius = touchX > touchY ? touchY : touchX;
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Down, up and move events outside the circle return false, so they are not consumed and
        // no colour is reported; other actions are accepted wherever they land.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!this.isInsideWheel(x, y))
                    return false;
                break;
            case MotionEvent.ACTION_UP:
                if (!this.isInsideWheel(x, y))
                    return false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!this.isInsideWheel(x, y))
                    return false;
                break;
            default:
                break;
        }

        touchX = x;
        touchY = y;
        this.invalidate();
        // The colour is read only when a listener is set, and without one the dot still moves.
        if (listener != null) {
            int color = pickPixelColor(x, y);
            listener.onColorChanged(color);
        }
        return true;
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        listener = onColorChangeListener;
    }
}
