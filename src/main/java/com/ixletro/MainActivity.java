/*
 * Runs the app's main screen: a grid of audio items built from an assets folder, a seek bar and
 * time labels driven by a bound playback service, and buttons for help, rating, sharing and an
 * options page. The activity binds the service in onResume and unbinds it on pause, stop and back,
 * and the service reports progress and stops through the PlaybackListener callbacks. Two
 * interstitial ads gate the options page and the ringtone screen, pausing playback while shown and
 * resuming it on close. Back shows a video ad when one is ready, and the app then ends through a
 * delayed process kill that also flags the next launch to finish.
 */
package com.ixletro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.monstersounds.sf.R;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.log.DeviceLog;
import com.unity3d.ads.misc.Utilities;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, MyForeGroundService.PlaybackListener {

    /**
     * Built once in onCreate by pairing asset file names with SongData image ids index by index,
     * then handed to the adapter.
     */
    ArrayList<SongItem> songItems = new ArrayList<>();
    AudioManager pendingAudioManager = null;
    /**
     * Names listed from the assets audio folder; stays null if listing throws, and the grid is
     * then left empty.
     */
    String[] audioFileNames;
    TextView totalTimeText;
    TextView currentTimeText;
    AudioManager audioManager;
    GridView songGrid;
    ImageView shareButton;
    ImageView rateButton;
    ImageView helpButton;
    ImageView repeatButton;
    ImageView optionsButton;
    LinearLayout adsLayout;
    SeekBar playProgress;
    /**
     * Holds the play_in_loop flag read in onResume to pick the repeat icon.
     */
    public SharedPreferences loopPrefs;
    /**
     * Stores the flags that pace ads and launches: click_on_back, goingInToApp and isAddFinish.
     */
    public SharedPreferences adPrefs;
    /**
     * Non-null only while bound, so every use checks for null; callbacks and button handlers can
     * run before the connection or after a disconnect.
     */
    private MyForeGroundService playerService;
    private InterstitialAd optionsAd;
    private InterstitialAd setAsAd;
    private AdRequest adRequest;
    private SongListAdapter songAdapter;
    private boolean adFinished = false;
    /**
     * Built by openRingtoneOptions and started either at once or after the set-as ad closes, so it
     * must be set before that ad is shown.
     */
    private Intent ringtoneIntent;
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registers this activity for progress callbacks and, if a clip is already playing
            // from an earlier binding, highlights its grid cell.
            playerService = ((MyForeGroundService.LocalBinder) service).getService();
            playerService.setPlaybackListener(MainActivity.this);
            if (playerService.isPlaying()) {
                songAdapter.setPlayingPosition(playerService.getPlayingPosition());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerService = null;
            Log.e("MainActivity", "onServiceDisconnected  disconnected......................................................... ");
        }
    };
    /**
     * Set only when an ad opens over audio that is playing, so a close resumes only audio the ad
     * itself paused.
     */
    private boolean resumeAfterAd = false;
    AdListener optionsAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            // Reloads only when the unit id is longer than 10 characters, so the next tap can show
            // a fresh ad.
            if (getString(R.string.admob_interstitial_for_option_page).length() > 10 &&
                    !optionsAd.isLoaded()) {
                optionsAd.loadAd(adRequest);
            }

            if (playerService != null && resumeAfterAd) {
                playerService.resume();
                resumeAfterAd = false;
            }

            // The options page opens after the ad closes in every case.
            openOptionsPage();
        }

        @Override
        public void onAdOpened() {
            if (playerService != null) {
                if (playerService.isPlaying()) {
                    playerService.pause();
                    resumeAfterAd = true;
                }
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }
    };
    AdListener setAsAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            if (playerService != null && resumeAfterAd) {
                playerService.resume();
                resumeAfterAd = false;
            }

            // The ringtone screen opens after the ad, using the intent built by
            // openRingtoneOptions.
            launchRingtoneOptions();
        }

        @Override
        public void onAdOpened() {
            if (playerService != null) {
                if (playerService.isPlaying()) {
                    playerService.pause();
                    resumeAfterAd = true;
                }
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }
    };
    /**
     * Set on back press so that regaining audio focus doesn't restart playback while the app is
     * closing.
     */
    private boolean exiting = false;
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            // Only a transient loss pauses and only a full gain resumes; other changes, such as
            // ducking or a permanent loss, are ignored.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (playerService != null) {
                    playerService.pause();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (playerService != null && !exiting) {
                    playerService.resume();
                }
            }
        }
    };

    public void openRingtoneOptions(String fileName, int imageResId) {
        ringtoneIntent = new Intent(this, RingtoneOptionActivity.class);
        ringtoneIntent.putExtra("file", fileName);
        ringtoneIntent.putExtra("imagePath", imageResId);

        // The flag alternates so the set-as ad appears at most every other time. With true and a
        // loaded ad, the ad shows, the flag turns false and the screen opens from onAdClosed. The
        // next call sees false, resets it to true, preloads an ad and opens the screen at once. If
        // no ad is loaded, the flag stays true and the screen opens without an ad.
        if (adPrefs.getBoolean("click_on_back", true)) {
            if (setAsAd.isLoaded()) {
                setAsAd.show();
                adPrefs.edit().putBoolean("click_on_back", false).commit();
            } else {
                adPrefs.edit().putBoolean("click_on_back", true).commit();
                setAsAd.loadAd(adRequest);
                launchRingtoneOptions();
            }
        } else {
            adPrefs.edit().putBoolean("click_on_back", true).commit();
            setAsAd.loadAd(adRequest);
            launchRingtoneOptions();
        }
    }

    private void launchRingtoneOptions() {
        startActivity(ringtoneIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        loopPrefs = getSharedPreferences("prefrences_for_play_loop", MODE_PRIVATE);
        adPrefs = getSharedPreferences("prefrences_for_ads", MODE_PRIVATE);
        adPrefs.edit().putInt("no_of_clicked", 1).commit();
        // Runs before any view setup; finish() only schedules the close, so the rest of onCreate
        // still executes.
        finishIfAdDone();
        initViews();
        setupSongList();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A 0–100 scale, so the progress the service reports is a percentage.
        playProgress.setMax(100);
        playProgress.setOnSeekBarChangeListener(this);
        new RootLayoutHelper().apply(findViewById(R.id.rl_parent), this);
        requestStoragePermissions();
        initAds();
    }

    private void initViews() {
        songGrid = findViewById(R.id.listView_songs);
        shareButton = findViewById(R.id.imageView_share);
        rateButton = findViewById(R.id.imageView_rate);
        repeatButton = findViewById(R.id.imageView_repeat);
        helpButton = findViewById(R.id.iv_more_ringtone);
        optionsButton = findViewById(R.id.imageView_options);
        adsLayout = findViewById(R.id.llbottom_for_ads);
        playProgress = findViewById(R.id.seekBar_play_progress);
        totalTimeText = findViewById(R.id.textView_total_time);
        currentTimeText = findViewById(R.id.textView_current_time);

        // goingInToApp defaults to true, so the press-and-hold hint appears only on the first
        // launch with fresh preferences.
        if (adPrefs.getBoolean("goingInToApp", true)) {
            Toast.makeText(this, getString(R.string.press_and_hold), Toast.LENGTH_LONG).show();
            adPrefs.edit().putBoolean("goingInToApp", false).commit();
        }
    }

    private void setupSongList() {
        songAdapter = new SongListAdapter(this, this);
        loadAudioFileNames();

        if (audioFileNames != null && audioFileNames.length > 0) {
            // The loop runs over the image ids, not the file names, so the assets folder must hold
            // at least as many files as SongData.imageIds has entries. With 3 ids and 5 files,
            // only the first 3 files appear.
            for (int i = 0; i < SongData.imageIds.length; i++) {
                SongItem songItem = new SongItem();
                songItem.setFileName(audioFileNames[i]);
                // The path is relative to the assets root: the configured folder name, a slash,
                // then the file name.
                songItem.setPath(getResources().getString(R.string.folder_name_inside_assets_for_audio_files) + "/" + audioFileNames[i]);
                songItem.setImageResId(SongData.imageIds[i]);
                songItems.add(songItem);
            }
        }

        songAdapter.setSongs(songItems);
        songGrid.setAdapter(songAdapter);

        songGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });

        helpButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
    }

    private void bindPlayerService() {
        Intent intent = new Intent(this, MyForeGroundService.class);
        // BIND_AUTO_CREATE creates the service if it isn't running; serviceConnection then fills
        // playerService.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindPlayerService() {
        // Called from onPause, onStop and onBackPressed, so it can run when nothing is bound;
        // unbindService throws in that case, and the exception is logged instead of crashing.
        try {
            if (serviceConnection != null) {
                unbindService(serviceConnection);
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more_ringtone:
                showHelpDialog();
                break;
            case R.id.imageView_rate:
                // Opens this package's store listing through the market URI scheme.
                final String PLAY_STORE_STRING = "market://details?id=";
                String appPackageName = getPackageName();
                String path = PLAY_STORE_STRING + appPackageName;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(path));
                startActivity(intent);
                break;
            case R.id.imageView_options:
                // Disabled for 1.2 s so a quick second tap can't show the ad or open the options
                // page twice.
                optionsButton.setEnabled(false);
                showOptionsAd();
                adPrefs.edit().putInt("no_of_clicked", 1).commit();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        optionsButton.setEnabled(true);
                    }
                }, 1200);
                break;
            case R.id.imageView_share:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out The " + getResources().getString(R.string.app_name) + " for Android");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi, I am using the " + getResources().getString(R.string.app_name) + " Why don't you check it out on your Android phone? \n http://market.android.com/details?id="
                        + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "How do you want to share?"));
                break;
        }
    }

    public void showOptionsAd() {
        // Without a loaded ad, it starts a load for the next tap and opens the page directly; with
        // one, the page opens from onAdClosed instead.
        if (!optionsAd.isLoaded()) {
            optionsAd.loadAd(adRequest);
            openOptionsPage();
        } else {
            optionsAd.show();
        }
    }

    private void showHelpDialog() {
        try {
            AlertDialog.Builder dialogBuilder;

            // Lollipop and later get the Material light alert theme; older devices use the default
            // dialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                dialogBuilder = new AlertDialog.Builder(this);
            }

            dialogBuilder.setTitle(getString(R.string.help_title)).setMessage(getString(R.string.grid_ringtone_message))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int buttonID) {

                        }
                    }).show();
        } catch (Exception e) {
            AppLog.logMessage("MainActivity", "print exception : " + e.getMessage());
        }
    }

    private void initAds() {
        adRequest = new AdRequest.Builder().build();

        optionsAd = new InterstitialAd(this);
        optionsAd.setAdUnitId(getString(R.string.admob_interstitial_for_option_page));
        optionsAd.setAdListener(optionsAdListener);
        // A unit id of 10 characters or fewer is never loaded.
        if (getString(R.string.admob_interstitial_for_option_page).length() > 10 &&
                !optionsAd.isLoaded()) {
            optionsAd.loadAd(adRequest);
        }

        // On the first call setAsAd is null, so this block runs and replaces adRequest with a
        // fresh request.
        if (setAsAd == null || adRequest == null) {
            setAsAd = new InterstitialAd(this);
            setAsAd.setAdUnitId(getString(R.string.admob_interstitial_for_set_as));
            setAsAd.setAdListener(setAsAdListener);

            adRequest = new AdRequest.Builder().build();
        }

        // Preloads the set-as ad only when the next ringtone request would show it.
        if (adPrefs.getBoolean("click_on_back", true)) {
            if (getString(R.string.admob_interstitial_for_set_as).length() > 10 &&
                    !setAsAd.isLoaded()) {
                setAsAd.loadAd(adRequest);
            }
        }

        // The listener's finish and error callbacks both call exitApp, which is how a back-press
        // exit completes after a video ad.
        UnityAds.initialize(this, getString(R.string.unity_video_add_id), new UnityAdsListener(), false);

        UnityAds.setDebugMode(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding on every resume pairs with the unbind in onPause.
        bindPlayerService();
        AdBannerManager.getInstance().attach(this, adsLayout);

        // A stored loop flag takes precedence; the resource boolean is only the default when
        // nothing is stored.
        if (loopPrefs.getBoolean("play_in_loop", getResources().getBoolean(R.bool.IsInLoopMode))) {
            repeatButton.setImageResource(R.drawable.replay_mode_true);
        } else {
            repeatButton.setImageResource(R.drawable.replay_mode_false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindPlayerService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindPlayerService();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the app ends through exitApp, either at once or
        // when the video ad finishes or fails; playback stops and the service is released right
        // away.
        exiting = true;
        showUnityAdOrExit();
        if (playerService != null) {
            playerService.stop();
        }
        unbindPlayerService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void loadAudioFileNames() {
        try {
            // A listing failure leaves audioFileNames null, which setupSongList treats as an empty
            // folder.
            audioFileNames = getAssets().list(getResources().getString(R.string.folder_name_inside_assets_for_audio_files));
        } catch (IOException e) {
            adPrefs.edit().putInt("no_of_clicked", 1).commit();
            e.printStackTrace();
        }
    }

    private void finishIfAdDone() {
        // exitApp sets isAddFinish just before killing the process; on the next launch the flag is
        // cleared here and this activity finishes, so only that one launch is affected.
        adFinished = adPrefs.getBoolean("isAddFinish", false);
        if (adFinished) {
            adPrefs.edit().putBoolean("isAddFinish", false).commit();
            finish();
            return;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only when the thumb is released, not while dragging; the service reads
        // the new position from the seek bar itself.
        if (playerService != null) {
            playerService.onSeekComplete(seekBar);
        }
    }

    private void openOptionsPage() {
        startActivity(new Intent(this, OptionsPage.class));
    }

    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for one permission at a time: storage first, then contacts. The storage result
            // asks for contacts next.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
            } else if (checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS},
                        101);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 102:
                int firstGrant = grantResults[0];
                break;
            // Moves on to contacts whatever the outcome, so a denied storage request isn't asked again.
            case 100:
                if (checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, 101);
                }
                break;
            case 101:
                // A granted contacts request goes back to the storage check, which asks for
                // storage again if it is still missing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermissions();
                }
                break;
        }
    }

    public void playTrack(int position, String file) {
        if (playerService != null) {
            // Focus is requested only while the service is bound; otherwise the tap plays nothing.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            playerService.playTrack(position, file);
        }
    }

    @Override
    public void onPlaybackProgress(int progress, String currentTime, String totalTime) {
        totalTimeText.setText(totalTime);
        currentTimeText.setText(currentTime);
        playProgress.setProgress(progress);
    }

    @Override
    public void onSongListChanged() {
        // Redraws the grid so the cell highlights follow the service's current state.
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaybackStopped() {
        // -1 clears the playing highlight in the grid.
        songAdapter.setPlayingPosition(-1);
        songAdapter.notifyDataSetChanged();
    }

    public void showUnityAdOrExit() {
        // A ready Unity video is shown, and its listener later calls exitApp; otherwise the app
        // exits straight away.
        if (UnityAds.isReady()) {
            UnityAds.show(this);
        } else {
            exitApp();
        }
    }

    public boolean isPlaying() {
        if (playerService != null) {
            return playerService.isPlaying();
        }
        // Reports false while unbound.
        return false;
    }

    private void exitApp() {
        // commit writes the flag synchronously, so it is stored before the process ends;
        // System.exit runs 100 ms later from a handler on the main thread.
        adPrefs.edit().putBoolean("isAddFinish", true).commit();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                System.exit(0);
            }
        }, 100);
    }

    /**
     * Relays Unity ad events to the device log and to toast messages. Finish and error both end
     * the app, so the exit doesn't depend on whether the ad was watched, skipped or failed.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(final String placementId) {
            DeviceLog.debug("onUnityAdsReady: " + placementId);

            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (placementId) {
                        case "video":
                        case "defaultZone":
                        case "defaultVideoAndPictureZone":
                        case "rewardedVideo":
                        case "rewardedVideoZone":
                        case "incentivizedZone":
                            break;
                    }

                }
            });
            AppLog.showMessage(getApplicationContext(), "Ready : " + placementId);
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            DeviceLog.debug("onUnityAdsStart: " + placementId);
            AppLog.showMessage(getApplicationContext(), "Start : " + placementId);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            DeviceLog.debug("onUnityAdsFinish: " + placementId + " - " + result);
            AppLog.showMessage(getApplicationContext(), "Finish : " + placementId + " " + result);
            exitApp();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            DeviceLog.debug("onUnityAdsError: " + error + " - " + message);
            AppLog.showMessage(getApplicationContext(), "Error : " + error + " " + message);
            exitApp();
        }
    }

}
