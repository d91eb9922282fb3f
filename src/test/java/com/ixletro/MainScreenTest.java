/*
 * Checks the main screen: the three-sound grid, the background image placed first in the root
 * layout, the press-and-hold hint toast on the first launch only, the repeat icon's loop state,
 * and a single banner after a resume. It also checks the storage request followed by the contacts
 * request, the rate, share and help buttons, and back, which stops playback, unbinds and makes
 * only the next launch finish at once.
 */
package com.ixletro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.monstersounds.sf.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends LaunchedApp {

    @Test
    public void mainScreenShowsTheSoundsOnTheSplashWithHintLoopStateAndOneBanner() {
        GridView grid = activity.findViewById(R.id.listView_songs);
        // Three sounds, one per SongData image; the second is the howl, with its asset path under
        // the sounds folder.
        assertEquals(3, grid.getAdapter().getCount());
        SongItem howl = (SongItem) grid.getAdapter().getItem(1);
        assertEquals("sounds/howl.wav", howl.getPath());
        assertEquals(R.drawable.sound_howl, howl.getImageResId());
        // Index 0 is the background, so it is drawn behind every other child.
        assertTrue(((ViewGroup) activity.findViewById(R.id.rl_parent)).getChildAt(0) instanceof BackgroundImage);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.press_and_hold)));
        ImageView repeat = activity.findViewById(R.id.imageView_repeat);
        assertEquals(R.drawable.replay_mode_false, shadowOf(repeat.getDrawable()).getCreatedFromResId());
        // Pause and resume repeat the banner step; the count stays 1 because a layout that already
        // holds a banner is kept.
        controller.pause().resume();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.llbottom_for_ads)).getChildCount());

        ShadowToast.reset();
        // A second launch in the same test finds the hint already shown and shows no toast.
        launch();
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.press_and_hold)));
    }

    @Test
    public void storageIsAskedOnceThenContactsEvenWhenDenied() {
        ShadowActivity shadow = shadowOf(activity);
        // Storage is asked with code 100 at launch; even a denial moves on to contacts with code
        // 101.
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        answerPermission(100, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        assertEquals(101, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadow.getLastRequestedPermission().requestedPermissions[0]);
    }

    /** Hands the answer back the way the platform does, through the activity's result. */
    private void answerPermission(int requestCode, String permission, int result) {
        Intent answer = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // Replays the permission answer through the activity-result key the platform uses for
        // permission requests.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode,
                Activity.RESULT_OK, answer);
    }

    @Test
    public void rateShareAndHelp() {
        activity.findViewById(R.id.imageView_rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        // The rate button opens the store page for this app's package.
        assertEquals("market://details?id=com.monstersounds.sf", rate.getDataString());

        activity.findViewById(R.id.imageView_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share intent travels inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.monstersounds.sf"));

        activity.findViewById(R.id.iv_more_ringtone).performClick();
        // The help icon shows a dialog with the help title and the grid message.
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.help_title), shadowOf(help).getTitle().toString());
        assertEquals(activity.getString(R.string.grid_ringtone_message), shadowOf(help).getMessage().toString());
    }

    @Test
    public void backStopsAndExitsAndOnlyTheNextLaunchFinishesAtOnce() {
        // Back stops the sound, unbinds the service and sets isAddFinish.
        activity.onBackPressed();
        assertFalse(service.isPlaying());
        assertTrue(shadowOf(activity.getApplication()).getUnboundServiceConnections().size() > 0);
        assertTrue(activity.adPrefs.getBoolean("isAddFinish", false));

        // The flag makes the very next launch finish at once and clears itself, so a third launch
        // stays open.
        MainActivity next = launch().get();
        assertTrue(next.isFinishing());
        assertFalse(next.adPrefs.getBoolean("isAddFinish", false));
        assertFalse(launch().get().isFinishing());
    }
}
