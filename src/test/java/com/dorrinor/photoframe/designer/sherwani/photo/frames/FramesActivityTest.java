/*
 * Robolectric tests that drive FramesActivity end to end. They cover opening a photo, the effects
 * panels and their pixel results, the eraser and text screens started for results, saving and
 * sharing, and the ad rotation. Helpers build a small lossless photo, start the activity, run
 * child activities and feed their results back, and sample the preview as drawn. AsyncTasks run
 * inline and the main looper is idled after each step, so assertions see finished work. The ad
 * tests use the settings Global loaded, while startWithoutAds clears adConfig first.
 */
package com.dorrinor.photoframe.designer.sherwani.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.startapp.android.publish.ads.banner.Banner;
import com.xiaopo.flying.sticker.StickerView;

import helpers.AdConfig;
import helpers.AdUnits;
import helpers.ImageHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class FramesActivityTest
{
    /**
     * Chosen so the filter results stay apart: DARK has luminance 40 and LIGHT has 204.
     */
    static final int DARK = Color.rgb(40, 40, 40);
    static final int LIGHT = Color.rgb(220, 200, 180);

    @Before
    public void setUp()
    {
        // Runs AsyncTask work inline on the calling thread, so background work is done before the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void tearDown()
    {
        // Clears the failLoads flags that bannerFailuresUpToTheLimitFallBackToStartApp sets, so
        // later tests do not inherit them.
        com.google.android.gms.ads.e.failLoads = false;
        com.facebook.ads.h.failLoads = false;
    }

    /** A lossless photo: dark on its left half, light on its right. */
    static String photo() throws Exception
    {
        // A 40×30 image split at x = 20: columns 0..19 are DARK and 20..39 are LIGHT. PNG keeps
        // these colours exact for the pixel checks.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(DARK);
        Paint light = new Paint();
        light.setColor(LIGHT);
        new Canvas(bitmap).drawRect(20, 0, 40, 30, light);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static FramesActivity start(String path)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FramesActivity.class)
                .putExtra("pic", path).putExtra("index_photo", 0);
        // setup() takes the activity through create, start and resume, and idle then runs whatever
        // those steps posted.
        FramesActivity activity = Robolectric.buildActivity(FramesActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static FramesActivity startWithoutAds() throws Exception
    {
        // Clears the ad switches Global read from its settings, so these tests run with adConfig
        // null.
        Global.adConfig = null;
        return start(photo());
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // Polls up to 100 times, 20 ms apart (about two seconds), idling between polls; the final
        // assert fails if the condition never held.
        for (int k = 0; k < 100 && !condition.getAsBoolean(); k++)
        {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The pixel the photo preview shows at the given fraction of its width and height. */
    static int shown(FramesActivity activity, float x, float y)
    {
        // Samples the captured preview, not a bitmap field, so the check covers the photo as
        // scaled and filtered on screen.
        Bitmap screen = ImageHelper.captureView(activity.previewView);
        return screen.getPixel((int) (x * screen.getWidth()), (int) (y * screen.getHeight()));
    }

    static void click(Activity activity, int id)
    {
        // performClick runs the view's click listener at once, on this thread.
        activity.findViewById(id).performClick();
    }

    static void slide(FramesActivity activity, int panelButton, int seekBar, int progress)
    {
        // Opens the effects bar first, as a user would, then the panel; idle lets the new progress
        // take effect before sampling.
        click(activity, R.id.btnShow);
        click(activity, panelButton);
        ((SeekBar) activity.findViewById(seekBar)).setProgress(progress);
        idle();
    }

    /** Runs the activity that activity started for a result, taps a button there, and hands its result back. */
    static <T extends Activity> T answer(FramesActivity activity, Class<T> type, Consumer<T> use)
    {
        // Takes the intent the activity started and checks that it targets type before building
        // the child from it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T child = Robolectric.buildActivity(type, started).setup().get();
        use.accept(child);
        // The child must have finished itself, as its button handlers do.
        assertTrue(child.isFinishing());
        // Delivers the child's result code and data back to the waiting activity, as the system
        // would on return.
        shadowOf(activity).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
        return child;
    }

    static void addText(FramesActivity activity, String text, int family)
    {
        click(activity, R.id.text);
        // family is a spinner position, which TextActivity returns as "textTypeface".
        answer(activity, TextActivity.class, t -> {
            ((EditText) t.findViewById(R.id.text_input)).setText(text);
            ((Spinner) t.findViewById(R.id.font_list)).setSelection(family);
            t.onDone(null);
        });
    }

    static StickerView addTextSticker(FramesActivity activity, int family) throws InterruptedException
    {
        addText(activity, "Hello", family);
        StickerView stickers = activity.findViewById(R.id.sticker_view);
        // The sticker shows up after a delay, so this waits for it instead of checking at once.
        waitFor(() -> stickers.getCurrentSticker() != null);
        return stickers;
    }

    static void assertColor(int expected, int actual)
    {
        // Compares blue, green and red (shifts 0, 8 and 16) within 2 each and ignores alpha,
        // allowing for rounding in scaling and filters.
        for (int shift = 0; shift <= 16; shift += 8)
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 2);
    }

    static File savedFile(FramesActivity activity)
    {
        // A save ends with ShareActivity started and this activity finishing; the file is the path
        // left in Global.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return new File(Global.sharedImagePath);
    }

    @Test
    public void opensPhotoRotatedUprightByItsExif() throws Exception
    {
        Bitmap landscape = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        landscape.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(landscape).drawRect(30, 0, 60, 40, blue);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            landscape.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // ROTATE_90 asks readers to turn the stored 60×40 image a quarter turn clockwise, so it
        // shows as 40 wide and 60 tall.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        FramesActivity activity = start(file.getPath());

        Global global = (Global) activity.getApplication();
        assertEquals(40, global.getImageWidth());
        assertEquals(60, global.getImageHeight());
        // Turned clockwise: the left (red) half is now on top, the right (blue) half below.
        assertTrue(Color.red(shown(activity, 0.5f, 0.3f)) > 200);
        assertTrue(Color.blue(shown(activity, 0.5f, 0.7f)) > 200);
    }

    @Test
    public void effectsBarReplacesMainBarAndBackClosesPanels() throws Exception
    {
        FramesActivity activity = startWithoutAds();

        click(activity, R.id.btnShow);
        // Showing the effects bar hides the main bar, and opening threshold closes sepia, so only
        // one top bar shows at a time.
        assertEquals(View.VISIBLE, activity.moreEffectsBar.getVisibility());
        assertEquals(View.GONE, activity.mainBottomBar.getVisibility());
        click(activity, R.id.sepia);
        click(activity, R.id.threshold);
        assertEquals(View.GONE, activity.sepiaTopBar.getVisibility());
        assertEquals(View.VISIBLE, activity.thresholdTopBar.getVisibility());

        // performClick returns true only when a click listener ran, so the top bar handles taps
        // itself.
        assertTrue(activity.thresholdTopBar.performClick());

        // btnHide brings back the main bar and also closes any open panel.
        click(activity, R.id.btnHide);
        assertEquals(View.GONE, activity.moreEffectsBar.getVisibility());
        assertEquals(View.VISIBLE, activity.mainBottomBar.getVisibility());
        assertEquals(View.GONE, activity.thresholdTopBar.getVisibility());
    }

    @Test
    public void frameButtonShowsBundledFramesAndTapLaysOneOverThePhoto() throws Exception
    {
        FramesActivity activity = startWithoutAds();
        Gallery gallery = activity.findViewById(R.id.myGallery);

        click(activity, R.id.frame);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // Three frames are bundled; tapping position 1 sets the second one as the imgFrames
        // background.
        assertEquals(3, gallery.getAdapter().getCount());
        gallery.performItemClick(null, 1, 1);

        Bitmap frame = ((BitmapDrawable) activity.findViewById(R.id.imgFrames).getBackground()).getBitmap();
        // The chosen frame is opaque teal at its left edge and clear at (200, 200), where the
        // photo shows through.
        assertEquals(Color.rgb(0, 150, 136), frame.getPixel(0, 200));
        assertEquals(Color.TRANSPARENT, frame.getPixel(200, 200));
    }

    @Test
    public void flipMirrorsThePhoto() throws Exception
    {
        FramesActivity activity = startWithoutAds();

        click(activity, R.id.flipImg);

        // After the flip, the light half is on the left and the dark half on the right.
        assertColor(LIGHT, shown(activity, 0.3f, 0.5f));
        assertColor(DARK, shown(activity, 0.7f, 0.5f));

        // The eraser and the effects then work on the flipped photo.
        click(activity, R.id.effect_eraser);
        answer(activity, EraseActivity.class, erase -> erase.onDone(null));
        slide(activity, R.id.brightness, R.id.sb_bright, 51);
        // Brightness +51 on the now-left light half: 220, 200, 180 become 255 (clamped from 271),
        // 251 and 231.
        assertColor(Color.rgb(255, 251, 231), shown(activity, 0.3f, 0.5f));
    }

    @Test
    public void brightnessRaisesThePixels() throws Exception
    {
        FramesActivity activity = startWithoutAds();

        slide(activity, R.id.brightness, R.id.sb_bright, 51);

        assertEquals(View.VISIBLE, activity.brightnessTopBar.getVisibility());
        // The dark half gains 51 on every channel: 40 + 51 = 91.
        assertColor(Color.rgb(91, 91, 91), shown(activity, 0.3f, 0.5f));
    }

    @Test
    public void sepiaTonesGreyRedOverGreenOverBlue() throws Exception
    {
        FramesActivity activity = startWithoutAds();

        slide(activity, R.id.sepia, R.id.sb_depth, 30);

        // The dark half's grey is 40, so red is 40 + 2 × 30 = 100, green 40 + 30 = 70, and blue
        // falls below 0 and is clamped.
        assertColor(Color.rgb(100, 70, 0), shown(activity, 0.3f, 0.5f));
    }

    @Test
    public void thresholdMakesPixelsBlackOrWhite() throws Exception
    {
        FramesActivity activity = startWithoutAds();

        slide(activity, R.id.threshold, R.id.sb_threshold, 128);

        // Dark luminance 40 and light luminance 204 fall on either side of a threshold near the
        // middle of 0..255.
        assertColor(Color.BLACK, shown(activity, 0.3f, 0.5f));
        assertColor(Color.WHITE, shown(activity, 0.7f, 0.5f));
    }

    @Test
    public void saturationZeroShowsGreyAndKeepsThePhoto() throws Exception
    {
        FramesActivity activity = startWithoutAds();

        slide(activity, R.id.saturation, R.id.sb_saturation, 0);

        // The light half shows as its luminance, 204, yet currentBitmap still holds LIGHT, so the
        // effect changes only what is displayed.
        assertColor(Color.rgb(204, 204, 204), shown(activity, 0.7f, 0.5f));
        assertColor(LIGHT, activity.currentBitmap.getPixel(30, 15));
    }

    @Test
    public void eraserStrokeLeavesTransparentPixelsAlongIt() throws Exception
    {
        FramesActivity activity = startWithoutAds();

        click(activity, R.id.effect_eraser);
        answer(activity, EraseActivity.class, erase -> {
            View canvas = ((ViewGroup) erase.findViewById(R.id.erase_area)).getChildAt(0);
            // One stroke along the middle, from 30% to 70% of the canvas width, crosses the
            // bitmap's centre.
            float y = canvas.getHeight() / 2f;
            long time = SystemClock.uptimeMillis();
            canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, canvas.getWidth() * 0.3f, y, 0));
            canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, canvas.getWidth() * 0.7f, y, 0));
            canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, canvas.getWidth() * 0.7f, y, 0));
            erase.onDone(null);
        });

        // The centre pixel (20, 15) is transparent, while corner pixels far from the stroke keep
        // their exact colours.
        assertEquals(0, Color.alpha(activity.currentBitmap.getPixel(20, 15)));
        assertEquals(DARK, activity.currentBitmap.getPixel(5, 2));
        assertEquals(LIGHT, activity.currentBitmap.getPixel(35, 28));
    }

    @Test
    public void textResultAddsStickerInTheChosenFamily() throws Exception
    {
        FramesActivity activity = startWithoutAds();

        StickerView stickers = addTextSticker(activity, 2);

        assertEquals("Hello", stickers.getCurrentSticker().getText());
        TextPaint paint = stickers.getCurrentSticker().getPaint();
        // Equal widths for narrow and wide letters show that spinner position 2 picked a
        // monospaced family.
        assertEquals(paint.measureText("iii"), paint.measureText("WWW"), 0.01);
    }

    @Test
    public void colourPickerRecoloursTheSelectedText() throws Exception
    {
        FramesActivity activity = startWithoutAds();
        StickerView stickers = addTextSticker(activity, 0);

        click(activity, R.id.btn_BackColor);
        ViewGroup palette = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) palette.getChildAt(0)).getChildAt(3).performClick();

        assertEquals(Color.RED, stickers.getCurrentSticker().getPaint().getColor());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void colourButtonWithoutTextStickerAsksToSelectText() throws Exception
    {
        FramesActivity activity = startWithoutAds();

        click(activity, R.id.btn_BackColor);

        // With no text sticker selected, the colour button only shows this toast.
        assertEquals("Select Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void familyWithoutFontFileShowsRequestFailed() throws Exception
    {
        FramesActivity activity = startWithoutAds();
        // A family name with no font behind it makes the text request fail; the toast arrives
        // later, hence the wait.
        activity.fontNames = new String[]{"No Such Family"};

        addText(activity, "Hello", 0);

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.request_failed, 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveLocksStickersSoTheirControlsAreNotSaved() throws Exception
    {
        FramesActivity activity = startWithoutAds();
        StickerView stickers = addTextSticker(activity, 0);
        // The close icon sits on the sticker's left-top corner.
        int x = (stickers.getWidth() - 240) / 2 - 10, y = (stickers.getHeight() - 80) / 2;
        // Before saving, this pixel is the close icon's red. (width − 240) / 2 is the left edge of
        // a 240-wide box centred in the view, and x is 10 px further left.
        assertEquals(Color.rgb(220, 40, 40), ImageHelper.captureView(activity.galleryImageLayout).getPixel(x, y));

        click(activity, R.id.save);

        Bitmap saved = BitmapFactory.decodeFile(savedFile(activity).getPath());
        // In the saved file the same pixel is no longer red, so the icon was left out of the
        // capture.
        assertTrue(Color.red(saved.getPixel(x, y)) < 100);
    }

    @Test
    public void saveWritesTheLayoutAndOpensShare() throws Exception
    {
        FramesActivity activity = startWithoutAds();

        click(activity, R.id.save);

        File file = savedFile(activity);
        // The file is saved in a PhotoFrames folder in external storage, at the size of
        // galleryImageLayout.
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "PhotoFrames"), file.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(activity.galleryImageLayout.getWidth(), saved.getWidth());
        assertEquals(activity.galleryImageLayout.getHeight(), saved.getHeight());
    }

    @Test
    public void backThenLeaveFinishesWithoutSaving() throws Exception
    {
        FramesActivity activity = startWithoutAds();

        activity.onBackPressed();
        // leave_exit answers "12": the activity finishes with no share screen started and no file
        // saved.
        answer(activity, ConfirmLeaveBeforeSave.class, confirm -> click(confirm, R.id.leave_exit));

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.savedFile);
    }

    @Test
    public void backThenSaveSavesAsTheButtonDoes() throws Exception
    {
        FramesActivity activity = startWithoutAds();

        activity.onBackPressed();
        // leave_save answers "11", which takes the same save path as the Save button.
        answer(activity, ConfirmLeaveBeforeSave.class, confirm -> click(confirm, R.id.leave_save));

        assertTrue(savedFile(activity).exists());
    }

    @Test
    public void startShowsAdMobBannerAndRotatesToFacebook() throws Exception
    {
        // Runs with the ad settings Global loaded from assets.
        FramesActivity activity = start(photo());

        ViewGroup ads = activity.findViewById(R.id.llAds);
        // The first banner view is added to llAds, and the rotation then points at network 2 for
        // the next one.
        assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.e);
        assertEquals(2, Global.getAdRotation().bannerNetwork);
    }

    @Test
    public void saveShowsInterstitialThenOpensShare() throws Exception
    {
        FramesActivity activity = start(photo());

        click(activity, R.id.save);
        // The interstitial shows as a dialog, and sharing waits until it closes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // After idling, the dialog is gone; only then is the share screen started and the
        // interstitial rotation moved to 2.
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(savedFile(activity).exists());
        assertEquals(2, Global.getAdRotation().interstitialNetwork);
    }

    @Test
    public void saveWhileNoInterstitialIsLoadedStillOpensShare() throws Exception
    {
        // With an empty interstitial id nothing can show, yet saving must still reach
        // ShareActivity.
        Global.adUnits = new AdUnits(new JSONObject("{admob_inter_FramesActivity: ''}"));
        FramesActivity activity = start(photo());

        click(activity, R.id.save);
        idle();

        assertTrue(savedFile(activity).exists());
    }

    @Test
    public void saveWithNoInterstitialNetworkOpensShareAtOnce() throws Exception
    {
        // No interstitial switch is on, so saving opens the share screen without needing an idle.
        Global.adConfig = new AdConfig(new JSONObject("{adMob: true, adMobBanner: true, facebook: true, startApp: true}"));
        FramesActivity activity = start(photo());

        click(activity, R.id.save);

        assertTrue(savedFile(activity).exists());
    }

    @Test
    public void unitWithEmptyIdLoadsNoBanner() throws Exception
    {
        // An empty banner id adds no view, but the rotation still moves on to network 2.
        Global.adUnits = new AdUnits(new JSONObject("{admob_banner_FramesActivity: ''}"));
        FramesActivity activity = start(photo());

        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.llAds)).getChildCount());
        assertEquals(2, Global.getAdRotation().bannerNetwork);
    }

    @Test
    public void bannerFailuresUpToTheLimitFallBackToStartApp() throws Exception
    {
        // With failLoads set on both classes, the banner is expected to end up as StartApp's
        // Banner, with adFailCount back at 0.
        com.google.android.gms.ads.e.failLoads = true;
        com.facebook.ads.h.failLoads = true;

        FramesActivity activity = start(photo());

        ViewGroup ads = activity.findViewById(R.id.llAds);
        // Exactly one child, so no banner view stays behind from the earlier networks.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof Banner);
        assertEquals(0, activity.adFailCount);
    }
}
