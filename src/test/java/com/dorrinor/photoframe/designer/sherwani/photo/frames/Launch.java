/*
 * Runs FramesActivity under Robolectric with the pic path and index_photo 0 as extras, drains the
 * main looper, then renders the window's decor view into a bitmap and saves it as a PNG at the out
 * path.
 */
package com.dorrinor.photoframe.designer.sherwani.photo.frames;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The start: runs the app's Global and FramesActivity on the photo given as -Dpic and writes what
 * the screen shows to the PNG given as -Dout. Run with: mvn test -Dtest=Launch -Dpic=... -Dout=...
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test
    public void start() throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FramesActivity.class)
                .putExtra("pic", System.getProperty("pic")).putExtra("index_photo", 0);
        FramesActivity activity = Robolectric.buildActivity(FramesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a zero width or height would make createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("out")))
        {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
