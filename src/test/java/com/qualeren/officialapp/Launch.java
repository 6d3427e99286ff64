/*
 * Runs as a test without assertions: the activity class is looked up from the launch intent of the
 * app's own package, time is advanced by hand, and the visible tree is printed afterwards. The run
 * length comes from the seconds system property, 3 by default, and is stepped through the main
 * looper in 16 ms slices so frame-driven views can update between steps.
 */
package com.qualeren.officialapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the manifest's launcher activity in Robolectric and prints the views it shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and the next line would then throw NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // With the choreographer paused, frame callbacks wait for the looper clock to advance
        // instead of running at once, so they follow the idle steps below.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // E.g. with seconds set to 1, 1000 ms is idled as 62 slices of 16 ms and a last slice of 8
        // ms, since min caps each slice at what is left.
        for (long ms = TimeUnit.SECONDS.toMillis(Long.getLong("seconds", 3)); ms > 0; ms -= 16) {
            ShadowLooper.idleMainLooper(Math.min(ms, 16), TimeUnit.MILLISECONDS);
        }
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A determinate bar prints progress over max, e.g. " 250/1000"; indeterminate bars print
        // only their class name.
        if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            text = " " + ((ProgressBar) view).getProgress() + "/" + ((ProgressBar) view).getMax();
        }
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
