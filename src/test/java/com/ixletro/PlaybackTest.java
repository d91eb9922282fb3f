package com.ixletro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.monstersounds.sf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private MyForeGroundService service;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        service = StartApp.hostService();
        controller = StartApp.launch();
        activity = controller.get();
    }

    static View tile(MainActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.listView_songs);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        return grid.getChildAt(position);
    }

    static void play(MainActivity activity, int position) {
        tile(activity, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean highlighted(int position) {
        return ((ColorDrawable) tile(activity, position).getBackground()).getColor() != 0;
    }

    @Test
    public void tapPlaysTheSoundInTheForegroundWithFocusHighlightAndProgress() {
        play(activity, 0);
        ShadowAudioManager audio = shadowOf(activity.audioManager);
        assertSame(activity.audioFocusListener, audio.getLastAudioFocusRequest().listener);
        assertTrue(service.isPlaying());
        assertTrue(highlighted(0));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        advance(1000);
        int progress = ((SeekBar) activity.findViewById(R.id.seekBar_play_progress)).getProgress();
        assertTrue(progress >= 50 && progress < 55);
        assertEquals("0:01", ((TextView) activity.findViewById(R.id.textView_current_time)).getText().toString());
        assertEquals("0:02", ((TextView) activity.findViewById(R.id.textView_total_time)).getText().toString());

        play(activity, 1);
        assertEquals(1, service.getPlayingPosition());
        assertFalse(highlighted(0));
        assertTrue(highlighted(1));
    }

    @Test
    public void liftingTheFingerSeeksToTheBarsPercentage() {
        play(activity, 0);
        SeekBar bar = activity.findViewById(R.id.seekBar_play_progress);
        bar.setProgress(50);
        activity.onStopTrackingTouch(bar);
        advance(500);
        assertEquals(75, bar.getProgress());
    }

    @Test
    public void soundStopsAtItsEndWithLoopModeOff() {
        play(activity, 2);
        advance(StartApp.SOUND_MS + 100);
        assertFalse(service.isPlaying());
        assertEquals(-1, service.getPlayingPosition());
        assertFalse(highlighted(2));
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void transientFocusLossPausesAndGainResumesUntilBack() {
        play(activity, 0);
        activity.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.isPlaying());
        activity.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(service.isPlaying());
        activity.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPlaying());

        activity.onBackPressed();
        activity.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.isPlaying());
    }

    @Test
    public void soundGoesOnWhileUnboundAndItsHighlightComesBackOnRebind() {
        play(activity, 1);
        controller.pause();
        assertTrue(shadowOf(activity.getApplication()).getUnboundServiceConnections().size() > 0);
        advance(1000);
        assertTrue(service.isPlaying());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(highlighted(1));

        MainActivity recreated = StartApp.launch().get();
        assertTrue(((ColorDrawable) tile(recreated, 1).getBackground()).getColor() != 0);
    }
}
