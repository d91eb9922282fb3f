/*
 * Checks that the options button opens OptionsPage while the sound keeps playing and then stays
 * disabled for a while. It checks that an ad leaves a sound paused by focus loss paused. It also
 * checks that loop mode set on OptionsPage shows on the repeat icon and keeps the next sound
 * playing past its end.
 */
package com.ixletro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.monstersounds.sf.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OptionsTest extends LaunchedApp {

    @Test
    public void optionsButtonOpensOptionsAfterTheAdAndStaysDisabledForAWhile() {
        play(0);
        ImageView options = activity.findViewById(R.id.imageView_options);
        options.performClick();
        assertEquals(OptionsPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(service.isPlaying());
        // Disabled right after the click and enabled again within 1200 ms.
        assertFalse(options.isEnabled());
        advance(1200);
        assertTrue(options.isEnabled());
    }

    @Test
    public void anAdResumesOnlyWhatItPausedItself() {
        play(0);
        // Opening the set-as page leaves the sound playing.
        tile(activity, 1).performLongClick();
        assertTrue(service.isPlaying());
        activity.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // Focus loss, not the ad, paused the sound, so it stays paused after the ad.
        activity.findViewById(R.id.imageView_options).performClick();
        assertFalse(service.isPlaying());
    }

    @Test
    public void loopModeSetInOptionsShowsOnTheRepeatIconAndLoopsTheNextSound() {
        CompoundButton loop = Robolectric.buildActivity(OptionsPage.class).setup().get()
                .findViewById(R.id.switch_play_in_loop);
        // A fresh preference starts with loop mode off.
        assertFalse(loop.isChecked());
        loop.performClick();
        // The repeat icon reads the preference again on resume.
        controller.pause().resume();
        ImageView repeat = activity.findViewById(R.id.imageView_repeat);
        assertEquals(R.drawable.replay_mode_true, shadowOf(repeat.getDrawable()).getCreatedFromResId());
        play(1);
        // Past the end of a 2000 ms sound it still plays, because the new player was made looping.
        advance(SOUND_MS + 100);
        assertTrue(service.isPlaying());

        loop.performClick();
        controller.pause().resume();
        assertEquals(R.drawable.replay_mode_false, shadowOf(repeat.getDrawable()).getCreatedFromResId());
    }
}
