/*
 * Places two overlay images beside the eyes of a face found in a photo. onCreate decodes the image
 * named by the "pathnew" extra and runs the platform FaceDetector for at most one face. It moves
 * the two overlay ImageViews beside the face midpoint, then deletes the source file, so the
 * decoded bitmap is the only copy this class keeps. Taps on the ten effect layouts swap the
 * drawable shown in both overlays, and the seek bar scales both through zoom. Save snapshots
 * imagelayout, trims its transparent border and passes the result back through the static fields
 * MainPage.bitmap and MainPage.i before finishing.
 */
package com.lanvaria.beauty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class NextActivity extends Activity implements View.OnClickListener {

	/**
	 * w and h hold the screen size in pixels. width and height hold the decoded photo's size and
	 * are passed to the FaceDetector, which must be built with the bitmap's exact dimensions.
	 */
	int w, h , width , height;
	RelativeLayout photolayout , imagelayout;
	/**
	 * NUMBER_OF_FACES caps detection at one face, and NUMBER_OF_FACE_DETECTED receives the count
	 * from findFaces, so it is 0 or 1 here.
	 */
	private int NUMBER_OF_FACES = 1 , NUMBER_OF_FACE_DETECTED;
	private FaceDetector faceDetector;
	private FaceDetector.Face[] detectedFaces ;
	/**
	 * photolefteye holds the drawable currently shown on both overlays; photorighteye is only
	 * assigned once, in onCreate.
	 */
	Bitmap photo , photolefteye , photorighteye;
	ImageView mainimage , back , save , lefteye , righteye;
	/**
	 * Index n holds layouteffect(n+1), and a click on it selects drawable mist_(n+1).
	 */
	RelativeLayout effectlayout[] = new RelativeLayout[10];
	Canvas canvas;
	Paint shaderPaint;
	Rect rect1 , rect2;
	PointF midPoint;
	BitmapShader shader;
	String path;
	private float eyeDistance;
	Intent intent;
	Matrix matrix;
	SeekBar seekbar;
	
	static boolean zooming = false;
    static PointF zoomPos = new PointF();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nextactivity);
		
		intent = getIntent();
		
		AdView myAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder()
	          .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	          .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
	          .build();
	    myAdView.loadAd(adRequest);
		
		DisplayMetrics display = getApplicationContext().getResources().getDisplayMetrics();
		w = display.widthPixels ;
		h = display.heightPixels ;
		
		mainimage = (ImageView) findViewById(R.id.mainimage);
		photolayout = (RelativeLayout) findViewById(R.id.photolayout);
		imagelayout = (RelativeLayout) findViewById(R.id.imagelayout);
		back = (ImageView) findViewById(R.id.back);
		save = (ImageView) findViewById(R.id.save);
		lefteye = (ImageView) findViewById(R.id.lefteye);
		righteye = (ImageView) findViewById(R.id.righteye);
		seekbar = (SeekBar) findViewById(R.id.bottomlayout);
		
		effectlayout[0] = (RelativeLayout) findViewById(R.id.layouteffect1);
		effectlayout[1] = (RelativeLayout) findViewById(R.id.layouteffect2);
		effectlayout[2] = (RelativeLayout) findViewById(R.id.layouteffect3);
		effectlayout[3] = (RelativeLayout) findViewById(R.id.layouteffect4);
		effectlayout[4] = (RelativeLayout) findViewById(R.id.layouteffect5);
		effectlayout[5] = (RelativeLayout) findViewById(R.id.layouteffect6);
		effectlayout[6] = (RelativeLayout) findViewById(R.id.layouteffect7);
		effectlayout[7] = (RelativeLayout) findViewById(R.id.layouteffect8);
		effectlayout[8] = (RelativeLayout) findViewById(R.id.layouteffect9);
		effectlayout[9] = (RelativeLayout) findViewById(R.id.layouteffect10);
		
		// All ten selectors are cleared first so that only effectlayout[0] ends up highlighted,
		// matching the default mist_1 shown on both overlays.
		removecolor();
		
		photolefteye = photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.mist_1);
		
		lefteye.setImageBitmap(photolefteye);
		
		righteye.setImageBitmap(photolefteye);
		
		// Progress 0..50 maps to a scale of progress/10, so 0.0 to 5.0. The start value 10 means
		// scale 1.0, and because the listener is attached further down, this initial setProgress
		// triggers no zoom.
		seekbar.setMax(50);
		seekbar.setProgress(10);
		
		effectlayout[0].setBackgroundColor(getResources().getColor(R.color.blue));
		
		effectlayout[0].setOnClickListener(this);
		effectlayout[1].setOnClickListener(this);
		effectlayout[2].setOnClickListener(this);
		effectlayout[3].setOnClickListener(this);
		effectlayout[4].setOnClickListener(this);
		effectlayout[5].setOnClickListener(this);
		effectlayout[6].setOnClickListener(this);
		effectlayout[7].setOnClickListener(this);
		effectlayout[8].setOnClickListener(this);
		effectlayout[9].setOnClickListener(this);
		
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		
		// The extra must name a decodable image, because the photo's dimensions are read right
		// after decoding.
		path = intent.getStringExtra("pathnew");
		
		BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
		// FaceDetector.findFaces works only on RGB_565 bitmaps, so the photo is decoded straight
		// into that format.
		bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		photo = BitmapFactory.decodeFile(path, bitmapFactoryOptions);
		
		mainimage.setImageBitmap(photo);
		
		width = photo.getWidth();
		height = photo.getHeight();
		
		// With both the array and the detector limited to one face, findFaces reports at most one
		// face.
		detectedFaces = new FaceDetector.Face[NUMBER_OF_FACES];
		faceDetector = new FaceDetector(width, height, NUMBER_OF_FACES);
		NUMBER_OF_FACE_DETECTED = faceDetector.findFaces(photo, detectedFaces);
		
		if(NUMBER_OF_FACE_DETECTED!=0)
		{
			
		// Each pass overwrites midPoint and eyeDistance, so the last face found is the one used.
		// With the limit of one, it is the only face.
		for (int count = 0; count < NUMBER_OF_FACE_DETECTED; count++) {
			
			FaceDetector.Face face = detectedFaces[count];
			midPoint = new PointF();
			face.getMidPoint(midPoint);
			eyeDistance = face.eyesDistance();
						
		}
		
		// The overlays move to eyeDistance/2 + 5 px on either side of the midpoint and 10 px above
		// it. Example: midpoint (200, 300) with eyeDistance 60 gives left x = 200 - 35 = 165,
		// right x = 200 + 35 = 235, and y = 290 for both. These photo pixel coordinates are
		// applied as view translations.
		lefteye.animate().translationX(midPoint.x-(eyeDistance/2+5));
		lefteye.animate().translationY(midPoint.y-10);
		
		righteye.animate().translationX(midPoint.x+(eyeDistance/2)+5);
		righteye.animate().translationY(midPoint.y-10);
		
		// Touch listeners are attached only when a face was found.
		lefteye.setOnTouchListener(new MultiTouchListener());
		righteye.setOnTouchListener(new MultiTouchListener());
		
		}
		else
		{
			// finish() does not return from onCreate, so the file deletion and seek bar setup
			// below still run in this branch.
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.noface), Toast.LENGTH_LONG).show();
			finish();
		}
			
		// The source file is removed in both branches once the photo has been decoded.
		File f = new File(path);

		if (f.exists()) {

			f.delete();
		}
		
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// Example: progress 25 gives zoom(2.5, 2.5). The pivot (0, 0) is each overlay's
				// top-left corner, so the overlays grow rightward and downward from there.
				zoom(progress/10f,progress/10f,new PointF(0.0f,0.0f));
				
			}
		});

	}
	
	private Bitmap resize(Bitmap photo) {
		
		float bitmapwidth = photo.getWidth();
		float bitmapheight = photo.getHeight();
		
		float screenwidth = w;
		float screenheight = h;
		
		screenheight = screenheight - 125;
		
		float widthtoheightratio = bitmapwidth/bitmapheight;
		float heighttowidthratio = bitmapheight/bitmapwidth;
		
		if(bitmapwidth > screenwidth)
		{
			bitmapwidth = screenwidth;
			bitmapheight = heighttowidthratio * bitmapwidth;
		}
		else if(bitmapwidth < screenwidth)
		{
			bitmapwidth = screenwidth;
			bitmapheight = heighttowidthratio * bitmapwidth;
		}
		else if(bitmapheight > screenheight)
		{
			bitmapheight = screenheight;
			bitmapwidth = widthtoheightratio * bitmapheight;
		}
		else if(bitmapheight < screenheight)
		{
			bitmapheight = screenheight;
			bitmapwidth = widthtoheightratio * bitmapheight;
		}
		
		return Bitmap.createScaledBitmap(photo, (int)bitmapwidth, (int)bitmapheight, false);
		
	}
	
	/**
	 * Resets every selector to transparent. Each selection calls this first, so exactly one
	 * selector stays highlighted blue.
	 */
	private void removecolor() {
		
		effectlayout[0].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[1].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[2].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[3].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[4].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[5].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[6].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[7].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[8].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[9].setBackgroundColor(getResources().getColor(R.color.transparent));
		
	}

	/**
	 * Snapshots imagelayout into a JPEG at quality 90 named Image.jpg under EyeLens_Changer on
	 * external storage, overwriting the previous share file. It then offers the file through an
	 * ACTION_SEND chooser by file Uri. Any exception ends the method without feedback.
	 */
	public void shareImage() {

		imagelayout.setDrawingCacheEnabled(true);
		// The copy is taken before the cache is disabled, because disabling the drawing cache
		// discards the cached bitmap.
		Bitmap bitmap1 = Bitmap.createBitmap(imagelayout.getDrawingCache());
		imagelayout.setDrawingCacheEnabled(false);

		String root1 = Environment.getExternalStorageDirectory().toString();
		File newDir = new File(root1 + "/EyeLens_Changer");
		if (!newDir.exists()) {
			newDir.mkdirs();
		}
		String fotoname = "Image.jpg";
		File file = new File(newDir, fotoname);
		Uri imageUri = Uri.fromFile(file);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
			startActivity(Intent.createChooser(intent, "Share Using"));

		} catch (Exception e) {
		}
	}

	/**
	 * Writes the same kind of snapshot under a name stamped with System.currentTimeMillis(), so
	 * each call makes a new file. It then registers the file with MediaStore using its path and
	 * modification time. If writing throws, the method returns before registration.
	 */
	public void storeImage() {

		imagelayout.setDrawingCacheEnabled(true);
		Bitmap bitmap1 = Bitmap.createBitmap(imagelayout.getDrawingCache());
		imagelayout.setDrawingCacheEnabled(false);

		String root = Environment.getExternalStorageDirectory().toString();
		File newDir = new File(root + "/EyeLens_Changer");
		if (!newDir.exists()) {
			newDir.mkdirs();
		}
		String fotoname = "Image" + System.currentTimeMillis() + ".jpg";
		File file = new File(newDir, fotoname);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, out);

			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.save), Toast.LENGTH_LONG)
					.show();
			
			out.flush();
			out.close();

		} catch (Exception e) {
			return;
		}

		// Register the new file with the media store so that it is
		// immediately available to the user.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
		getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		getApplication().getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
	}

	/**
	 * Setting a click listener replaces the one already on that view, so re-registering here on
	 * every resume does not stack duplicate handlers.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	protected void onResume() {
		super.onResume();

		// set listeners here
		
		effectlayout[0].setOnClickListener(this);
		effectlayout[1].setOnClickListener(this);
		effectlayout[2].setOnClickListener(this);
		effectlayout[3].setOnClickListener(this);
		effectlayout[4].setOnClickListener(this);
		effectlayout[5].setOnClickListener(this);
		effectlayout[6].setOnClickListener(this);
		effectlayout[7].setOnClickListener(this);
		effectlayout[8].setOnClickListener(this);
		effectlayout[9].setOnClickListener(this);
		
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		

		// Back stores 0 in MainPage.i, while save stores 1 and leaves its result in
		// MainPage.bitmap.
		case R.id.back:
			MainPage.i = 0;
			finish();
			break;

		case R.id.save:
			
			imagelayout.setDrawingCacheEnabled(true);
			Bitmap bitmap1 = Bitmap.createBitmap(imagelayout.getDrawingCache());
			imagelayout.setDrawingCacheEnabled(false);
			
			// MainPage.bitmap becomes null when the snapshot has no pixel with nonzero alpha,
			// because CropBitmapTransparency returns null in that case.
			MainPage.bitmap = CropBitmapTransparency(bitmap1);
			MainPage.i = 1;
			
			finish();
			
			break;
			
		// Each effect case follows the same steps: clear all highlights, highlight its own layout,
		// decode its mist drawable and show it on both overlays.
		case R.id.layouteffect1:
			removecolor();
			effectlayout[0].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.mist_1);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;
			
		case R.id.layouteffect2:
			removecolor();
			effectlayout[1].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.mist_2);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;
			
		case R.id.layouteffect3:
			removecolor();
			effectlayout[2].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.mist_3);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;
		case R.id.layouteffect4:
			removecolor();
			effectlayout[3].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.mist_4);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;
			
		case R.id.layouteffect5:
			removecolor();
			effectlayout[4].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.mist_5);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;
			
		case R.id.layouteffect6:
			removecolor();
			effectlayout[5].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.mist_6);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;
		case R.id.layouteffect7:
			removecolor();
			effectlayout[6].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.mist_7);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;
			
		case R.id.layouteffect8:
			removecolor();
			effectlayout[7].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.mist_8);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;
			
		case R.id.layouteffect9:
			removecolor();
			effectlayout[8].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.mist_9);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;
		
		case R.id.layouteffect10:
			removecolor();
			effectlayout[9].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.mist_10);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;

		}
	}
	
	/**
	 * Finds the bounding box of pixels with nonzero alpha by reading every pixel once, then
	 * returns that region as a new bitmap. The box starts inverted, with min at the size and max
	 * at -1, so if no pixel qualifies, max stays below min and null is returned. Example: if only
	 * pixels with x 3..7 and y 2..4 are non-transparent, the result is the 5x3 region at (3, 2).
	 */
	public Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
	{
	    int minX = sourceBitmap.getWidth();
	    int minY = sourceBitmap.getHeight();
	    int maxX = -1;
	    int maxY = -1;
	    for(int y = 0; y < sourceBitmap.getHeight(); y++)
	    {
	        for(int x = 0; x < sourceBitmap.getWidth(); x++)
	        {
	            // Alpha is the top byte of the packed ARGB int.
	            int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
	            if(alpha > 0)   // pixel is not 100% transparent
	            {
	                if(x < minX)
	                    minX = x;
	                if(x > maxX)
	                    maxX = x;
	                if(y < minY)
	                    minY = y;
	                if(y > maxY)
	                    maxY = y;
	            }
	        }   
	    }

	    if((maxX < minX) || (maxY < minY))
	        return null; // Bitmap is entirely transparent

	    // crop bitmap to non-transparent area and return:
	    return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
	}  
	
	/**
	 * Draws original onto a new ARGB_8888 bitmap of the same size, then stamps the launcher icon,
	 * scaled to 25x25, at eyeDistance/2 + 2 px left of the face midpoint and 2 px below it. It
	 * needs midPoint to have been set by a successful detection.
	 */
	public Bitmap paint(Bitmap original, Bitmap white) 
	{
		Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		mask = Bitmap.createScaledBitmap(mask, 25, 25, true);
	    Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
	    
	    Canvas mCanvas = new Canvas(result);
	    Paint paint = new Paint();
	    paint.setColor(Color.GREEN);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(3);
	    mCanvas.drawBitmap(original, 0, 0, null);
	    mCanvas.drawBitmap(mask, midPoint.x-((eyeDistance/2)+2), midPoint.y+2, paint);
	    paint.setXfermode(null);
	    return result;
	}
	
	/**
	 * Applies the same pivot, in each overlay's own coordinates, and the same scale to both
	 * overlays, so they always stay the same size.
	 */
	public void zoom(Float scaleX, Float scaleY, PointF pivot) {
        lefteye.setPivotX(pivot.x);
        lefteye.setPivotY(pivot.y);
        lefteye.setScaleX(scaleX);
        lefteye.setScaleY(scaleY);
        
        righteye.setPivotX(pivot.x);
        righteye.setPivotY(pivot.y);
        righteye.setScaleX(scaleX);
        righteye.setScaleY(scaleY);
    }

}
