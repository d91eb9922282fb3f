/*
 * Checks playback through the real service. A tap requests audio focus, plays in the foreground,
 * highlights the tile and reports progress, and a new tap moves the highlight. A seek lands on the
 * bar's percentage, and a non-looping sound stops at its end. Transient focus loss pauses and gain
 * resumes until back. Playback goes on while unbound, and the highlight comes back on rebind and
 * on a new launch.
 */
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.monstersounds.sf.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioManager;

public class PlaybackTest extends LaunchedApp {

    private static boolean highlighted(MainActivity shown, int position) {
        // A transparent background has colour 0, so any other colour counts as highlighted.
        return ((ColorDrawable) tile(shown, position).getBackground()).getColor() != 0;
    }

    @Test
    public void tapPlaysTheSoundInTheForegroundWithFocusHighlightAndProgress() {
        play(0);
        ShadowAudioManager audio = shadowOf(activity.audioManager);
        assertSame(activity.audioFocusListener, audio.getLastAudioFocusRequest().listener);
        assertTrue(service.isPlaying());
        assertTrue(highlighted(activity, 0));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // One second into a 2000 ms sound gives 1000*100/2000 = 50, with slack for an extra tick.
        advance(1000);
        int progress = ((SeekBar) activity.findViewById(R.id.seekBar_play_progress)).getProgress();
        assertTrue(progress >= 50 && progress < 55);
        assertEquals("0:01", ((TextView) activity.findViewById(R.id.textView_current_time)).getText().toString());
        // Times use m:ss: 1000 ms shows as 0:01 and 2000 ms as 0:02.
        assertEquals("0:02", ((TextView) activity.findViewById(R.id.textView_total_time)).getText().toString());

        play(1);
        assertEquals(1, service.getPlayingPosition());
        assertFalse(highlighted(activity, 0));
        assertTrue(highlighted(activity, 1));
    }

    @Test
    public void liftingTheFingerSeeksToTheBarsPercentage() {
        play(0);
        SeekBar bar = activity.findViewById(R.id.seekBar_play_progress);
        bar.setProgress(50);
        // Lifting the finger seeks to 50% of 2000 ms, or 1000 ms; 500 ms more of play reaches 1500
        // ms, which the next tick reports as 75.
        activity.onStopTrackingTouch(bar);
        advance(500);
        assertEquals(75, bar.getProgress());
    }

    @Test
    public void soundStopsAtItsEndWithLoopModeOff() {
        play(2);
        // With loop mode off, onCompletion stops the service, which clears the position and the
        // highlight and leaves the foreground.
        advance(SOUND_MS + 100);
        assertFalse(service.isPlaying());
        assertEquals(-1, service.getPlayingPosition());
        assertFalse(highlighted(activity, 2));
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void transientFocusLossPausesAndGainResumesUntilBack() {
        play(0);
        activity.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.isPlaying());
        // A permanent loss while paused keeps the sound paused, and a later gain still resumes it.
        activity.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(service.isPlaying());
        activity.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPlaying());

        activity.onBackPressed();
        // After back has stopped the sound, a gain has nothing to resume.
        activity.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.isPlaying());
    }

    @Test
    public void soundGoesOnWhileUnboundAndItsHighlightComesBackOnRebind() {
        play(1);
        controller.pause();
        // Pausing the activity unbinds it, yet the started service keeps playing.
        assertTrue(shadowOf(activity.getApplication()).getUnboundServiceConnections().size() > 0);
        advance(1000);
        assertTrue(service.isPlaying());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(highlighted(activity, 1));

        // A fresh activity learns the playing position on binding and highlights that tile.
        MainActivity recreated = launch().get();
        assertTrue(highlighted(recreated, 1));
    }
}
