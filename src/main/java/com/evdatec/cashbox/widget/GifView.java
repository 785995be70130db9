/*
 * Decodes a raw GIF resource into a Movie and redraws it every frame, choosing the frame from the
 * time since the first draw.
 */
package com.evdatec.cashbox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF from res/raw, centred, looping until paused.
 */
public class GifView extends View {
    private Movie movie;
    /**
     * Uptime of the first draw; 0 means playback has not started yet.
     */
    private long start;
    private boolean paused;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int rawId) {
        movie = Movie.decodeStream(getResources().openRawResource(rawId));
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        if (!paused && movie.duration() > 0) {
            // Elapsed time wraps at the duration: with a 1200 ms GIF, 2500 ms in shows the frame
            // at 100 ms.
            movie.setTime((int) ((now - start) % movie.duration()));
        }
        movie.draw(canvas, (getWidth() - movie.width()) / 2f, (getHeight() - movie.height()) / 2f);
        if (!paused) {
            // Schedules the next frame. While paused none is scheduled, and because start is kept,
            // resuming jumps ahead by the paused time.
            postInvalidateOnAnimation();
        }
    }
}
