/*
 * Lets the user place a pair of blush overlays on a photo and hand the composed result back.
 * onCreate decodes the photo whose path arrives in the "pathnew" extra, runs face detection for at
 * most one face, and positions the left and right overlay views from the face's midpoint and eye
 * distance, closing the screen with a message when no face is found. Ten effect tiles swap the
 * overlay pair, the seek bar scales both overlays together, and Save captures the image layout,
 * trims its transparent border and passes it to MainPage through static fields before finishing.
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
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BlushActivity extends Activity implements View.OnClickListener
{
	ImageView mainimage,back,save,lefteye,righteye;
	Canvas canvas;
	Intent intent;
	/**
	 * Screen size in pixels, read once in onCreate; resize uses w as the target width and h minus
	 * 125 as the target height.
	 */
	int h,w;
	Bitmap photolefteye,photorighteye,photo;
	BitmapShader shader;RelativeLayout photolayout,imagelayout;
	SeekBar seekbar;
	/**
	 * Ten effect tiles; tile index k selects drawables blushl(k+1) and blushr(k+1), and the
	 * selected tile is the one with the blue background.
	 */
	RelativeLayout[] effectlayout=new RelativeLayout[10];
	static PointF zoomPos = new PointF();
    Matrix matrix;static boolean zooming = false;
    /**
     * Face count returned by findFaces; zero makes onCreate show the no-face message and finish.
     */
    private int NUMBER_OF_FACE_DETECTED;
    String path;
    private FaceDetector.Face[] detectedFaces;
    /**
     * Capacity of both the detector and the result array, so at most one face is ever reported.
     */
    private int NUMBER_OF_FACES = 1;
    int width,height;
    private FaceDetector faceDetector;
    private float eyeDistance;
    /**
     * Set only when a face is detected; paint reads it and so depends on detection having
     * succeeded.
     */
    PointF midPoint;

   
    
	/**
	 * Steps run in a fixed order: views are bound before removecolor and zoom touch them, and the
	 * photo must be decoded before its width and height size the FaceDetector.
	 */
	protected void onCreate(Bundle savedInstanceState) 
			{
				super.onCreate(savedInstanceState);
				setContentView(R.layout.blush);
				intent = getIntent();	
			    AdView adView = (AdView) this.findViewById(R.id.adView);
			    AdRequest adRequest = new AdRequest.Builder()
			    		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			    		.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
			    		.build();
			    adView.loadAd(adRequest);
			    DisplayMetrics display=getApplicationContext().getResources().getDisplayMetrics();
			    w=display.widthPixels;
			    h=display.heightPixels;
			    
			    mainimage=(ImageView)findViewById(R.id.mainimage);		
			    photolayout=(RelativeLayout)findViewById(R.id.photolayout);	
			    imagelayout=(RelativeLayout)findViewById(R.id.imagelayout);		
				back=(ImageView)findViewById(R.id.back);
				save=(ImageView)findViewById(R.id.save);
				lefteye=(ImageView)findViewById(R.id.lefteye);
				righteye=(ImageView)findViewById(R.id.righteye);	
	
	
				
				seekbar=(SeekBar)findViewById(R.id.bottomlayout);				
				effectlayout[0]=(RelativeLayout)findViewById(R.id.layouteffect1);
				effectlayout[1]=(RelativeLayout)findViewById(R.id.layouteffect2);
				effectlayout[2]=(RelativeLayout)findViewById(R.id.layouteffect3);
				effectlayout[3]=(RelativeLayout)findViewById(R.id.layouteffect4);
				effectlayout[4]=(RelativeLayout)findViewById(R.id.layouteffect5);
				effectlayout[5]=(RelativeLayout)findViewById(R.id.layouteffect6);
				effectlayout[6]=(RelativeLayout)findViewById(R.id.layouteffect7);
				effectlayout[7]=(RelativeLayout)findViewById(R.id.layouteffect8);
				effectlayout[8]=(RelativeLayout)findViewById(R.id.layouteffect9);
				effectlayout[9]=(RelativeLayout)findViewById(R.id.layouteffect10);
		
				
	
				
				// Clears all ten tiles first so that only tile 0 ends up highlighted, matching the
				// first blush pair loaded below.
				removecolor();	
				photolefteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushl1);				
				photorighteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushr1);		
							
				 lefteye.setImageBitmap(photolefteye);
				 righteye.setImageBitmap(photorighteye);
				 
				 // Progress 0..50 maps to scale progress/10, so 0..5.0. setProgress(20) runs
				 // before the listener is attached and fires nothing, so the explicit zoom(2.0f,
				 // ...) sets the matching scale 20/10 = 2.0 by hand.
				 seekbar.setMax(50);
				 seekbar.setProgress(20);
				 zoom(2.0f, 2.0f, new PointF(0, 0));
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

			
				 path=intent.getStringExtra("pathnew");
				 BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
				 // android.media.FaceDetector only accepts RGB_565 bitmaps, so the photo is
				 // decoded in that format rather than the default.
				 bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				 photo = BitmapFactory.decodeFile(path, bitmapFactoryOptions);
				 mainimage.setImageBitmap(photo);
			     width = photo.getWidth();
				 height = photo.getHeight();
				 detectedFaces = new FaceDetector.Face[NUMBER_OF_FACES];
				 faceDetector= new FaceDetector(width, height, NUMBER_OF_FACES);
		        // now we are going to detect the faces
				 NUMBER_OF_FACE_DETECTED= faceDetector.findFaces(photo, detectedFaces);
		        // check if we detect any faces
		         if(NUMBER_OF_FACE_DETECTED != 0)
		         {
		          // With capacity 1 the loop runs at most once; with a larger capacity, only the
		          // last face's midpoint and eye distance would be kept.
		          for (int count=0; count < NUMBER_OF_FACE_DETECTED; count++)
		          {
		            FaceDetector.Face face = detectedFaces[count];
		            midPoint = new PointF();
		            face.getMidPoint(midPoint);
		            eyeDistance = face.eyesDistance();
		           }
		             // Bitmap pixel coordinates are used directly as view translations. Example:
		             // midpoint (300, 200) with eye distance 80 puts the left overlay at x 300 -
		             // 45 = 255 and the right at 300 + 40 + 5 = 345, both at y 230.
		             lefteye.animate().translationX(midPoint.x - (eyeDistance/2+5));
		             lefteye.animate().translationY(midPoint.y +30);
		             righteye.animate().translationX(midPoint.x + (eyeDistance/2)+5);        
		             righteye.animate().translationY(midPoint.y +30);
		             // Touch handling is attached only on the face-found branch; on the other
		             // branch the activity is finishing.
		             lefteye.setOnTouchListener(new MultiTouchListener());
		             righteye.setOnTouchListener(new MultiTouchListener());
		          } else
		            {
		        	 Toast.makeText(getApplicationContext(), getResources().getString(R.string.noface), Toast.LENGTH_LONG).show();
		        	 finish();
		            }
		          // The source file is deleted whether or not a face was found, because the
		          // decoded bitmap already holds the image.
		          File f= new File(path);
		          if(f.exists()){f.delete();}
		    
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
		            	// Scales both overlays about their top-left corner; progress 0 gives scale
		            	// 0 and hides them, while 35 gives 3.5.
		            	zoom(progress/10f, progress/10f, new PointF(0, 0));
		               
		            }  
		        });  	 
	        		        
	        	
			}

 
	/**
	 * Scales to the screen width while keeping the aspect ratio. Any width other than w hits one
	 * of the first two branches, so the height branches run only when the width already equals w.
	 * Example: 1000x500 on a 720-pixel screen gives he = 720 * 0.5, so 720x360.
	 */
	private Bitmap resize(Bitmap photo)
	{
		float wd,he,wr,hr,rat1,rat2;
		wd=photo.getWidth();
		he=photo.getHeight();
		wr=w;
		hr=h-125;
		rat1=wd/he;
		rat2=he/wd;
		if(wd>wr){wd=wr; he=wd*rat2;}
		else if(wd<wr){wd=wr; he=wd*rat2;}
		else if(he>hr){he=hr; wd=he*rat1;}
		else if(he<hr){he=hr; wd=he*rat1;}
		photo=Bitmap.createScaledBitmap(photo, (int)wd, (int)he, false);
		return photo;
	}	 
	
	
 /**
  * Resets every tile to transparent; callers then set the chosen tile to blue, so exactly one tile
  * shows as selected.
  */
 private void removecolor() 
	{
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
	 * Captures the image layout, writes it as JPEG quality 90 to EyeLens_Changer/Image.jpg on
	 * external storage, replacing any earlier share, and offers it through a share chooser. Any
	 * exception ends the method without sharing.
	 */
	public void shareImage()
	{
		imagelayout.setDrawingCacheEnabled(true);
		// The drawing-cache bitmap is copied before the cache is disabled, since disabling it may
		// release the cached bitmap.
		Bitmap bitmap1 = Bitmap.createBitmap(imagelayout.getDrawingCache());
		imagelayout.setDrawingCacheEnabled(false);
		String root1 = Environment.getExternalStorageDirectory().toString();
		File newDir = new File(root1 + "/EyeLens_Changer");
		if(!newDir.exists()){newDir.mkdirs();}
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
	 * Like shareImage, but the file name carries the current time in milliseconds, so each save
	 * gets its own file instead of replacing the last.
	 */
	public void storeImage()
	{
		imagelayout.setDrawingCacheEnabled(true);
		Bitmap bitmap1 = Bitmap.createBitmap(imagelayout.getDrawingCache());
		imagelayout.setDrawingCacheEnabled(false);
		String root = Environment.getExternalStorageDirectory().toString();
		File newDir = new File(root + "/EyeLens_Changer");
		if(!newDir.exists()){newDir.mkdirs();}
		String fotoname = "Image" + System.currentTimeMillis() + ".jpg";
		File file = new File(newDir, fotoname);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, out);
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.save), Toast.LENGTH_LONG).show();
			out.flush();
			out.close();
		} catch (Exception e) {
			// On a write failure the method returns early, so the media store never gets an entry
			// for a file that may be incomplete.
			return;
		}
		// register the saved file with the media store
		ContentValues values = new ContentValues();
		// The saved file's path and its last-modified time as the date taken are inserted into the
		// external images table, then observers of the file Uri are notified.
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
		getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		getApplication().getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
	}

/**
 * Returns the smallest sub-bitmap holding every pixel with nonzero alpha. Example: if only (3,5)
 * and (7,9) are visible, the crop starts at (3,5) with size 5x5.
 */
@SuppressLint("NewApi")
public Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
{
    // Mins start past the last index and maxes at -1, so the first visible pixel sets all four
    // bounds.
    int minX = sourceBitmap.getWidth();
    int minY = sourceBitmap.getHeight();
    int maxX = -1;
    int maxY = -1;
    for (int y = 0; y < sourceBitmap.getHeight(); y++)
    {
        for (int x = 0; x < sourceBitmap.getWidth(); x++)
        {
            // The shift keeps the sign bit of the ARGB int, so the & 255 is needed to get alpha as
            // 0..255.
            int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
            if (alpha > 0)   //pixel is not 100% transparent
            {
                if (x < minX)
                    minX = x;
                if (x > maxX)
                    maxX = x;
                if (y < minY)
                    minY = y;
                if (y > maxY)
                    maxY = y;
            }
        }
    }

    // The bounds stay inverted only when no visible pixel was found; the method returns null, and
    // callers such as Save then pass null on.
    if ((maxX < minX) || (maxY < minY))
        return null; //Bitmap is entirely transparent

    // crop bitmap to non-transparent area and return:
    return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
}
	
	
	  /**
	   * Registers the same listeners as onCreate each time the activity resumes.
	   */
	  protected void onResume() 
	  { 
		    super.onResume();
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


/**
 * Returns a new ARGB_8888 copy of original with the launcher icon, scaled to 25x25, drawn just
 * left of and below the face midpoint. It reads midPoint, so it must only run after a face was
 * detected.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public Bitmap paint(Bitmap original, Bitmap white)
  {
        Bitmap mask = Bitmap.createScaledBitmap (BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), 25, 25, true);
        Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        mCanvas.drawBitmap(original, 0, 0, null);
        mCanvas.drawBitmap(mask, midPoint.x - (eyeDistance/2)-2, midPoint.y +2 , paint);
        paint.setXfermode(null);
        return result;
    }

	@Override
	public void onClick(View view) 
	{
		
		switch (view.getId())
		{
		// MainPage.i reports the outcome to the screen that opened this one: 0 for back, 1 for
		// save with a bitmap.
		case R.id.back:
			MainPage.i=0;
			finish();
			break;
			
		case R.id.save:
			// Captures the rendered layout with the overlays in place, then trims transparent
			// margins; the result may be null if nothing visible was drawn.
			imagelayout.setDrawingCacheEnabled(true);		 
			 Bitmap bitmap = Bitmap.createBitmap(imagelayout.getDrawingCache()); 
			 imagelayout.setDrawingCacheEnabled(false);			 
			 MainPage.bitmap=CropBitmapTransparency(bitmap);
			 MainPage.i=1;
			finish();
			break;
			
		// Each effect case follows the same pattern: clear the highlights, highlight the tapped
		// tile, and load its left/right blush pair into the overlay views, replacing the previous
		// pair.
		case R.id.layouteffect1:
			removecolor();
			  effectlayout[0].setBackgroundColor(getResources().getColor(R.color.blue));
				photolefteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushl1);				
				 photorighteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushr1);				 
			     	lefteye.setImageBitmap(photolefteye);
					righteye.setImageBitmap(photorighteye);	
			break;
			
		case R.id.layouteffect2:
			removecolor();
			  effectlayout[1].setBackgroundColor(getResources().getColor(R.color.blue));
				photolefteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushl2);				
				 photorighteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushr2);				
			     	lefteye.setImageBitmap(photolefteye);
					righteye.setImageBitmap(photorighteye);	
			break;
			
		case R.id.layouteffect3:
			removecolor();
			  effectlayout[2].setBackgroundColor(getResources().getColor(R.color.blue));
				photolefteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushl3);				
				 photorighteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushr3);				 
			     	lefteye.setImageBitmap(photolefteye);
					righteye.setImageBitmap(photorighteye);	
			break;
			
		case R.id.layouteffect4:
			removecolor();
			  effectlayout[3].setBackgroundColor(getResources().getColor(R.color.blue));
				photolefteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushl4);				
				 photorighteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushr4);				 
			     	lefteye.setImageBitmap(photolefteye);
					righteye.setImageBitmap(photorighteye);	
			break;
			
		case R.id.layouteffect5:
			removecolor();
			  effectlayout[4].setBackgroundColor(getResources().getColor(R.color.blue));
				photolefteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushl5);				
				 photorighteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushr5);				 
			     	lefteye.setImageBitmap(photolefteye);
					righteye.setImageBitmap(photorighteye);	
			break;
			
		case R.id.layouteffect6:
			removecolor();
			  effectlayout[5].setBackgroundColor(getResources().getColor(R.color.blue));
				photolefteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushl6);				
				 photorighteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushr6);				 
			     	lefteye.setImageBitmap(photolefteye);
					righteye.setImageBitmap(photorighteye);	
			break;
			
		case R.id.layouteffect7:
			removecolor();
			  effectlayout[6].setBackgroundColor(getResources().getColor(R.color.blue));
				photolefteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushl7);				
				 photorighteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushr7);				 
			     	lefteye.setImageBitmap(photolefteye);
					righteye.setImageBitmap(photorighteye);	
			break;
			
		case R.id.layouteffect8:
			removecolor();
			  effectlayout[7].setBackgroundColor(getResources().getColor(R.color.blue));
				photolefteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushl8);				
				 photorighteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushr8);				 
			     	lefteye.setImageBitmap(photolefteye);
					righteye.setImageBitmap(photorighteye);	
			break;
			
		case R.id.layouteffect9:
			removecolor();
			  effectlayout[8].setBackgroundColor(getResources().getColor(R.color.blue));
				photolefteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushl9);				
				 photorighteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushr9);				 
			     	lefteye.setImageBitmap(photolefteye);
					righteye.setImageBitmap(photorighteye);	
			break;
			
		case R.id.layouteffect10:
			removecolor();
			  effectlayout[9].setBackgroundColor(getResources().getColor(R.color.blue));
				photolefteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushl10);				
				 photorighteye=BitmapFactory.decodeResource(getResources(), R.drawable.blushr10);				 
			     	lefteye.setImageBitmap(photolefteye);
					righteye.setImageBitmap(photorighteye);	
			break;
		}
		
	}
	

	 /**
	  * Applies the same pivot and scale to both overlays so they stay the same size; Float
	  * parameters receive autoboxed float arguments such as progress/10f.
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
	    
	    /**
	     * The source bitmap is recycled here unless it is itself the result, so callers must not use
	     * bm after this returns.
	     */
	    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) 
	    {
			int width = bm.getWidth();
			int height = bm.getHeight();
			// Each axis gets its own factor, so the aspect ratio can change. Example: 400x200 to
			// 200x200 gives 0.5 horizontally and 1.0 vertically.
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// Filtering is off (false), so scaling uses nearest-pixel sampling.
			Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
					matrix, false);
			if (resizedBitmap != bm)
				bm.recycle();
			return resizedBitmap;
		}
}
