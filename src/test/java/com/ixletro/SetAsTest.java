/*
 * Robolectric tests that long-press tiles on the launched main screen and check that the option
 * page's buttons install that tile's sound asset. The ringtone test checks it as the default
 * ringtone, notification and alarm, and the contact test checks it as a picked contact's custom
 * ringtone. longPress turns a tile into a running option page, and bytes lets every check compare
 * sound content rather than URIs.
 */
package com.ixletro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.monstersounds.sf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;
import java.io.InputStream;

public class SetAsTest extends LaunchedApp {

    /**
     * Long-clicks the tile at position, asserts the started intent targets RingtoneOptionActivity,
     * then builds that activity from the same intent so it sees the tile's extras.
     */
    private RingtoneOptionActivity longPress(int position) {
        tile(activity, position).performLongClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneOptionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RingtoneOptionActivity.class, intent).setup().get();
    }

    private byte[] bytes(InputStream in) throws IOException {
        // Try-with-resources closes the stream it was handed, even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void ringtoneNotificationAndAlarmBecomeTheDefaultsOfTheirType() throws IOException {
        int[] buttons = {R.id.button_ringtone, R.id.button_notification, R.id.button_alarm};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] files = {"growl.wav", "roar.wav"};
        // Paired by index with files: tile 0 must carry growl.wav and tile 2 roar.wav.
        int[] positions = {0, 2};
        for (int s = 0; s < files.length; s++) {
            RingtoneOptionActivity page = longPress(positions[s]);
            assertEquals(SongData.imageIds[positions[s]],
                    shadowOf(((ImageView) page.findViewById(R.id.imageView_sound)).getDrawable()).getCreatedFromResId());
            // The set-as interstitial shows on the first long press only.
            assertEquals(s == 1, activity.adPrefs.getBoolean("click_on_back", true));
            byte[] sound = bytes(page.getAssets().open("sounds/" + files[s]));
            for (int t = 0; t < types.length; t++) {
                page.findViewById(buttons[t]).performClick();
                // The default is read back from settings after each click, so every type is
                // checked on its own.
                Uri set = RingtoneManager.getActualDefaultRingtoneUri(page, types[t]);
                assertArrayEquals(sound, bytes(page.getContentResolver().openInputStream(set)));
            }
        }
    }

    @Test
    public void contactGetsThePickedSoundAndACancelledPickSetsNothing() throws IOException {
        RingtoneOptionActivity page = longPress(1);
        ShadowContentResolver resolver = shadowOf(page.getContentResolver());
        page.findViewById(R.id.button_contact).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick returns null data and must leave no update behind.
        shadowOf(page).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(resolver.getUpdateStatements().isEmpty());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        page.findViewById(R.id.button_contact).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(contact));
        // Index 0 is safe because the cancelled pick was asserted to record nothing.
        ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        // CUSTOM_RINGTONE holds a URI string, resolved back to compare with howl.wav, the sound of
        // tile 1.
        Uri sound = Uri.parse(update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertArrayEquals(bytes(page.getAssets().open("sounds/howl.wav")),
                bytes(page.getContentResolver().openInputStream(sound)));
    }
}
