/*
 * Starts the app as a new device through AppTestBase's loggedIn, then captures what it shows. The
 * activity's window is drawn into a bitmap, with the latest dialog that is still showing drawn
 * centred on top. The texts of both are printed, and the picture is written as a PNG under target.
 */
package com.bellerio.winnerapp;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start (README), not a test: the API server stand-in, then the app from its manifest on a
 * new device until its login has finished; prints the screen's texts and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The current time in the device id gives each run a uuid that no earlier run has
        // registered with the server.
        MainActivity activity = loggedIn("device-" + System.currentTimeMillis());
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view; at w360dp-h640dp-xhdpi that is 720
        // by 1280 pixels. NATIVE graphics mode is what makes draw() put real pixels into it.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        System.out.println("Logged in as " + app().user.getReferralCodeShare() + ", on screen:\n" + texts(screen));
        // The latest dialog can be null, or one that has already been dismissed, so it is drawn
        // only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("Dialog:\n" + texts(window));
            // Centres the dialog on the screen. For example, a 600 by 400 pixel dialog on 720 by
            // 1280 is shifted by (60, 440).
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // FileOutputStream does not create missing folders, so the target directory must already
        // exist in the working directory.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so Bitmap.compress ignores the quality of 100 here.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start-screen.png");
    }
}
