/*
 * THE START: opens the app as a user would, through the phone host (stubs/Host) and the engine
 * stand-in (ShadowDraredexVoip), lets the main looper run, saves a picture of the front window
 * to target/screen.png and prints which activity is in front. Run with: mvn -q test -Dtest=Start
 */
package com.draredex.stubs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.launch();
        host.pass(1000);
        Activity front = host.front();
        View window = front.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("In front: " + front.getClass().getName());
    }
}
