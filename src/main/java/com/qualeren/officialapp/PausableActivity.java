/*
 * Drives a PausableProgressBar through a one-minute fill using three buttons: one toggles the
 * bar's visibility, one pauses and resumes it, and one speeds up the rest of the fill. Showing the
 * bar posts hideAction on handler, so the bar hides itself after showTimeoutMs unless it is hidden
 * first, and hiding cancels that pending post. The activity registers itself as the bar's callback
 * and logs the wall-clock time when a fill starts and when it ends.
 */
package com.qualeren.officialapp;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.qualeren.util.PausableProgressBar;

public class PausableActivity extends AppCompatActivity implements PausableProgressBar.Callback {
    PausableProgressBar pausableProgressBar;
    Button btnPlayPause;
    Button btnVisible;
    Button btnSpeed;
    Runnable hideAction;

    boolean isPlay = true;
    int showTimeoutMs = 5000;

    Handler handler = new Handler();


    /**
     * Removing the earlier post first keeps only one hide pending, so each show restarts the 5000
     * ms countdown; a timeout of zero or less leaves the bar shown until the button hides it.
     */
    private void hideAfterTimeout() {
        handler.removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            handler.postDelayed(hideAction, showTimeoutMs);
        }
    }

    private void showController() {

        if (!isVisible()) {
            pausableProgressBar.setVisibility(View.VISIBLE);
            hideAfterTimeout();
        }
    }

    private void hideController() {
        if (isVisible()) {
            pausableProgressBar.setVisibility(View.GONE);
            // Dropping the pending hide means a later show starts a fresh countdown instead of
            // being cut short by an old one.
            handler.removeCallbacks(hideAction);
        }
    }


    public boolean isVisible() {
        return pausableProgressBar.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pausable);

        pausableProgressBar = findViewById(R.id.pausableProgressBar);
        btnPlayPause = findViewById(R.id.btnPlayPause);
        btnVisible = findViewById(R.id.btnVisible);
        btnSpeed = findViewById(R.id.btnSpeed);

        hideAction = new Runnable() {
            @Override
            public void run() {
                hideController();
            }
        };
        // Set Duration
        pausableProgressBar.setDuration(1000 * 60);


        // Note: Pass the initial value of progress
        pausableProgressBar.initAnimator(0);

        // Set Callback
        pausableProgressBar.setCallback(this);

        // The duration has to be set before initAnimator, which reads it when it builds the
        // animator, and the bar's setSpeed assumes this same 60000 ms span.
        pausableProgressBar.startProgress();


        btnVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isVisible()) {
                    showController();
                } else {
                    hideController();
                }
            }
        });

        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay) {
                    isPlay = false;
                    pausableProgressBar.pauseProgress();
                } else {
                    isPlay = true;
                    pausableProgressBar.resumeProgress();
                }

            }
        });

        btnSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, progress 400 gives the bar a new duration of (60000 - 24000) / 2 =
                // 18000 ms, and a new animator starts from 400, which fires onStartProgress and
                // logs a start time again.
                int currentProgress = pausableProgressBar.getCurrentProgress();
                pausableProgressBar.setSpeed(currentProgress);
                Log.e("currentProgress", String.valueOf(pausableProgressBar.getCurrentProgress()));
            }
        });
    }

    @Override
    public void onStartProgress() {
        Log.e("Start Time - >", String.format("%1$TH:%1$TM:%1$TS",
                System.currentTimeMillis()));

    }

    @Override
    public void onFinishProgress() {
        Log.e("End Time - >", String.format("%1$TH:%1$TM:%1$TS",
                System.currentTimeMillis()));
    }

    @Override
    public void onPauseProgress() {

    }

    @Override
    public void onResumeProgress() {

    }
}
