/*
 * Tests PausableActivity's progress bar, buttons and hide timer on a main looper advanced by hand.
 * Each test builds its own activity with animator duration scale 1 and a paused choreographer, so
 * time moves only through advance, in 10 ms steps. Progress is read on a 0 to 1000 scale over a 60
 * second run, and starts and ends are counted by log entries under fixed tags.
 */
package com.qualeren.officialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PausableActivityTest {
    /**
     * JUnit creates a new instance for every test, so each test gets a freshly started activity.
     */
    private final PausableActivity activity = start();

    private static PausableActivity start() {
        ValueAnimator.setDurationScale(1f);
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(PausableActivity.class).setup().get();
    }

    private static void advance(long ms) {
        // Rounds up to whole 10 ms steps; e.g. advance(25) idles 30 ms.
        for (long done = 0; done < ms; done += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    private int progress() {
        return activity.pausableProgressBar.getCurrentProgress();
    }

    private static int logs(String tag) {
        return ShadowLog.getLogsForTag(tag).size();
    }

    @Test
    public void runsSixtySecondsAndLogsStartAndEnd() {
        advance(30000);
        assertEquals(1, logs("Start Time - >"));
        assertTrue(progress() > 0 && progress() < 1000);
        assertEquals(0, logs("End Time - >"));
        // Together with the first half this passes the 60 s mark by 100 ms, so the run has ended
        // and logged its end once.
        advance(30100);
        assertEquals(1000, progress());
        assertEquals(1, logs("End Time - >"));
    }

    @Test
    public void playPauseStopsAndResumes() {
        advance(20000);
        activity.btnPlayPause.performClick();
        int paused = progress();
        advance(10000);
        assertEquals(paused, progress());
        activity.btnPlayPause.performClick();
        advance(10000);
        assertTrue(progress() > paused);
    }

    @Test
    public void visibleButtonTogglesAndAutoHides() {
        activity.btnVisible.performClick();
        assertEquals(View.GONE, activity.pausableProgressBar.getVisibility());
        activity.btnVisible.performClick();
        assertTrue(activity.isVisible());
        // The bar must stay visible just short of 5 s after being shown and be hidden just after.
        advance(4900);
        assertTrue(activity.isVisible());
        advance(200);
        assertFalse(activity.isVisible());

        activity.btnVisible.performClick();
        // Showing the bar posts the hide action on the handler, and hiding it by hand removes that
        // action again.
        assertTrue(activity.handler.hasCallbacks(activity.hideAction));
        activity.btnVisible.performClick();
        assertFalse(activity.handler.hasCallbacks(activity.hideAction));
    }

    @Test
    public void speedRunsTheRestAtDoubleRate() {
        advance(24000);
        activity.btnSpeed.performClick();
        int from = progress();
        // from is on the 0 to 1000 scale at 60 ms per unit; e.g. from 400 leaves 36000 ms at
        // normal rate, so 18000 ms at double rate.
        long rest = (60000L - from * 60L) / 2;
        // Changing speed restarts the run and logs a second start.
        assertEquals(2, logs("Start Time - >"));
        advance(rest - 200);
        assertEquals(0, logs("End Time - >"));
        advance(400);
        assertEquals(1000, progress());
        assertEquals(1, logs("End Time - >"));
        // Pressing speed again after the end starts a new run that ends within 100 ms and logs a
        // second end.
        activity.btnSpeed.performClick();
        advance(100);
        assertEquals(2, logs("End Time - >"));
    }
}
