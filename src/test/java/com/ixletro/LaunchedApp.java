/*
 * Shared Robolectric setup. Each test gets a created MyForeGroundService that binding returns,
 * media lasting SOUND_MS for every source, and a fully set-up MainActivity whose main looper has
 * been drained. Helpers find a grid tile after forcing layout, tap it to play, and move the looper
 * clock forward so delayed handler work, such as the 500 ms progress loop, runs.
 */
package com.ixletro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.monstersounds.sf.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Starts the app as Robolectric hosts it, for StartApp and the tests: the host binds the playback
 * service and tells the media player each sound's length, then MainActivity starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedApp {
    /**
     * Every sound reports this length, so SOUND_MS + 100 is past the end of any sound.
     */
    static final int SOUND_MS = 2000;
    MyForeGroundService service;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void hostAndLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MyForeGroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyForeGroundService.class), service.onBind(null));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
        controller = launch();
        activity = controller.get();
    }

    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> launched = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work posted during start-up, such as the service connection, before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return launched;
    }

    static View tile(MainActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.listView_songs);
        // Tiles exist only after layout, so the grid is measured 480 px wide and laid out before
        // its children are read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        return grid.getChildAt(position);
    }

    void play(int position) {
        tile(activity, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
