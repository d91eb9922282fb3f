/*
 * Sets one asset sound as the default ringtone, notification or alarm sound, or as a picked
 * contact's ringtone. Each path goes through copyToMediaStore, which inserts a new audio entry
 * flagged for that use and streams the asset into it. The returned Uri is then handed to
 * RingtoneManager or written to the contact. The contact case first opens the contact picker and
 * finishes in onActivityResult. An IOException is logged and reported in a toast that names the
 * file.
 */
package com.ixletro;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.monstersounds.sf.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sets the sound named by the "file" extra as ringtone, notification, alarm or a contact's
 * ringtone, showing the image named by the "imagePath" extra.
 */
public class RingtoneOptionActivity extends Activity implements View.OnClickListener {
    private static final int PICK_CONTACT = 1;
    /**
     * From the "file" extra; it is used both to find the asset and in every toast.
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_option);
        fileName = getIntent().getStringExtra("file");
        ((ImageView) findViewById(R.id.imageView_sound)).setImageResource(getIntent().getIntExtra("imagePath", 0));
        findViewById(R.id.button_ringtone).setOnClickListener(this);
        findViewById(R.id.button_notification).setOnClickListener(this);
        findViewById(R.id.button_alarm).setOnClickListener(this);
        findViewById(R.id.button_contact).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String label = ((Button) v).getText().toString();
        switch (v.getId()) {
            case R.id.button_ringtone:
                setAsDefault(RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.AudioColumns.IS_RINGTONE, label);
                break;
            case R.id.button_notification:
                setAsDefault(RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.AudioColumns.IS_NOTIFICATION, label);
                break;
            case R.id.button_alarm:
                setAsDefault(RingtoneManager.TYPE_ALARM, MediaStore.Audio.AudioColumns.IS_ALARM, label);
                break;
            case R.id.button_contact:
                // Nothing is changed here; the contact is updated only when the picker returns.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result changes nothing.
        if (requestCode == PICK_CONTACT && resultCode == RESULT_OK && data != null) {
            try {
                ContentValues values = new ContentValues();
                // The contact stores the new entry's Uri as text; that entry is flagged as a
                // ringtone.
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
                        copyToMediaStore(MediaStore.Audio.AudioColumns.IS_RINGTONE).toString());
                // data.getData() is the picked contact's Uri, updated in place.
                getContentResolver().update(data.getData(), values, null, null);
                AppLog.showMessage(this, fileName + " set as contact ringtone");
            } catch (IOException e) {
                failed(e);
            }
        }
    }

    private void setAsDefault(int type, String flag, String label) {
        try {
            RingtoneManager.setActualDefaultRingtoneUri(this, type, copyToMediaStore(flag));
            AppLog.showMessage(this, fileName + " set as " + label.toLowerCase());
        } catch (IOException e) {
            failed(e);
        }
    }

    /**
     * Copies the sound out of the assets into a new media store entry flagged for its use.
     */
    private Uri copyToMediaStore(String flag) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        // Every copy is marked audio/x-wav.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        values.put(flag, true);
        // Each call inserts a new entry, so setting the same sound twice makes two entries.
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // The asset path is the audio folder resource joined to the file name, for example
        // sounds/howl.wav. Try-with-resources closes both streams, even when the copy fails.
        try (InputStream in = getAssets().open(getString(R.string.folder_name_inside_assets_for_audio_files) + "/" + fileName);
             OutputStream out = getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        }
        return uri;
    }

    private void failed(IOException e) {
        AppLog.logException(e);
        AppLog.showMessage(this, "Could not set " + fileName);
    }
}
