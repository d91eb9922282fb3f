/*
 * Fills a custom view with the splash drawable stretched to the full device screen. The three
 * inflation constructors decode the resource once and scale it to the system display's width and
 * height, and onDraw then paints that bitmap at the top-left corner on every redraw.
 */
package com.ixletro;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.monstersounds.sf.R;

public class BackgroundImage extends View {

    /**
     * Scaled once at construction and reused for every draw; it stays null when the view is built
     * through the Context-only constructor, which the null check in onDraw allows for.
     */
    private Bitmap bitmap;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BackgroundImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The size comes from the system display metrics, not the view's measured size, so on a
        // 1080×1920 screen the bitmap is 1080×1920 even if the view is smaller.
        bitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.splash), getScreenWidth(), getScreenHeight(), true);
    }

    public BackgroundImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.splash), getScreenWidth(), getScreenHeight(), true);
    }

    public BackgroundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.splash), getScreenWidth(), getScreenHeight(), true);
    }


    public BackgroundImage(Context context) {
        // No bitmap is loaded here, so a view made this way draws nothing beyond what View itself
        // draws.
        super(context);
    }

    /**
     * Get device's screen width in pixels
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Get device's screen height in pixels
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }


}
