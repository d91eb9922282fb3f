/*
 * Robolectric test that reads the launched main screen's state and renders it to an image. It
 * lists each grid tile's file and path, reports toasts and the loop setting, then draws the
 * window's decor view into a bitmap.
 */
package com.ixletro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.monstersounds.sf.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The start: mvn -B -q test -Dtest=StartApp prints what the main screen shows and saves a picture
 * of it to target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends LaunchedApp {

    @Test
    public void start() throws Exception {
        GridView grid = activity.findViewById(R.id.listView_songs);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            SongItem song = (SongItem) grid.getAdapter().getItem(i);
            System.out.println("tile " + i + ": " + song.getFileName() + " (" + song.getPath() + ")");
        }
        String hint = activity.getString(R.string.press_and_hold);
        // Reports whether the hint was shown at any point, while the next line gives the latest
        // toast, which may differ.
        System.out.println("toast: " + (ShadowToast.showedToast(hint) ? hint : "(no hint)"));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        ImageView repeat = activity.findViewById(R.id.imageView_repeat);
        // Loop state is read from the drawable resource the repeat image was created from, not
        // from a flag.
        System.out.println("loop: " + (shadowOf(repeat.getDrawable()).getCreatedFromResId() == R.drawable.replay_mode_true ? "on" : "off"));
        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; native graphics mode lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream needs the target directory to exist already.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/main-screen.png");
    }
}
