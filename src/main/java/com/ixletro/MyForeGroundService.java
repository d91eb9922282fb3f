/*
 * Plays one asset sound at a time for a bound client and reports to it through PlaybackListener.
 * playTrack releases any earlier player, prepares a new MediaPlayer from the asset's descriptor,
 * then marks the service started and foreground with a notification naming the sound, and starts a
 * 500 ms progress loop on the handler. stop is reached from the client, from a failed load or from
 * onCompletion when a non-looping sound ends. It releases the player, resets the position to -1,
 * leaves the foreground and tells the listener. releasePlayer cancels the pending progress tick
 * before dropping the player that the tick reads.
 */
package com.ixletro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.SeekBar;

import com.monstersounds.sf.R;

import java.io.IOException;

/**
 * Plays one sound at a time from the assets. While a sound plays the service is started and in
 * the foreground, so the sound goes on when MainActivity unbinds in onPause.
 */
public class MyForeGroundService extends Service implements MediaPlayer.OnCompletionListener {

    /**
     * Progress arrives as a 0 to 100 percentage plus m:ss strings. onSongListChanged follows each
     * successful start and onPlaybackStopped follows each stop.
     */
    public interface PlaybackListener {
        void onPlaybackProgress(int progress, String currentTime, String totalTime);

        void onSongListChanged();

        void onPlaybackStopped();
    }

    /**
     * Handed out by onBind, so a client in the same process reaches this service object directly.
     */
    public class LocalBinder extends Binder {
        public MyForeGroundService getService() {
            return MyForeGroundService.this;
        }
    }

    private static final String CHANNEL_ID = "playback";
    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler();
    private MediaPlayer player;
    private PlaybackListener playbackListener;
    /**
     * -1 means nothing plays; otherwise it holds the grid position passed to the last successful
     * playTrack.
     */
    private int playingPosition = -1;
    /**
     * Reposts itself every 500 ms, so only releasePlayer ends the loop.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int current = player.getCurrentPosition();
            int total = player.getDuration();
            if (playbackListener != null && total > 0) {
                // Whole percentage points: 1000 ms into a 2000 ms sound gives 1000*100/2000 = 50.
                // The total > 0 check keeps an unknown length from dividing by zero.
                playbackListener.onPlaybackProgress(current * 100 / total, formatTime(current), formatTime(total));
            }
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /**
     * Plays the asset at file from its start, in place of whatever plays.
     */
    public void playTrack(int position, String file) {
        // Drops the earlier player and its progress loop first, so only one player exists at a
        // time.
        releasePlayer();
        try {
            AssetFileDescriptor descriptor = getAssets().openFd(file);
            player = new MediaPlayer();
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The player keeps its own hold on the data once setDataSource returns, so the
            // descriptor can be closed before prepare.
            descriptor.close();
            // Reads the same preference OptionsPage writes, defaulting to the IsInLoopMode
            // resource. A looping player does not call onCompletion at the sound's end.
            player.setLooping(getSharedPreferences("prefrences_for_play_loop", MODE_PRIVATE)
                    .getBoolean("play_in_loop", getResources().getBoolean(R.bool.IsInLoopMode)));
            player.setOnCompletionListener(this);
            player.prepare();
            player.start();
        } catch (IOException e) {
            AppLog.logException(e);
            // A missing or unreadable asset ends in the same state as a normal stop, and the
            // listener hears onPlaybackStopped.
            stop();
            return;
        }
        playingPosition = position;
        // Being started as well as bound keeps the service alive after the client unbinds; stop
        // undoes this with stopSelf.
        startService(new Intent(this, MyForeGroundService.class));
        // The notification shows the part after the last slash, so sounds/howl.wav shows as
        // howl.wav.
        startForeground(1, buildNotification(file.substring(file.lastIndexOf('/') + 1)));
        if (playbackListener != null) {
            playbackListener.onSongListChanged();
        }
        handler.post(progressUpdater);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        // Restarts only a paused player; after stop the player is null, so nothing resumes.
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void stop() {
        releasePlayer();
        playingPosition = -1;
        stopForeground(true);
        stopSelf();
        if (playbackListener != null) {
            playbackListener.onPlaybackStopped();
        }
    }

    /**
     * Moves the playing sound to the bar's progress, taken as a percentage of its length.
     */
    public void onSeekComplete(SeekBar seekBar) {
        if (player != null) {
            // Percent of the length in milliseconds: a progress of 50 on a 2000 ms sound seeks to
            // 1000 ms.
            player.seekTo(player.getDuration() * seekBar.getProgress() / 100);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Reached only for non-looping sounds; the service then leaves the foreground and stops
        // itself.
        stop();
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private Notification buildNotification(String soundName) {
        Notification.Builder builder = new Notification.Builder(this);
        // Notification channels exist only from Android O on; creating an existing channel again
        // is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(CHANNEL_ID);
        }
        return builder.setSmallIcon(R.drawable.splash)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(soundName)
                .build();
    }

    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        // Minutes are unpadded and seconds are padded to two digits: 65000 ms is 65 s, shown as
        // 1:05.
        return seconds / 60 + ":" + String.format("%02d", seconds % 60);
    }
}
