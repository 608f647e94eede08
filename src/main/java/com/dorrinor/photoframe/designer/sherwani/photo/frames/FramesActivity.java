/*
 * Edits one photo inside a frame. The photo named by the launching intent is decoded at reduced
 * size, turned upright from its EXIF tag, published to Global and drawn by a PhotoCanvasView in
 * previewLayout, while a gallery of files from Global.framesDir sets the frame image over it.
 * Brightness, sepia and threshold sliders run RenderScript scripts whose output is copied back
 * into currentBitmap, while the saturation slider runs on a FilterTask into a ring of three
 * bitmaps that are displayed but not copied back. Text stickers come from TextActivity plus a
 * downloaded font, the eraser passes the photo through Global to EraseActivity and back, and
 * saving captures galleryImageLayout as a PNG before the share screen opens. Banner and
 * interstitial ads rotate between three networks through the shared counters in
 * Global.getAdRotation, and a stored pending intent runs once an interstitial closes or can't be
 * shown.
 */
package com.dorrinor.photoframe.designer.sherwani.photo.frames;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.o;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.turkialkhateeb.materialcolorpicker.ColorChooserDialog;
import com.turkialkhateeb.materialcolorpicker.ColorListener;
import com.xiaopo.flying.sticker.StickerView;

import filters.scripts.BrightnessScript;
import filters.scripts.SaturationScript;
import filters.scripts.SepiaScript;
import filters.scripts.ThresholdScript;
import helpers.AdHelper;
import helpers.AdUnit;
import helpers.ImageHelper;
import styles.Styleable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Results come back to onActivityResult under three request codes: 1 from TextActivity, 5 from
 * ConfirmLeaveBeforeSave and 6 from EraseActivity.
 */
public class FramesActivity extends android.support.v7.app.c
{
    String[] fontNames;
    /**
     * Set to the simple class name in onCreate and appended to each ad unit key looked up in
     * Global.adUnits, so the ad units are chosen per screen.
     */
    String screenTag="";
	Gallery thumbnailGallery;
	ImageView frameImage;
	ImageView saveButton;

	public String[] frameNames;
    ImageView frameButton, flipButton, textButton, eraserButton;
	Bitmap originalBitmap;
    /**
     * Non-null from a successful saveBitmap until a frame is picked in the gallery. While it is
     * set, the save button and the save choice of the leave dialog do nothing.
     */
    File savedFile;
	ImageView brightnessButton , sepiaButton, thresholdButton, saturationButton;
	ImageView backColorButton;
	SeekBar brightnessSeekBar,saturationSeekBar, thresholdSeekBar, depthSeekBar,intensitySeekBar;
	String textContent;
	String fontName;
	
	int screenWidth;
	int screenHeight;
	
	LinearLayout moreEffectsBar, thresholdTopBar, saturationTopBar,brightnessTopBar, sepiaTopBar, mainBottomBar;
	
	Global appGlobal;
	
	ImageHelper imageHelper =null;
	
	public Typeface textTypeface;
    private StickerView stickerView;

    private RenderScript brightnessRSContext;
    private RenderScript sepiaRSContext;
    private RenderScript thresholdRSContext;

    private RenderScript saturationRSContext;

    private Allocation brightnessInput;
    private Allocation sepiaInput;
    private Allocation thresholdInput;

    private Allocation saturationInput;
    /**
     * One output allocation per entry of filterBitmaps, made by setupSaturation so that copyTo
     * from saturationOutputs[k] fills filterBitmaps[k].
     */
    private Allocation saturationOutputs[];

    private Allocation brightnessOutput;
    private Allocation sepiaOutput;
    private Allocation thresholdOutput;

    private BrightnessScript brightnessFilter;
    private SepiaScript sepiaFilter;
    private ThresholdScript thresholdFilter;

    private SaturationScript saturationFilter;
    /**
     * Ring of BUFFER_COUNT bitmaps with currentBitmap's size and config, taking the saturation
     * results in turn so that back-to-back runs write to different bitmaps.
     */
    private Bitmap filterBitmaps[];
    /**
     * Static, so the last sticker handed to the color picker outlives this activity instance; it
     * is reassigned from stickerView.getCurrentSticker before each use.
     */
    private static com.xiaopo.flying.sticker.i editingTextSticker;

    private com.xiaopo.flying.sticker.i textSticker;
    /**
     * Created lazily by getFontHandler on its own thread and reused for every font request;
     * onDestroy quits its looper.
     */
    private Handler fontHandler=null;
	private boolean sdkReady=false;
	int selectedIndex=0;

	@Override
	public void onBackPressed()
	{
	    
	    // Back does not leave directly: the confirmation screen answers under request code 5 with
	    // a code that either saves first or discards and finishes.
	    Intent intent = new Intent(FramesActivity.this, ConfirmLeaveBeforeSave.class);
		startActivityForResult(intent, 5);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			// adHelper must exist before loadBanner and loadInterstitial below, since both check
			// adHelper.canShowAds.
			adHelper=new AdHelper(this);
			setContentView(R.layout.activity_frames_new);
			screenTag=FramesActivity.class.getSimpleName();

			imageHelper=new ImageHelper();
			appGlobal  = (Global) getApplicationContext();
		    // frameNames must be filled before FrameGalleryAdapter is attached, because getCount
		    // and getView index into it.
		    frameNames=imageHelper.listFileNames(Global.framesDir);

		    LinearLayout adLayout= (LinearLayout) findViewById(R.id.llAds);

		    // Ads start only when the helper allows them and Global.adConfig has been loaded;
		    // otherwise no banner is placed and no interstitial is requested.
		    if(adHelper.canShowAds())
		    {
			    if(Global.adConfig!=null)
			    {
			    	 loadBanner(adLayout);
			    	 loadInterstitial();
			    }
		    }
		     
		    DisplayMetrics metrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(metrics);
		    screenHeight = metrics.heightPixels;
		    screenWidth = metrics.widthPixels;
				
			stickerView = (StickerView) findViewById(R.id.sticker_view);
			

			Drawable closeIcon = android.support.v4.content.a.a(this, R.drawable.sticker_ic_close_white_18dp);
			com.xiaopo.flying.sticker.b closeSticker = new com.xiaopo.flying.sticker.b(closeIcon, 0);
			closeSticker.a(new com.xiaopo.flying.sticker.c());

			Drawable scaleIcon = android.support.v4.content.a.a(this, R.drawable.sticker_ic_scale_white_18dp);
			com.xiaopo.flying.sticker.b scaleSticker = new com.xiaopo.flying.sticker.b(scaleIcon, 3);
			scaleSticker.a(new com.xiaopo.flying.sticker.j());

			Drawable flipIcon = android.support.v4.content.a.a(this, R.drawable.sticker_ic_flip_white_18dp);
			com.xiaopo.flying.sticker.b flipSticker = new com.xiaopo.flying.sticker.b(flipIcon, 1);
			flipSticker.a(new com.xiaopo.flying.sticker.e());

			stickerView.setIcons(Arrays.asList(closeSticker, scaleSticker, flipSticker));
			stickerView.setBackgroundColor(Color.TRANSPARENT);
			stickerView.a(false);
			stickerView.b(true);

			// Returning false lets the touch continue to StickerView's own handling after the call
			// above, so dragging and the corner icons keep working.
			stickerView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent)
				{
					stickerView.a(false);

					return false;
				}
			});
			
			fontNames = getResources().getStringArray(R.array.family_names);
			
		    galleryImageLayout =(ViewGroup)findViewById(R.id.galleryImageLayout);
	    	previewLayout = (FrameLayout) findViewById(R.id.camera_preview1);
	    	
			frameImage=(ImageView)findViewById(R.id.imgFrames);
			
			backColorButton= (ImageView) findViewById(R.id.btn_BackColor);
						
			frameButton= (ImageView) findViewById(R.id.frame);
			eraserButton=  (ImageView) findViewById(R.id.effect_eraser);
            flipButton=  (ImageView) findViewById(R.id.flipImg);
            textButton=  (ImageView) findViewById(R.id.text);
			saveButton=  (ImageView) findViewById(R.id.save);
			
			brightnessButton=  (ImageView) findViewById(R.id.brightness);
			sepiaButton=  (ImageView) findViewById(R.id.sepia);
			thresholdButton=  (ImageView) findViewById(R.id.threshold);
			saturationButton=  (ImageView) findViewById(R.id.saturation);
			
			brightnessSeekBar=(SeekBar)findViewById(R.id.sb_bright);
			depthSeekBar=(SeekBar)findViewById(R.id.sb_depth);
			intensitySeekBar=(SeekBar)findViewById(R.id.sb_intensity);
			thresholdSeekBar=(SeekBar)findViewById(R.id.sb_threshold);
			saturationSeekBar=(SeekBar)findViewById(R.id.sb_saturation);

			brightnessTopBar=(LinearLayout)findViewById(R.id.topBar_Brightness);
			sepiaTopBar=(LinearLayout)findViewById(R.id.topBar_Sepia);
			thresholdTopBar=(LinearLayout)findViewById(R.id.topBar_Threshold);
			saturationTopBar=(LinearLayout)findViewById(R.id.topBar_Saturation);
			
			mainBottomBar=(LinearLayout)findViewById(R.id.bottombar_Main);
			moreEffectsBar=(LinearLayout)findViewById(R.id.bottombar_MoreEffects);

	        findViewById(R.id.btnShow).setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View view)
	            {
	                if(moreEffectsBar!=null)
	                    moreEffectsBar.setVisibility(View.VISIBLE);
	                
	                if(mainBottomBar!=null)
	                    mainBottomBar.setVisibility(View.GONE);

	                if(thumbnailGallery!=null)
                    thumbnailGallery.setVisibility(View.GONE);
	            }
	        });
	        
	        findViewById(R.id.btnHide).setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View view)
	            {
	                if(moreEffectsBar!=null)
	                    moreEffectsBar.setVisibility(View.GONE);
	                
	                if(mainBottomBar!=null)
	                    mainBottomBar.setVisibility(View.VISIBLE);
	                
	                if(sepiaTopBar!=null)
	                    sepiaTopBar.setVisibility(View.GONE);

	                if(thresholdTopBar!=null)
	                    thresholdTopBar.setVisibility(View.GONE);

	                if(saturationTopBar!=null)
	                    saturationTopBar.setVisibility(View.GONE);

	                if(brightnessTopBar!=null)
	                    brightnessTopBar.setVisibility(View.GONE);
	            }
	        });
			
			// The color picker applies only to a sticker of the type loadFont creates. With any
			// other sticker, or none selected, a toast asks the user to select text.
			backColorButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					thumbnailGallery.setVisibility(View.GONE);

					if (stickerView.getCurrentSticker() instanceof com.xiaopo.flying.sticker.i) {
						editingTextSticker = (com.xiaopo.flying.sticker.i) stickerView.getCurrentSticker();
						showColorPicker();
					} else {

						Toast.makeText(FramesActivity.this , "Select Text",Toast.LENGTH_SHORT).show();
					}

				}
			});
			
			// Each effect button hides the frame gallery and the other three effect bars, then
			// toggles its own bar. The sepia, threshold and saturation buttons below follow the
			// same pattern.
			brightnessButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					thumbnailGallery.setVisibility(View.GONE);
					sepiaTopBar.setVisibility(View.GONE);
					thresholdTopBar.setVisibility(View.GONE);
					saturationTopBar.setVisibility(View.GONE);
					
					if(brightnessTopBar.getVisibility()==View.VISIBLE)
						brightnessTopBar.setVisibility(View.GONE);
						
					else
						brightnessTopBar.setVisibility(View.VISIBLE);
					
					// Marks that a panel may be on screen, so the next save first calls hidePanels
					// and the capture does not include the bar.
					needsRefresh=true;
				}
			});
			
			sepiaButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					thumbnailGallery.setVisibility(View.GONE);
					
					brightnessTopBar.setVisibility(View.GONE);
					thresholdTopBar.setVisibility(View.GONE);
					saturationTopBar.setVisibility(View.GONE);
					
					if(sepiaTopBar.getVisibility()==View.VISIBLE)
						sepiaTopBar.setVisibility(View.GONE);
						
					else
						sepiaTopBar.setVisibility(View.VISIBLE);
					
					needsRefresh=true;
				}
			});
			
			thresholdButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					thumbnailGallery.setVisibility(View.GONE);
					
					brightnessTopBar.setVisibility(View.GONE);
					sepiaTopBar.setVisibility(View.GONE);
					saturationTopBar.setVisibility(View.GONE);
					
					if(thresholdTopBar.getVisibility()==View.VISIBLE)
						thresholdTopBar.setVisibility(View.GONE);
						
					else
						thresholdTopBar.setVisibility(View.VISIBLE);
					
					needsRefresh=true;
				}
			});

			saturationButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					thumbnailGallery.setVisibility(View.GONE);
					
					brightnessTopBar.setVisibility(View.GONE);
					sepiaTopBar.setVisibility(View.GONE);
					thresholdTopBar.setVisibility(View.GONE);
					
					if(saturationTopBar.getVisibility()==View.VISIBLE)
						saturationTopBar.setVisibility(View.GONE);
						
					else
						saturationTopBar.setVisibility(View.VISIBLE);
					
					needsRefresh=true;
				}
			});

			Intent intent = getIntent();
			// The intent must carry "pic" with a readable image path. A missing extra or an
			// undecodable file throws here or in loadBitmap, and the catch at the end of onCreate
			// finishes the activity.
			photoIndex = intent.getExtras().getInt("index_photo");
			photoPath = intent.getExtras().getString("pic");
			currentBitmap = loadBitmap(photoPath);
			
			appGlobal = (Global) getApplicationContext();
			// The loaded photo and its size are published to Global; the eraser button publishes the
			// current photo again. The eraser result in onActivityResult reads them back from there.
			appGlobal.setImage(currentBitmap);
			// Width and height are published alongside the bitmap because the eraser result in
			// onActivityResult sizes its new bitmap from these two values.
			appGlobal.setImageWidth(currentBitmap.getWidth());
			appGlobal.setImageHeight(currentBitmap.getHeight());
			appGlobal.setImagePath(photoPath);

			
			previewView = new PhotoCanvasView(this, currentBitmap);
			previewLayout.addView(previewView);
			// baseBitmap keeps the reference to the bitmap as first loaded, while currentBitmap is
			// later replaced by flips and eraser results.
			baseBitmap = currentBitmap;

			thumbnailGallery = (Gallery) findViewById(R.id.myGallery);
			thumbnailGallery.setAdapter(new FrameGalleryAdapter(this));
			thumbnailGallery.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
					// The frame is decoded at full size, unlike the 1/8-size thumbnail in
					// FrameGalleryAdapter, and set as frameImage's background. Clearing savedFile
					// allows saving again with the new frame.
					Bitmap bmpFrame=BitmapFactory.decodeFile(Global.framesDir+"/"+frameNames[position]);
					Drawable d = new BitmapDrawable(getResources(), bmpFrame);
					frameImage.setBackground(d);

					savedFile = null;
				}
			});

			setupBrightness();
			// Start values are set before any change listener is attached further down, so these
			// calls do not run a filter or start a FilterTask during setup.
			brightnessSeekBar.setProgress(0);

			setupSepia();
			depthSeekBar.setProgress(20);
			intensitySeekBar.setProgress(50);

			setupThreshold();
			thresholdSeekBar.setProgress(20);

			// The filter bitmaps must exist before setupSaturation, because saturationOutputs wraps
			// each of them. All of them match currentBitmap's size and config so copyTo from the
			// output allocations fits.
			filterBitmaps = new Bitmap[BUFFER_COUNT];
			
			for(int i=0;i<BUFFER_COUNT;i++)
			{
				filterBitmaps[i] = Bitmap.createBitmap(currentBitmap.getWidth(),currentBitmap.getHeight(),currentBitmap.getConfig());
			}

            // With bufferIndex at 0 this adds (0+1)%3, so it becomes 1 and the first saturation
            // run writes into filterBitmaps[1].
            bufferIndex += (bufferIndex+1)%BUFFER_COUNT;

			setupSaturation();
			saturationSeekBar.setProgress(50);

		
	        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            @Override
	            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
	            {
	            	// Progress is divided by 255, so 128 gives about 0.502 as the brightness value
	            	// passed to the script before it is rerun.
	            	float brightValue =(float)i/255;
	                brightnessFilter.setBrightness(brightValue);
	                updateBrightness();
                    // PhotoCanvasView takes its bitmap through a static setter; removing and
                    // re-adding previewView has the layout lay it out and draw it again with the
                    // new pixels.
                    PhotoCanvasView.setBitmap(currentBitmap);
                    previewLayout.removeView(previewView);
                    previewLayout.addView(previewView);
	            }

	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar)
	            {

	            }

	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar)
	            {

	            }
	        });
	        
	       	depthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            @Override
	            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
	            {
	            	// Both sepia values are sent on every change, each read from its own bar, so
	            	// moving either bar reruns the script with the other's current value as well.
	            	float depthValue =(float)i/255;
	                sepiaFilter.setDepth(depthValue);
	                sepiaFilter.setIntensity(((float)intensitySeekBar.getProgress())/255);
	                updateSepia();
                    PhotoCanvasView.setBitmap(currentBitmap);
                    previewLayout.removeView(previewView);
                    previewLayout.addView(previewView);
	            }

	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar)
	            {

	            }

	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar)
	            {

	            }
	        });
	       	
	       	intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            @Override
	            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
	            {
	            	float intensityValue =(float)i/255;
	                sepiaFilter.setDepth(((float)depthSeekBar.getProgress())/255);
	                sepiaFilter.setIntensity(intensityValue);
	                updateSepia();
                    PhotoCanvasView.setBitmap(currentBitmap);
                    previewLayout.removeView(previewView);
                    previewLayout.addView(previewView);
	            }

	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar)
	            {

	            }

	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar)
	            {

	            }
	        });
	       	
	       	thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            @Override
	            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
	            {
	            	float thresholdValue =(float)i/255;
	                thresholdFilter.setThreshold(thresholdValue);
	                updateThreshold();
                    PhotoCanvasView.setBitmap(currentBitmap);
                    previewLayout.removeView(previewView);
                    previewLayout.addView(previewView);
	            }

	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar)
	            {

	            }

	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar)
	            {

	            }
	        });

	       	
	       	saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            @Override
	            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
	            {

	            	// Progress maps to a saturation factor of 2*progress/100: 0 gives 0, 50 gives
	            	// 1.0 and 100 gives 2.0. The result is shown from filterBitmaps and
	            	// currentBitmap is left as it was.
	            	applyFilter(2.0f*((float)i/100.f));
	            }

	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar)
	            {

	            }

	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar)
	            {

	            }
	        });
	       	
		   	frameButton.setOnClickListener(new View.OnClickListener() 
		   	{
				@Override
				public void onClick(View view) 
				{
					brightnessTopBar.setVisibility(View.GONE);
					sepiaTopBar.setVisibility(View.GONE);
					thresholdTopBar.setVisibility(View.GONE);
					saturationTopBar.setVisibility(View.GONE);
					
					// The frame button hides all four effect bars and toggles the thumbnail
					// gallery.
					if (thumbnailGallery.getVisibility() == View.VISIBLE)
						thumbnailGallery.setVisibility(View.GONE);
					else
						thumbnailGallery.setVisibility(View.VISIBLE);
					
					needsRefresh=true;
				}
			});
		
		   	flipButton.setOnClickListener(new View.OnClickListener() 
		   	{	
				@Override
				public void onClick(View view) 
				{
					try
					{
						thumbnailGallery.setVisibility(View.GONE);
						
						brightnessTopBar.setVisibility(View.GONE);
						sepiaTopBar.setVisibility(View.GONE);
						thresholdTopBar.setVisibility(View.GONE);
						saturationTopBar.setVisibility(View.GONE);
						
						// After the flip the four effect inputs are refilled from the new
						// currentBitmap, so later slider moves act on the flipped photo.
						currentBitmap=imageHelper.flip(currentBitmap);
						updateInputs();
				        PhotoCanvasView.setBitmap(currentBitmap);
				        previewLayout.removeView(previewView);
				        previewLayout.addView(previewView);
					} 
					catch (Exception e)
					{

						e.printStackTrace();
					}

					
				}
			});

            // The return value is not kept; the call fills the static imageWidth, imageHeight and
            // imageMatrix from a small decode of the same file.
            loadSampledBitmap(photoPath);
			
	        eraserButton.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View view)
	            {
	                try
	                {
	                	// The current photo, with any effect already copied into it, is published
	                	// to Global for EraseActivity, which answers under request code 6.
	                	appGlobal.setImage(currentBitmap);
	                	Intent intent = new Intent(FramesActivity.this, EraseActivity.class);
	        			startActivityForResult(intent, 6);
	                }
	                catch (Exception e)
	                {
	                    e.printStackTrace();
	                }
	            }
	        });
	        
	        textButton.setOnClickListener(new View.OnClickListener() 
	        {
				
				@Override
				public void onClick(View v) 
				{
					thumbnailGallery.setVisibility(View.GONE);
					
					brightnessTopBar.setVisibility(View.GONE);
					sepiaTopBar.setVisibility(View.GONE);
					thresholdTopBar.setVisibility(View.GONE);
					saturationTopBar.setVisibility(View.GONE);
					
                    // TextActivity returns the text, a font index and a color under request code
                    // 1, which onActivityResult turns into a new sticker through loadFont.
                    Intent intent = new Intent(getApplicationContext(), TextActivity.class);
                    startActivityForResult(intent, 1);
                }
            });

		saveButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Nothing happens after a save until a new frame is picked. hidePanels runs
					// only when a panel may be showing, so the captured layout holds just the
					// photo, frame and stickers.
					if(savedFile==null){
					if (needsRefresh)
						hidePanels();

					saveBitmap(ImageHelper.captureView(galleryImageLayout));
					}
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			finish();
		}
	}

    /**
     * Each effect reads its own input allocation, filled from currentBitmap at setup and by
     * updateInputs, so the output copied here replaces whatever another effect last wrote into
     * currentBitmap.
     */
    protected void updateBrightness()
    {
        brightnessFilter.filter();
        brightnessOutput.copyTo(currentBitmap);
    }

    protected void updateSepia()
    {
        sepiaFilter.filter();
        sepiaOutput.copyTo(currentBitmap);
    }

    protected void updateThreshold()
    {
        thresholdFilter.filter();
        thresholdOutput.copyTo(currentBitmap);
    }

    /** Copies currentBitmap into the effects' inputs once the photo itself changes. */
    private void updateInputs()
    {
        // Allocation.copyFrom needs a bitmap of the size the allocations were made with in the
        // setup methods; a bitmap of another size throws, and the callers catch it.
        brightnessInput.copyFrom(currentBitmap);
        sepiaInput.copyFrom(currentBitmap);
        thresholdInput.copyFrom(currentBitmap);
        saturationInput.copyFrom(currentBitmap);
    }

    private void setupBrightness()
    {
        // Each effect gets its own RenderScript context plus an input allocation made from
        // currentBitmap and an output of the same type. All four setup methods must run after
        // currentBitmap is loaded.
        brightnessRSContext = RenderScript.create(this);
        brightnessInput = Allocation.createFromBitmap(brightnessRSContext, currentBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        brightnessOutput = Allocation.createTyped(brightnessRSContext, brightnessInput.getType());
        brightnessFilter = new BrightnessScript(brightnessRSContext, getResources(), R.raw.brightness);
        brightnessFilter.setInput(brightnessInput);
        brightnessFilter.setOutput(brightnessOutput);
        brightnessFilter.setScript(brightnessFilter);
    }

    private void setupSepia()
    {
        sepiaRSContext = RenderScript.create(this);
        sepiaInput = Allocation.createFromBitmap(sepiaRSContext, currentBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        sepiaOutput = Allocation.createTyped(sepiaRSContext, sepiaInput.getType());
        sepiaFilter = new SepiaScript(sepiaRSContext, getResources(), R.raw.sepia);
        sepiaFilter.setInput(sepiaInput);
        sepiaFilter.setOutput(sepiaOutput);
        sepiaFilter.setScript(sepiaFilter);
    }

    private void setupThreshold()
    {
        thresholdRSContext = RenderScript.create(this);
        thresholdInput = Allocation.createFromBitmap(thresholdRSContext, currentBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        thresholdOutput = Allocation.createTyped(thresholdRSContext, thresholdInput.getType());
        thresholdFilter = new ThresholdScript(thresholdRSContext, getResources(), R.raw.thresholding);
        thresholdFilter.setInput(thresholdInput);
        thresholdFilter.setOutput(thresholdOutput);
        thresholdFilter.setScript(thresholdFilter);
    }

    private void loadFont()
    {
        // The font is fetched from the com.google.android.gms.fonts provider, checked against the
        // certificate array, with fontName chosen from fontNames in onActivityResult. When the
        // request succeeds, a new text sticker is built with textContent, the returned typeface
        // and center alignment, then handed to stickerView.
        final String query = new FontQueryBuilder(fontName).build();
        android.support.v4.c.b.c fontCallback = new android.support.v4.c.b.c()
        {


            @Override
            public void a(Typeface typeface)
            {
                textTypeface = typeface;
                textSticker = new com.xiaopo.flying.sticker.i(FramesActivity.this);
                textSticker.a(android.support.v4.content.a.a(getApplicationContext(), R.drawable.sticker_transparent_background));
                textSticker.a(textContent);
                textSticker.a(textTypeface);
                textSticker.a(Layout.Alignment.ALIGN_CENTER);

				// A non-null TextSettings.textFill takes precedence over the plain textColor. The
				// color picker sets textFill back to null when it applies a plain color.
				if(TextSettings.textFill!=null)
					textSticker.a(TextSettings.textFill);
				else
					textSticker.a(TextSettings.textColor);

				textSticker.b();

                stickerView.e(textSticker);
            }

            @Override
            public void a(int reason) {
                Toast.makeText(FramesActivity.this, getString(R.string.request_failed, reason),
                        Toast.LENGTH_LONG).show();
            }
        };

        android.support.v4.c.a fontRequest = new android.support.v4.c.a("com.google.android.gms.fonts", "com.google.android.gms", query, R.array.com_google_android_gms_fonts_certs);
        android.support.v4.c.b.a(this, fontRequest, fontCallback, getFontHandler());

    }

    private Handler getFontHandler()
    {
        // The "fonts" thread is started once per activity instance; later calls return the same
        // handler.
        if(fontHandler == null)
        {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            fontHandler = new Handler(handlerThread.getLooper());
        }
        return fontHandler;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK answers are handled; super.onActivityResult runs for every result either
		// way.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 1)
			{
				try
				{
                    textContent = data.getStringExtra("text");
                    TextSettings.fontIndex = data.getExtras().getInt("textTypeface");
                    // The returned index selects from the family_names array loaded in onCreate.
                    // An index out of range throws into the catch below, and no sticker is made.
                    fontName = fontNames[TextSettings.fontIndex];
                    TextSettings.textColor = data.getExtras().getInt("textColor");
                    loadFont();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}

			if(requestCode==5)
			{
				String code=data.getStringExtra("code");
				
				// Code "11" saves the composition and opens the share screen, the same path as the
				// save button. Code "12" discards the photo and finishes.
				if(code.equals("11"))
				{
					try
					{
						if(savedFile==null)
						{
							if(needsRefresh)
							hidePanels();

							saveBitmap(ImageHelper.captureView(galleryImageLayout));
						}
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else if(code.equals("12"))
				{
					if(currentBitmap!=null)
					currentBitmap.recycle();
					System.gc();
					finish();
				}
			}

			if (requestCode == 6)
			{
				try
				{
					// The erased image is drawn onto a fresh bitmap sized from Global's stored
					// width and height, then copied with an identity matrix into currentBitmap
					// before the effect inputs are refilled from it.
					Bitmap result = Bitmap.createBitmap(appGlobal.getImageWidth(), appGlobal.getImageHeight(), appGlobal.getImage().getConfig());
					Canvas canvas = new Canvas(result);
					canvas.drawBitmap(appGlobal.getImage(), 0f, 0f, null);
					
	                Matrix matrix = new Matrix();
	                currentBitmap = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
	                updateInputs();
	                
	                PhotoCanvasView.setBitmap(currentBitmap);
	                previewLayout.removeView(previewView);
	                previewLayout.addView(previewView);
				}
				catch (Exception e)
				{

					e.printStackTrace();
				}
			
                
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	ViewGroup galleryImageLayout;

	private void hidePanels()
	{
	    try
        {
            // Hides the gallery and all four effect bars, then clears needsRefresh, so a second
            // save in a row skips this step.
            if(thumbnailGallery!=null)
            thumbnailGallery.setVisibility(View.GONE);
            
            if(brightnessTopBar!=null)
            brightnessTopBar.setVisibility(View.GONE);
            
            if(sepiaTopBar!=null)
            sepiaTopBar.setVisibility(View.GONE);
            
            if(thresholdTopBar!=null)
            thresholdTopBar.setVisibility(View.GONE);
            
            if(saturationTopBar!=null)
            saturationTopBar.setVisibility(View.GONE);

            if (stickerView != null)
                stickerView.a(true);

            needsRefresh=false;
        }
        catch (Exception e)
        {
           e.printStackTrace();
        }
	}
	
	boolean needsRefresh=true;
	
	public Bitmap loadBitmap(String fileName)
	{
	        // Integer division by 10000 makes bins: below 510,000 bytes the sample size stays 1;
	        // 51 to 250 gives 2, 251 to 1499 gives 4, 1500 to 2999 gives 8, 3000 to 4500 gives 12
	        // and anything above gives 16. A 1,200,000-byte file gives 120, so 2.
	        long fileSize=getFileSize(new File(fileName));
		fileSize = (fileSize/10000);
	    int sampleSizeSelect = 1;
		if(fileSize > 50)
		{
			if(fileSize > 50 && fileSize <=250)
			    sampleSizeSelect = 2;
			else if(fileSize > 250 && fileSize < 1500)
			    sampleSizeSelect = 4;
			else if(fileSize >= 1500 && fileSize < 3000)
		            sampleSizeSelect = 8;
			else if(fileSize >= 3000 && fileSize <= 4500)
			    sampleSizeSelect = 12;
			else if(fileSize >= 4500)
			    sampleSizeSelect = 16;
		    
		}
	        BitmapFactory.Options opts = new BitmapFactory.Options();
	        opts.inSampleSize = sampleSizeSelect;
	        // The decoder rounds a sample size that is not a power of two down to one, so 12
	        // decodes like 8. The decoded bitmap is kept in originalBitmap before any rotation.
	        Bitmap bitmap = BitmapFactory.decodeFile(fileName, opts);
	    originalBitmap=bitmap;
	    
	        ExifInterface exif = null;
	        try
	        {
	            exif = new ExifInterface(fileName);
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	        // An unreadable EXIF block leaves exif null and counts as normal orientation, so the
	        // photo keeps its decoded direction.
	        int orientation = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

	        Matrix matrix = new Matrix();
	        Bitmap rotatedBitmap;

	        // A 90 or 270 degree rotation swaps width and height: a 1000x750 decode becomes
	        // 750x1000. Every branch returns a new bitmap, including the zero-degree one.
	        if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
	        {
	            matrix.postRotate(180);
	            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	        }

	        else if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
	        {
	            matrix.postRotate(90);
	            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	        }

	        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
	        {
	            matrix.postRotate(270);
	            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	        }
	        else
	        {

	            matrix.postRotate(0);
	            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	        }

	        return rotatedBitmap;
	}
	public long getFileSize(File f) 
	{
		long size = 0;
	    // A missing file or null counts as size 0, which makes loadBitmap decode at full size; for
	    // a plain file the byte length is returned.
	    if (f == null || !f.exists())
	    return 0;
	    if(!f.isDirectory()) 
		{
	    	return f.length();
	    }
	    // For a directory, a breadth-first queue adds up the lengths of every entry at every
	    // depth, subdirectories included, and skips folders that can't be listed.
	    List<File> dirs = new LinkedList<File>();
	    dirs.add(f);
	    
	    while(!dirs.isEmpty() ) 
		{
	      File dir = dirs.remove(0);
	      if(!dir.exists())
	    	  continue;
	      File[] listFiles = dir.listFiles();
	      
	      if (listFiles == null || listFiles.length == 0)
	    	  continue;
	      
	      for (File child : listFiles) 
		  {
	        size += child.length();
	       
	        if(child.isDirectory())
	          dirs.add(child);
	      }
	    }
	
	    return size;
	}
    public Bitmap loadSampledBitmap(String filename)
    {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode only reads the image bounds into opts.outWidth and outHeight, which
		// calculateInSampleSize needs before the real decode.
		opts.inJustDecodeBounds=true;

    	BitmapFactory.decodeFile(filename, opts);
    	// The target is 30x30, so a 4000x3000 photo gets sample size 64 and decodes to about
    	// 62x46.
    	opts.inSampleSize = calculateInSampleSize(opts, 30, 30);

    	opts.inDither = false;

    	opts.inPurgeable = true;
    	opts.inInputShareable = true;
    	opts.inJustDecodeBounds = false;

    	Bitmap bitmap = BitmapFactory.decodeFile(filename, opts);

    	try
    	{
    	    ExifInterface exif = new ExifInterface(filename);
    	    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

    	    Matrix matrix = new Matrix();
    	    // The same three rotations as loadBitmap. Any other value leaves the matrix as identity.
    	    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
    	        matrix.postRotate(90);
    	    }
    	    else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
    	        matrix.postRotate(180);
    	    }
    	    else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
    	        matrix.postRotate(270);
    	    }
    	    
    	    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		    // These statics are filled only when the EXIF read succeeds; on an IOException the
		    // unrotated bitmap is returned and the statics keep their earlier values.
		    imageWidth=bitmap.getWidth();
    	    imageHeight=bitmap.getHeight();
    	    imageMatrix=matrix;
    	}
    	catch (IOException e)
    	{

    		e.printStackTrace();
    	}

    	return bitmap;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
	   	int inSampleSize = 1;
	
		// The factor doubles while both halves divided by it stay above the target. For 4000x3000
		// with a 30x30 target, halves 2000x1500 keep it doubling through 32 (62x46 are still above
		// 30) and it stops at 64.
		if(options.outHeight > reqHeight || options.outWidth > reqWidth)
		{
		    final int halfHeight = options.outHeight / 2;
			final int halfWidth = options.outWidth / 2;
		
				while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
				{
				    inSampleSize *= 2;
			    }
		}

		return inSampleSize;
	}
	
	private void saveBitmap(Bitmap bitmap)
	{
	    try
		{
	        Date now = new Date();
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
	        // The name is the external storage root plus the app_file_path string, a slash and a
	        // timestamp down to the second with a .png suffix, so two saves in the same second
	        // write the same file.
	        String fname = Environment.getExternalStorageDirectory()+ ""+getResources().getString(R.string.app_file_path) + "/" + sdf.format(now) + ".png";
	        FileOutputStream ostream = new FileOutputStream(fname);
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
	        ostream.close();
	        
	        File file = new File(fname);
	        // Setting savedFile blocks further saves until a new frame is chosen.
	        savedFile = file;
	        // The media scanner broadcast makes the new PNG visible to gallery apps. ShareActivity
	        // finds the path in Global.sharedImagePath.
	        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	        Uri contentUri = Uri.fromFile(file);
	        mediaScanIntent.setData(contentUri);
	        sendBroadcast(mediaScanIntent);

	    	Intent shareIntent = new Intent(getApplicationContext(), ShareActivity.class);
	        Global.sharedImagePath =fname;
            // With ads allowed and a config loaded, the share screen opens only after an
            // interstitial has been shown or skipped, and the activity then finishes; otherwise it
            // opens at once and the activity finishes.
            if(adHelper.canShowAds())
            {
			    if(Global.adConfig!=null)
                startAdThenIntent(shareIntent, 0, true);
                else
                {
                    startActivity(shareIntent);
                    finish();
                }
            }
            else
            {
                startActivity(shareIntent);
                finish();
            }

		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
		}
	}
	 
	 private void setupSaturation()
	 {
	        saturationRSContext = RenderScript.create(this);

	        // The saturation input reads from currentBitmap as it is now. Its outputs wrap
	        // filterBitmaps, which is why onCreate creates those bitmaps first.
	        saturationInput = Allocation.createFromBitmap(saturationRSContext, currentBitmap);
	        saturationOutputs = new Allocation[BUFFER_COUNT];
	        for(int i=0;i<BUFFER_COUNT;i++)
	        {
	            saturationOutputs[i] = Allocation.createFromBitmap(saturationRSContext, filterBitmaps[i]);
	        }
	        saturationFilter = new SaturationScript(saturationRSContext);
	    }

	    /**
	     * Three buffers let the result being displayed stay untouched while the next run writes to
	     * another bitmap: runs go 1, 2, 0, 1 and so on.
	     */
	    private static final int BUFFER_COUNT = 3;
	    private int bufferIndex=0;
	    AdHelper adHelper=null;
	    private void applyFilter(float saturation)
	 {
	        // cancel(false) does not interrupt a run already in progress; such a run still
	        // finishes, and onCancelled then displays its result, so the screen never shows an
	        // empty buffer.
	        if(filterTask!=null)
	            filterTask.cancel(false);

	        filterTask = new FilterTask();
	        filterTask.execute(new Float[]{saturation});
	    }
	    FilterTask filterTask = null;

	    public void showColorPicker() {

			ColorChooserDialog dialog = new ColorChooserDialog(this);


			dialog.setTitle(R.string.title_color);

			dialog.setColorListener(new ColorListener()
			{
				@Override
				public void OnColorClick(View v, int color)
				{
					// The chosen color is stored in TextSettings.textColor even when no text
					// sticker is selected, so later stickers built by loadFont use it.
					TextSettings.textColor = color;

					if (stickerView.getCurrentSticker() instanceof com.xiaopo.flying.sticker.i)
					{
						editingTextSticker = (com.xiaopo.flying.sticker.i) stickerView.getCurrentSticker();
						editingTextSticker.a(TextSettings.textColor);

						TextSettings.textFill =null ;
						editingTextSticker.a(TextSettings.textFill);
						stickerView.c(editingTextSticker);
                        stickerView.invalidate();

					}
				}
			});
			dialog.show();
		}

	 	Bitmap currentBitmap;
		Bitmap baseBitmap;
		String photoPath;
		int photoIndex=0;
		FrameLayout previewLayout;
		View previewView;

		private StartAppAd startAppAd = null;
		private Banner startAppBanner = null;

		private com.google.android.gms.ads.e adMobBannerView = null;
		private com.google.android.gms.ads.h adMobInterstitial = null;

		private com.facebook.ads.h fbBannerAd=null;
		private com.facebook.ads.l fbInterstitialAd=null;

	 	/**
	 	 * The pending intent, request code and finish flag set by startAdThenIntent are consumed
	 	 * and cleared by proceedAfterAd.
	 	 */
	 	Intent pendingIntent = null;
		int pendingRequestCode=0;
		Boolean finishAfterAd = false;

		String fbBannerId,fbInterstitialId,admobBannerId,admobInterstitialId;

		/**
		 * Static, so each new FramesActivity overwrites the size and rotation matrix recorded by
		 * loadSampledBitmap.
		 */
		public static int imageWidth;
		public static int imageHeight;
	    public static Matrix imageMatrix;


	    private class FilterTask extends AsyncTask
	{
	        /**
	         * True once doInBackground has got past the cancel check, telling onFilterCancelled
	         * that a buffer was really filled.
	         */
	        Boolean started =false;

	        @Override
	        protected Object doInBackground(Object[] objects)
	        {
	            return processFilter((Float[])objects);
	        }

	        protected Integer processFilter(Float... saturation)
	        {
	            int filterOutputIndex=-1;

	            if(!this.isCancelled())
	            {
					started=true;

	                // The buffer index is read and advanced on the background thread; a task
	                // cancelled before this point returns -1 and leaves bufferIndex as it was.
	                filterOutputIndex=bufferIndex;

	                saturationFilter.setSaturation(saturation[0].floatValue());
	                saturationFilter.apply(saturationInput, saturationOutputs[filterOutputIndex]);

	                saturationOutputs[filterOutputIndex].copyTo(filterBitmaps[filterOutputIndex]);

	                bufferIndex = ((bufferIndex + 1) % BUFFER_COUNT);
	            }

	            return filterOutputIndex;
	        }

	        @Override
	        protected void onPostExecute(Object o)
	        {
	            onFilterDone((Integer)o);
	        }

	        @Override
	        protected void onCancelled(Object o)
	        {
	            onFilterCancelled((Integer)o);
	        }

	        protected void onFilterDone(Integer index)
	        {
	            showFilteredBitmap(index);
	        }

	        protected void onFilterCancelled(Integer index)
	        {
				if(started)
				showFilteredBitmap(index);
	        }

	        void showFilteredBitmap(Integer index)
	        {
	            // -1 marks a run that was cancelled before filtering, so nothing is redrawn.
	            if(index!=-1)
	            {
					PhotoCanvasView.setBitmap(filterBitmaps[index]);
					previewLayout.removeView(previewView);
					previewLayout.addView(previewView);
	            }
	        }
	    }

	    public void NoClick(View view)
	{

	}

	    private class AdLoadTask extends AsyncTask<Void,Void,Void>
	{

	        /**
	         * The dialog is not cancelable, so the user waits through the one-second pause before
	         * the interstitial is shown.
	         */
	        ProgressDialog progressDialog = new ProgressDialog(FramesActivity.this);

	        @Override
	        protected void onPreExecute()
	        {
	            super.onPreExecute();

	            try
	            {
	                if (progressDialog != null)
	                {
	                    progressDialog.setMessage(getResources().getString(R.string.msg_ads));
	                    progressDialog.setCancelable(false);
	                    progressDialog.show();
	                }

	                // A new interstitial is requested only when none of the AdMob, Facebook and
	                // StartApp interstitials is loaded.
	                if ((adMobInterstitial == null || !adMobInterstitial.a()))
	                {
	                    if (fbInterstitialAd == null || !fbInterstitialAd.c())
	                    {
	                        if (startAppAd == null || !startAppAd.isReady())
	                            loadInterstitial();
	                    }
	                }
	            }
	            catch (Exception e)
	            {
	                e.printStackTrace();
	            }
	        }

	        @Override
	        protected Void doInBackground(Void... params)
	        {
	            try
	            {
				// The one-second pause gives the request made in onPreExecute time to finish
				// before showInterstitial checks whether an ad is ready.
				Thread.sleep(1000);
	            }
	            catch (Exception e)
	            {
	             e.printStackTrace();
	            }

	            return  null;
	        }

	        @Override
	        protected void onPostExecute(Void aVoid)
	        {
	            super.onPostExecute(aVoid);

	            try
	            {
	                if(progressDialog!=null)
	                {
	                    if (progressDialog.isShowing()) {
	                        progressDialog.dismiss();
	                    }
	                }


				// showInterstitial either shows the ad, with proceedAfterAd running from the close
				// callback, or runs proceedAfterAd at once.
				showInterstitial();

	            }
	            catch (Exception e)
	            {
	                e.printStackTrace();
	            }

	        }
	    }

	    @Override
	    public void onPause() {
	        if (adMobBannerView != null) {
	            adMobBannerView.b();
	        }
	        if (startAppAd != null) {
	            startAppAd.onPause();
	        }
	        super.onPause();
	    }

	    @Override
	    public void onResume() {
	        super.onResume();

	        if (adMobBannerView != null) {
	            adMobBannerView.a();
	        }
	        if (startAppAd != null) {
	            startAppAd.onResume();
	        }
	    }

	    /**
	     * Releases the Facebook ads, the effects' RenderScript contexts and the fonts thread
	     * before the activity is destroyed. The saturation context stays, as a FilterTask may
	     * still be using it.
	     */
	    @Override
	    public void onDestroy() {
	        if (adMobBannerView != null) {
	            adMobBannerView.c();
	        }

	        if (fbBannerAd != null) {
	            fbBannerAd.b();
	            fbBannerAd = null;
	        }

	        if (fbInterstitialAd != null) {
	            fbInterstitialAd.b();
	            fbInterstitialAd = null;
	        }

	        // Each effect context was created in its own setup method, so each one is destroyed on
	        // its own.
	        if (brightnessRSContext != null)
	            brightnessRSContext.destroy();
	        if (sepiaRSContext != null)
	            sepiaRSContext.destroy();
	        if (thresholdRSContext != null)
	            thresholdRSContext.destroy();

	        if (fontHandler != null)
	            fontHandler.getLooper().quit();

	        super.onDestroy();
	    }


		public void loadAdMobBanner(LinearLayout adMobLayout)
		{
			adMobLayout.removeAllViews();

			adMobBannerView = new com.google.android.gms.ads.e(FramesActivity.this);
			adMobBannerView.setAdSize(com.google.android.gms.ads.d.g);
			adMobBannerView.setAdUnitId(admobBannerId);
			adMobLayout.addView(adMobBannerView);

			com.google.android.gms.ads.c adRequest=null;

			// With Global.useAdExtras set, the AdMob request carries the extras bundle from
			// Global.getAdExtras; both forms add the test device id from the a_TestDeviceID
			// string.
			if (Global.useAdExtras)
				adRequest = new com.google.android.gms.ads.c.a()
						.a(AdMobAdapter.class, Global.getAdExtras())
						.b(getResources().getString(R.string.a_TestDeviceID)).a();
			else
				adRequest = new com.google.android.gms.ads.c.a().b(getResources().getString(R.string.a_TestDeviceID)).a();

			adMobBannerView.a(adRequest);

			adMobBannerView.setAdListener(new com.google.android.gms.ads.a() {
				@Override
				public void a() {

				}

				@Override
				public void a(int errorCode) {
					// Each banner failure counts toward the limit in loadBanner and retries with
					// whatever network the rotation now points to.
					adFailCount += 1;
					loadBanner(adMobLayout);
				}

				@Override
				public void b() {

				}

				@Override
				public void c() {


				}

				@Override
				public void d() {

				}
			});
		}

		public void loadAdMobInterstitial() {

			adMobInterstitial = new com.google.android.gms.ads.h(FramesActivity.this);
			adMobInterstitial.a(admobInterstitialId);
			com.google.android.gms.ads.c adRequest=null;

			if (Global.useAdExtras)
				adRequest = new com.google.android.gms.ads.c.a()
						.a(AdMobAdapter.class, Global.getAdExtras())
						.b(getResources().getString(R.string.a_TestDeviceID)).a();
			else
				adRequest = new com.google.android.gms.ads.c.a().b(getResources().getString(R.string.a_TestDeviceID)).a();

			adMobInterstitial.a(adRequest);

			adMobInterstitial.a(new com.google.android.gms.ads.a() {
				@Override
				public void a() {

				}

				@Override
				public void a(int errorCode) {
					// If the rotation still points at AdMob, the pending action runs without an
					// ad; otherwise another interstitial load is started for the current network.
					if (Global.getAdRotation().interstitialNetwork == 1)
						proceedAfterAd();
					else
						loadInterstitial();

					// The two assignments move the rotation off AdMob: Facebook if its
					// interstitials are enabled, else StartApp if enabled, else it stays on 1.
					// With Facebook off and StartApp on, 1 becomes 3.
					Global.getAdRotation().interstitialNetwork =(Global.getAdRotation().interstitialNetwork == 1 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled()) ? 2 : Global.getAdRotation().interstitialNetwork ;
					Global.getAdRotation().interstitialNetwork =(Global.getAdRotation().interstitialNetwork == 1 && Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled()) ? 3 : Global.getAdRotation().interstitialNetwork ;
				}

				@Override
				public void b() {

				}

				@Override
				public void c() {

					proceedAfterAd();

				}

				@Override
				public void d() {

				}
			});
		}

		public void proceedAfterAd(){
			// A positive request code starts the pending intent for a result. Code 0 starts it
			// plainly and finishes when finishAfterAd is set. With no intent pending, only the
			// finish flag is honored, and a second call after the first has cleared everything
			// does nothing.
			if (pendingIntent != null) {
				if(pendingRequestCode>0){
					startActivityForResult(pendingIntent, pendingRequestCode);
					pendingIntent = null;
					pendingRequestCode=0;
				}
				else{
					if(finishAfterAd)
					{
						startActivity(pendingIntent);
						pendingRequestCode=0;
						pendingIntent = null;
						finishAfterAd = false;
						finish();

					}
					else {
						startActivity(pendingIntent);
						pendingRequestCode=0;
						pendingIntent = null;
						finishAfterAd = false;
					}
				}

			} else if (finishAfterAd)
				finish();
		}

		public void loadFacebookBanner(LinearLayout facebookLayout) {

			facebookLayout.removeAllViews();
			fbBannerAd = new com.facebook.ads.h(FramesActivity.this, fbBannerId, com.facebook.ads.g.c);
			facebookLayout.addView(fbBannerAd);

			fbBannerAd.a();

			fbBannerAd.setAdListener(new com.facebook.ads.e() {
				@Override
				public void a(com.facebook.ads.a ad) {

				}

				@Override
				public void a(com.facebook.ads.a ad, com.facebook.ads.c error) {

					// Facebook banner failures count the same way as AdMob ones and retry through
					// loadBanner.
					adFailCount += 1;
					loadBanner(facebookLayout);
				}

				@Override
				public void b(com.facebook.ads.a ad) {

				}

				@Override
				public void c(com.facebook.ads.a ad) {


				}
			});
		}

		public void loadFacebookInterstitial() {

			fbInterstitialAd = new com.facebook.ads.l(FramesActivity.this, fbInterstitialId);

			fbInterstitialAd.a(new o() {
				@Override
				public void a(com.facebook.ads.a ad) {

				}

				@Override
				public void a(com.facebook.ads.a ad, com.facebook.ads.c error) {

					// A Facebook failure while the rotation points at Facebook runs the pending
					// action without an ad; otherwise another load is started for the current
					// network.
					if (Global.getAdRotation().interstitialNetwork == 2)
						proceedAfterAd();
					else
						loadInterstitial();

					Global.getAdRotation().interstitialNetwork =(Global.getAdRotation().interstitialNetwork == 2 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled()) ? 1 : Global.getAdRotation().interstitialNetwork ;
					Global.getAdRotation().interstitialNetwork =(Global.getAdRotation().interstitialNetwork == 2 && Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled()) ? 3 : Global.getAdRotation().interstitialNetwork ;
				}

				@Override
				public void b(com.facebook.ads.a ad) {

				}

				@Override
				public void c(com.facebook.ads.a ad) {

				}

				@Override
				public void d(com.facebook.ads.a ad) {

				}

				@Override
				public void e(com.facebook.ads.a ad) {

					// Closing the Facebook interstitial runs the pending action.
					proceedAfterAd();

				}
			});

			fbInterstitialAd.a();
		}

		public void loadStartAppInterstitial() {

			startAppAd = new StartAppAd(this);
			startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
				@Override
				public void onReceiveAd(Ad ad) {

				}

				@Override
				public void onFailedToReceiveAd(Ad ad) {

					// A StartApp failure moves the rotation to Facebook if enabled, and otherwise
					// to AdMob if enabled, then loads from there; the pending action is not run
					// here.
					Global.getAdRotation().interstitialNetwork =(Global.getAdRotation().interstitialNetwork == 3 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled()) ? 2 : Global.getAdRotation().interstitialNetwork ;
					Global.getAdRotation().interstitialNetwork =(Global.getAdRotation().interstitialNetwork == 3 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled()) ? 1 : Global.getAdRotation().interstitialNetwork ;
					loadInterstitial();
				}
			});
		}

		public void loadStartAppBanner(LinearLayout startAppLayout) {
			try {
				// The StartApp banner is placed full width, replacing whatever the layout held
				// before.
				if(adHelper.canShowAds()) {
					startAppLayout.removeAllViews();
					startAppBanner = new Banner(this, new BannerListener() {
						@Override
						public void onReceiveAd(View view) {

						}

						@Override
						public void onFailedToReceiveAd(View view) {

							// A StartApp banner failure retries through loadBanner without adding
							// to adFailCount.
							loadBanner(startAppLayout);
						}

						@Override
						public void onClick(View view) {

						}
					});
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					startAppLayout.addView(startAppBanner, params);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		int adFailCount = 0;
		int adCounter = 0;
		public void loadBanner(LinearLayout adLayout) {
			try {
				if(adHelper.canShowAds()) {
					// After getBannerFailLimit failures in a row, a StartApp banner is placed
					// whatever the rotation says, and the count restarts at 0. With a limit of 3,
					// the fourth call after three failures lands here.
					if (adFailCount >= Global.adConfig.getBannerFailLimit()) {
						loadStartAppBanner(adLayout);
						adFailCount = 0;
					} else {
						// After picking a network, the rotation moves on to the next enabled one,
						// even when no ad unit was found. A network that is selected but disabled
						// matches no branch, so nothing loads and the rotation stays.
						if (Global.getAdRotation().bannerNetwork == 1 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled()) {
							final AdUnit adUnit = Global.adUnits.find(getResources().getString(R.string.admob_banner)+screenTag);
							// A unit missing from Global.adUnits, or one with an empty id, skips
							// the load for that network.
							if (adUnit != null && !adUnit.getId().equalsIgnoreCase("")) {
								admobBannerId = adUnit.getId();
								loadAdMobBanner(adLayout);
							}
							Global.getAdRotation().bannerNetwork =(Global.getAdRotation().bannerNetwork == 1 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled()) ? 2 : Global.getAdRotation().bannerNetwork ;
							Global.getAdRotation().bannerNetwork =(Global.getAdRotation().bannerNetwork == 1 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled()) ? 3 : Global.getAdRotation().bannerNetwork ;
						} else if (Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled()) {
							final AdUnit adUnit = Global.adUnits.find(getResources().getString(R.string.fb_banner)+screenTag);
							if (adUnit != null && !adUnit.getId().equalsIgnoreCase("")) {
								fbBannerId = adUnit.getId();
								loadFacebookBanner(adLayout);
							}
							Global.getAdRotation().bannerNetwork =(Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled()) ? 3 : Global.getAdRotation().bannerNetwork ;
							Global.getAdRotation().bannerNetwork =(Global.getAdRotation().bannerNetwork == 2 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled()) ? 1 : Global.getAdRotation().bannerNetwork ;
						}
						else if (Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled())
						{
							loadStartAppBanner(adLayout);
							Global.getAdRotation().bannerNetwork =(Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled()) ? 1 : Global.getAdRotation().bannerNetwork ;
							Global.getAdRotation().bannerNetwork =(Global.getAdRotation().bannerNetwork == 3 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled()) ? 2 : Global.getAdRotation().bannerNetwork ;
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public void loadInterstitial() {
			// Loads an interstitial only for the network the rotation points at, and only when
			// that network and its interstitials are enabled; otherwise nothing is requested.
			if (Global.adConfig.isAdMobInterstitialEnabled() && Global.getAdRotation().interstitialNetwork == 1 && Global.adConfig.isAdMobEnabled()) {
				final AdUnit adUnit = Global.adUnits.find(getResources().getString(R.string.admob_inter)+screenTag);
				if (adUnit != null && !adUnit.getId().equalsIgnoreCase("")) {
					admobInterstitialId = adUnit.getId();
					loadAdMobInterstitial();
				}
			} else if (Global.adConfig.isFacebookInterstitialEnabled() && Global.getAdRotation().interstitialNetwork == 2 && Global.adConfig.isFacebookEnabled()) {
				final AdUnit adUnit = Global.adUnits.find(getResources().getString(R.string.fb_inter)+screenTag);
				if (adUnit != null && !adUnit.getId().equalsIgnoreCase("")) {
					fbInterstitialId = adUnit.getId();
					loadFacebookInterstitial();
				}
			} else if (Global.adConfig.isStartAppInterstitialEnabled() && Global.getAdRotation().interstitialNetwork == 3 && Global.adConfig.isStartAppEnabled()) {
				loadStartAppInterstitial();
			}


		}

		/**
		 * StartApp's automatic interstitials are turned off while an interstitial is being shown
		 * here, and turned back on at the end. Networks are numbered 1 = AdMob, 2 = Facebook and 3
		 * = StartApp. If the current network is not enabled, or its ad is not loaded or not
		 * displayed, the pending action runs straight away with no ad.
		 */
		public void showInterstitial()
		{

			if (Global.adConfig.isAutoInterstitialEnabled())
				StartAppAd.disableAutoInterstitial();

			if (Global.getAdRotation().interstitialNetwork == 1 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled())
			{

				// The AdMob interstitial is shown only once loaded; when it isn't, the pending
				// action runs at once with no ad.
				if (adMobInterstitial != null && adMobInterstitial.a())
					adMobInterstitial.b();
				else
					proceedAfterAd();

				Global.getAdRotation().interstitialNetwork =(Global.getAdRotation().interstitialNetwork == 1 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled()) ? 2 : Global.getAdRotation().interstitialNetwork ;
				Global.getAdRotation().interstitialNetwork =(Global.getAdRotation().interstitialNetwork == 1 && Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled()) ? 3 : Global.getAdRotation().interstitialNetwork ;
			}
			else if(Global.getAdRotation().interstitialNetwork == 2 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled()){
				if (fbInterstitialAd != null && fbInterstitialAd.c())
					fbInterstitialAd.d();
				else
					proceedAfterAd();

				Global.getAdRotation().interstitialNetwork =(Global.getAdRotation().interstitialNetwork == 2 && Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled()) ? 3 : Global.getAdRotation().interstitialNetwork ;
				Global.getAdRotation().interstitialNetwork =(Global.getAdRotation().interstitialNetwork == 2 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled()) ? 1 : Global.getAdRotation().interstitialNetwork ;
			}


			else if(Global.getAdRotation().interstitialNetwork == 3 && Global.adConfig.isStartAppInterstitialEnabled()  && Global.adConfig.isStartAppEnabled()){
				// The pending action runs whether the StartApp ad is hidden or fails to display,
				// or at once if no StartApp ad is ready.
				if (startAppAd != null && startAppAd.isReady()) {
					startAppAd.showAd(new AdDisplayListener() {
						@Override
						public void adHidden(Ad ad) {
							proceedAfterAd();

						}

						@Override
						public void adDisplayed(Ad ad) {

						}

						@Override
						public void adClicked(Ad ad) {

						}

						@Override
						public void adNotDisplayed(Ad ad) {
							proceedAfterAd();
						}
					});
				}
				else
					proceedAfterAd();
				Global.getAdRotation().interstitialNetwork =(Global.getAdRotation().interstitialNetwork == 3 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled()) ? 1 : Global.getAdRotation().interstitialNetwork ;
				Global.getAdRotation().interstitialNetwork =(Global.getAdRotation().interstitialNetwork == 3 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled()) ? 2 : Global.getAdRotation().interstitialNetwork ;
			}
			else
			{
				proceedAfterAd();
			}

			// A new interstitial is requested for the network the rotation now points at, ready
			// for the next startAdThenIntent.
			loadInterstitial();

			if (Global.adConfig.isAutoInterstitialEnabled())
			StartAppAd.enableAutoInterstitial();
		}

		public void startAdThenIntent(Intent intent, int requestCode, boolean finishAfter) {
			try {

				// The action is stored first so that proceedAfterAd can run it from any path
				// below, including the ad callbacks.
				pendingIntent = intent;
				pendingRequestCode=requestCode;
				finishAfterAd = finishAfter;
				if(adHelper.canShowAds())
				{
					// The ad wait starts only if at least one network has both the network and its
					// interstitials enabled; when none has, the action runs at once and
					// Global.onAdsUnavailable is called with the package name.
					if ((Global.adConfig.isFacebookEnabled() && Global.adConfig.isFacebookInterstitialEnabled()) || (Global.adConfig.isStartAppEnabled() && Global.adConfig.isStartAppInterstitialEnabled()) || (Global.adConfig.isAdMobEnabled() && Global.adConfig.isAdMobInterstitialEnabled()))
					{
						new AdLoadTask().execute();
					}
					 else {
						proceedAfterAd();
						Global.onAdsUnavailable(getPackageName());
					}
				}
				else
				{
					proceedAfterAd();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	    /**
	     * Shows the files in Global.framesDir as 180x150 thumbnails, in frameNames order. Each
	     * getView call decodes the file again at 1/8 size instead of reusing convertView.
	     */
	    public class FrameGalleryAdapter extends BaseAdapter
	    {
	        int itemBackground;
	        private Context context;

	        public FrameGalleryAdapter(Context c)
	        {
	            context = c;
	            // The styled attributes are obtained and released straight away; every item gets
	            // the box drawable as its background.
	            TypedArray attr = obtainStyledAttributes(Styleable.Gallery1);
	            itemBackground = R.drawable.box;
	            attr.recycle();
	        }

	        public int getCount()
	        {
	            return frameNames.length;
	        }

	        public Object getItem(int position)
	        {
	            return Integer.valueOf(position);
	        }

	        public long getItemId(int position)
	        {
	            return position;
	        }

	        public View getView( int position, View convertView, ViewGroup parent) {
	                ImageView imageView = new ImageView(context);
	                BitmapFactory.Options o = new BitmapFactory.Options();
	                // A sample size of 8 decodes each thumbnail at 1/8 of the frame's width and
	                // height before it is stretched into its cell.
	                o.inSampleSize = 8;

	                Bitmap thumbnail = BitmapFactory.decodeFile(Global.framesDir+"/"+frameNames[position],o);
	                imageView.setImageBitmap(thumbnail);

	                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	                // Each cell is fixed at 180x150 pixels, and FIT_XY stretches the thumbnail to
	                // fill it whatever its aspect ratio.
	                imageView.setLayoutParams(new Gallery.LayoutParams(180, 150));

	                imageView.setPadding(5,5,5,5);
	                imageView.setBackgroundResource(itemBackground);
	                return imageView;
	        }
	    }

}
