/*
 * Turns raw touches into photo and clip callbacks and draws its own state. The pressing,
 * long-press and running flags plus the progress count are shared by the touch handler, the two
 * posted runnables and onDraw, and each change is followed by invalidate so the drawing keeps up.
 * Both runnables are posted to the view's own queue, so they run on the UI thread alongside the
 * touch events. reset clears all state and drops pending callbacks, and it runs again on detach.
 */
package com.draberix.dashcamconnect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.draberix.dashcamconnect.R;

/**
 * Round photo button: a tap is onClick (photo); a press held past the long-press timeout is
 * onLongClick (clip) and its release onLongClickUp. start() runs the progress ring, which calls
 * onFinish by itself once MAX_DURATION has passed. The button resets itself after a release or
 * onFinish.
 */
public class TakePhotoButton extends View {

    /**
     * The longest clip, in ms.
     */
    public static final int MAX_DURATION = 10000;
    /**
     * Tick of the progress ring in ms: each tick adds STEP to mProgress, so a full ring takes
     * 10000 / 100 = 100 ticks.
     */
    private static final int STEP = 100;

    private OnProgressTouchListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private boolean isPressing;
    private boolean isLongPress;
    private boolean isRunning;
    private int mProgress;

    /**
     * Posted on each down; it fires only if no up or cancel removed it within the long-press
     * timeout.
     */
    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            isLongPress = true;
            if (mListener != null) {
                mListener.onLongClick(TakePhotoButton.this);
            }
        }
    };

    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // mProgress counts elapsed ms; it is compared with MAX_DURATION and scaled to the arc
            // in onDraw.
            mProgress += STEP;
            invalidate();
            if (mProgress >= MAX_DURATION) {
                // The limit ends the clip; the release that follows is then ignored.
                reset();
                if (mListener != null) {
                    mListener.onFinish();
                }
            } else {
                // The loop re-posts itself until the limit; reset removes it, which stops the
                // loop.
                postDelayed(this, STEP);
            }
        }
    };

    public TakePhotoButton(Context context) {
        this(context, null);
    }

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressTouchListener(OnProgressTouchListener listener) {
        mListener = listener;
    }

    /**
     * Runs the progress ring from empty.
     */
    public void start() {
        // Dropping a pending tick first keeps a second start() from running two loops that each
        // add STEP.
        removeCallbacks(mProgressRunnable);
        mProgress = 0;
        isRunning = true;
        postDelayed(mProgressRunnable, STEP);
        invalidate();
    }

    private void reset() {
        removeCallbacks(mLongPressRunnable);
        removeCallbacks(mProgressRunnable);
        isPressing = false;
        isLongPress = false;
        isRunning = false;
        mProgress = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressing = true;
                isLongPress = false;
                postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Also skips an up or cancel that has no matching down.
                if (!isPressing) {
                    break;
                }
                // Read before reset clears it.
                boolean longPress = isLongPress;
                reset();
                if (mListener == null) {
                    break;
                }
                // A cancelled short press takes no photo.
                if (longPress) {
                    mListener.onLongClickUp(this);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mListener.onClick(this);
                }
                break;
        }
        // Returning true on the down keeps the later up and cancel events coming to this view.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // No listener call can fire once the view has left the window.
        reset();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The ring is a twelfth of the shorter side: a 120 px button gives a 10 px ring.
        float ring = size / 12;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Outer ring, then the inner disc: white when idle, red while pressed or recording.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ring);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorGray));
        // Radius minus half the stroke keeps the stroke inside the view: 60 - 5 = 55.
        canvas.drawCircle(cx, cy, size / 2 - ring / 2, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(getContext(), isPressing || isRunning ? R.color.colorRed : R.color.colorWhite));
        // For 120 px the disc radius is 60 - 20 = 40, one ring width inside the ring's inner edge
        // at 50.
        canvas.drawCircle(cx, cy, size / 2 - ring * 2, mPaint);
        if (isRunning) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorBlue));
            // Same circle as the gray ring, so the blue arc lies on top of it.
            mRect.set(cx - size / 2 + ring / 2, cy - size / 2 + ring / 2, cx + size / 2 - ring / 2, cy + size / 2 - ring / 2);
            // Starts at 12 o'clock (-90 degrees) and sweeps clockwise: 5000 ms gives 360 * 5000 /
            // 10000 = 180 degrees.
            canvas.drawArc(mRect, -90, 360f * mProgress / MAX_DURATION, false, mPaint);
        }
    }

    /**
     * All four callbacks come from the touch handler or the progress loop, on the UI thread.
     */
    public interface OnProgressTouchListener {
        void onClick(TakePhotoButton takePhotoButton);

        void onLongClick(TakePhotoButton takePhotoButton);

        void onLongClickUp(TakePhotoButton takePhotoButton);

        void onFinish();
    }
}
