package com.ixletro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.monstersounds.sf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Starts the app as Robolectric hosts it: the host binds the playback service and tells the media
 * player each sound's length (2 s), then MainActivity starts. Run with mvn -B -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static final int SOUND_MS = 2000;

    /** The host's part: a service for bindService to hand on, and the sounds' length. */
    static MyForeGroundService hostService() {
        Application app = RuntimeEnvironment.getApplication();
        MyForeGroundService service = Robolectric.buildService(MyForeGroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyForeGroundService.class), service.onBind(null));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
        return service;
    }

    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void start() throws Exception {
        hostService();
        MainActivity activity = launch().get();
        GridView grid = activity.findViewById(R.id.listView_songs);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            SongItem song = (SongItem) grid.getAdapter().getItem(i);
            System.out.println("tile " + i + ": " + song.getFileName() + " (" + song.getPath() + ")");
        }
        String hint = activity.getString(R.string.press_and_hold);
        System.out.println("toast: " + (ShadowToast.showedToast(hint) ? hint : "(no hint)"));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        ImageView repeat = activity.findViewById(R.id.imageView_repeat);
        System.out.println("loop: " + (shadowOf(repeat.getDrawable()).getCreatedFromResId() == R.drawable.replay_mode_true ? "on" : "off"));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/main-screen.png");
    }
}
