/*
 * Wraps a ProgressBar in an inflated layout and uses an ObjectAnimator to animate its progress
 * property from a start value up to 1000. Callers set the duration and the callback, build the
 * animator with initAnimator, and then start, pause or resume it; those three calls do nothing
 * until initAnimator has run. The animator's listener passes start, pause, resume and end events
 * to the callback, except an end caused by setSpeed, which the isSpeed flag swallows. setSpeed
 * replaces the running animator with a new one that covers the remaining range in half the
 * remaining time.
 */
package com.qualeren.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.qualeren.officialapp.R;

public class PausableProgressBar extends FrameLayout {

    // Default progress duration in milliseconds
    private final static int DEFAULT_PROGRESS_DURATION = 2000;
    ProgressBar progressBar;

    // flag for knowing if operation is speedup
    private boolean isSpeed = false;
    ObjectAnimator progressAnimator;

    // ProgressDuration time
    private long duration = DEFAULT_PROGRESS_DURATION;


    public interface Callback {
        void onStartProgress();

        void onFinishProgress();

        void onPauseProgress();

        void onResumeProgress();
    }

    // Progress listener
    private Callback callback;

    public PausableProgressBar(Context context) {
        this(context, null);
    }

    public PausableProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PausableProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.row_pausable_progressbar, this);
        progressBar = findViewById(R.id.progressBar);

    }


    /* Get Current Progress */
    public int getCurrentProgress() {
        return progressBar.getProgress();
    }


    public void pauseProgress() {
        if (progressAnimator != null) {
            progressAnimator.pause();
        }
    }

    public void resumeProgress() {
        if (progressAnimator != null) {
            progressAnimator.resume();
        }
    }

    public void startProgress() {
        if (progressAnimator != null) {
            progressAnimator.start();
        }
    }

    /**
     * The new value takes effect only at the next initAnimator, because it is copied into the
     * animator there.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Each call builds a fresh animator with its own listener and does not stop the previous one,
     * so setSpeed cancels the old animator before calling this.
     */
    public void initAnimator(int currentProgress) {
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", currentProgress, 1000);
        progressAnimator.setDuration(duration);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // With no callback set, the flag is never read here, but setSpeed clears it after
                // cancel anyway.
                if (callback != null) {
                    if (isSpeed) {
                        isSpeed = false;
                    } else {
                        callback.onFinishProgress();
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (callback != null) {
                    callback.onStartProgress();
                }
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                if (callback != null) {
                    callback.onPauseProgress();
                }
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
                if (callback != null) {
                    callback.onResumeProgress();
                }
            }
        });
    }

    public void setSpeed(int currentProgress) {
        // Must be set before cancel, because cancel delivers onAnimationEnd during the call. An
        // animator that is not running delivers none, so the flag is cleared after cancel.
        isSpeed = true;
        // The remaining time assumes a 60000 ms span over progress 0 to 1000 and is then halved,
        // so progress 250 gives (60000 - 15000) / 2 = 22500 ms; the long literals keep the product
        // from overflowing int.
        setDuration((60000L - currentProgress * 60000L / 1000L) / 2L);

        progressAnimator.cancel();
        isSpeed = false;

        initAnimator(currentProgress);
        startProgress();
    }
}
