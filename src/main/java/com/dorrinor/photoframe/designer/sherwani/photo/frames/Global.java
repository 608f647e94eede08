/*
 * Holds application-wide state set up once at process start. onCreate copies the bundled frames
 * from assets into internal storage and creates the external save folder. It then parses
 * ad_settings.json into the static adConfig, adUnits and useAdExtras fields, which screens read
 * directly. The photo being edited, with its width and height, lives on this Application instance,
 * so activities hand it over by setting and getting it here rather than through intents.
 */
package com.dorrinor.photoframe.designer.sherwani.photo.frames;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import helpers.AdConfig;
import helpers.AdRotation;
import helpers.AdUnits;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

/**
 * The application: the frames folder, the photo being edited, the last saved picture and the ad
 * settings shared by the screens.
 */
public class Global extends Application
{
    /**
     * Set in onCreate to a frames folder under internal storage, before copyFrames writes into it.
     */
    public static String framesDir;
    public static String sharedImagePath;

    /**
     * If the settings asset is missing or malformed, the exception is only printed, and any field
     * not yet assigned keeps its previous value: null or false at first.
     */
    public static AdConfig adConfig;
    public static AdUnits adUnits;
    public static boolean useAdExtras;
    private static AdRotation adRotation;

    private Bitmap image;
    private int imageWidth;
    private int imageHeight;
    private String imagePath;

    @Override
    public void onCreate()
    {
        super.onCreate();

        framesDir = new File(getFilesDir(), "frames").getPath();
        try
        {
            // A failed copy is only logged and startup continues; frames already copied stay
            // usable.
            copyFrames();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // mkdirs returns false instead of throwing when the folder exists or cannot be made, and
        // that result is not checked.
        new File(Environment.getExternalStorageDirectory() + getString(R.string.app_file_path)).mkdirs();

        adRotation = new AdRotation();
        try (InputStream in = getAssets().open("ad_settings.json"))
        {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            JSONObject settings = new JSONObject(new Scanner(in).useDelimiter("\\A").next());
            adConfig = new AdConfig(settings.getJSONObject("switches"));
            adUnits = new AdUnits(settings.getJSONObject("units"));
            useAdExtras = settings.optBoolean("useAdExtras");
        }
        catch (IOException | JSONException e)
        {
            e.printStackTrace();
        }
    }

    /** Copies the frames bundled in assets/frames that are not in framesDir yet. */
    private void copyFrames() throws IOException
    {
        File dir = new File(framesDir);
        dir.mkdirs();
        for (String name : getAssets().list("frames"))
        {
            File frame = new File(dir, name);
            // An existing file is never overwritten, so a bundled asset whose name is already
            // present is not copied again.
            if (frame.exists())
                continue;
            try (InputStream in = getAssets().open("frames/" + name); OutputStream out = new FileOutputStream(frame))
            {
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 at end of stream, which the > 0 test also stops on.
                while ((count = in.read(buffer)) > 0)
                    out.write(buffer, 0, count);
            }
        }
    }

    public static AdRotation getAdRotation()
    {
        return adRotation;
    }

    /** The AdMob adapter's extras: non-personalised ads. */
    public static Bundle getAdExtras()
    {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    public static void onAdsUnavailable(String packageName)
    {
        Log.w("Global", "No interstitial ad network is enabled for " + packageName);
    }

    public Bitmap getImage()
    {
        return image;
    }

    public void setImage(Bitmap image)
    {
        this.image = image;
    }

    public int getImageWidth()
    {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth)
    {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight()
    {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight)
    {
        this.imageHeight = imageHeight;
    }

    public void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }
}
