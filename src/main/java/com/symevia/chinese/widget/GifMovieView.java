/*
 * Plays a GIF from a raw resource in a loop. setMovieResource decodes it into a Movie, onMeasure
 * sizes the view to the frame plus padding, and onDraw picks the frame from elapsed uptime and
 * scales it to fit. Each draw requests another, so the animation keeps running while the view is
 * drawn.
 */
package com.symevia.chinese.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用 Movie 解码并循环播放 GIF 资源的 View
 */
public class GifMovieView extends View {

    /**
     * Fallback cycle length, in milliseconds, for a movie that reports no positive duration.
     */
    private static final int DEFAULT_MOVIE_DURATION = 1000;

    private Movie mMovie;
    private long mMovieStart;

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie 不能在硬件加速的画布上绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int movieResId) {
        InputStream inputStream = getResources().openRawResource(movieResId);
        mMovie = Movie.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
        }
        // Zero marks the start time as unset, so the next onDraw restarts timing from the first
        // frame. requestLayout follows because the wanted size depends on the new movie.
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(mMovie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mMovie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration() > 0 ? mMovie.duration() : DEFAULT_MOVIE_DURATION;
        // Elapsed time wraps around the duration; for example, 2500 ms into a 1000 ms GIF shows
        // the frame at 500 ms.
        mMovie.setTime((int) ((now - mMovieStart) % duration));

        // 等比缩放后居中绘制
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller ratio keeps the whole frame visible: a 100x100 GIF in a 200x100 area scales
        // by 1 and shifts 50 px right.
        float scale = Math.min((float) contentWidth / mMovie.width(), (float) contentHeight / mMovie.height());
        float left = getPaddingLeft() + (contentWidth - mMovie.width() * scale) / 2f;
        float top = getPaddingTop() + (contentHeight - mMovie.height() * scale) / 2f;
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();

        invalidate();
    }
}
