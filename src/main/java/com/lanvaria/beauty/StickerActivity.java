/*
 * Lets the user tint a clothing picture shared through static fields of MainPage. A solid color,
 * from one of the swatches or from the AmbilWarna picker, is painted into a hidden sample layout
 * and captured as a bitmap. That bitmap is clipped to the alpha shape of MainPage.photonew and
 * shown in an overlay ImageView whose opacity the seek bar sets. Saving captures the composed
 * layout, crops its transparent margins, writes the result back to MainPage.bitmapcloth and sets
 * MainPage.i to 2 before finishing, while back sets it to 0. Sharing writes the cropped capture as
 * a JPEG file and hands it to a chooser.
 */
package com.lanvaria.beauty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class StickerActivity extends Activity implements OnClickListener
{
	/**
	 * photo is the mask source for backgroundcolor; bitmap holds the latest capture of imagelayout
	 * made by storeImage or shareImage.
	 */
	Bitmap photo,photo1, frame, bitmap, photo2, photo3;
	Uri fileUri;
	File file,newDir;
	String s,fotoname;
	FileOutputStream out;
	ImageView back,image,save,share,imagecolor,colorpicker;
	RelativeLayout samplebackground,imagelayout;
	AmbilWarnaDialog dialog;
	/**
	 * Swatch views, index-aligned with colors, so color[k] shows the color that colorchange(k)
	 * applies.
	 */
	ImageView color[]=new ImageView[13];
	LinearLayout savelayout;
	SeekBar seekbar;
	boolean seek=false;
	/**
	 * Last color confirmed in the picker dialog; it starts as blue.
	 */
	int mSelectedColor = Color.BLUE;
	/**
	 * Thirteen color resource ids, so colorchange accepts indexes 0 to 12 only.
	 */
	int colors[]={R.color.color1,R.color.color2,R.color.color3,R.color.color4,R.color.color5,R.color.color6,R.color.color7,R.color.color8,R.color.color9,R.color.color10,R.color.color11,R.color.color12,R.color.color13};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stickeractivity);
		// backgroundcolor scales this bitmap, so MainPage.photonew must be non-null by the time
		// any color is chosen.
		photo=MainPage.photonew;	
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
	    
	    .build();
		adView.loadAd(adRequest);
		back=(ImageView)findViewById(R.id.back);
		save=(ImageView)findViewById(R.id.save);
		colorpicker=(ImageView)findViewById(R.id.colorpicker);
		seekbar=(SeekBar)findViewById(R.id.seekbar);
		savelayout=(LinearLayout)findViewById(R.id.savelayout);
		color[0]=(ImageView)findViewById(R.id.color1);
		color[1]=(ImageView)findViewById(R.id.color2);
		color[2]=(ImageView)findViewById(R.id.color3);
		color[3]=(ImageView)findViewById(R.id.color4);
		color[4]=(ImageView)findViewById(R.id.color5);
		color[5]=(ImageView)findViewById(R.id.color6);
		color[6]=(ImageView)findViewById(R.id.color7);
		color[7]=(ImageView)findViewById(R.id.color8);
		color[8]=(ImageView)findViewById(R.id.color9);
		color[9]=(ImageView)findViewById(R.id.color10);
		color[10]=(ImageView)findViewById(R.id.color11);
		color[11]=(ImageView)findViewById(R.id.color12);
		color[12]=(ImageView)findViewById(R.id.color13);
		image=(ImageView)findViewById(R.id.image);
		share=(ImageView)findViewById(R.id.share);
		samplebackground=(RelativeLayout)findViewById(R.id.samplebackground);
		imagelayout=(RelativeLayout)findViewById(R.id.imagelayout2);
		imagecolor=(ImageView)findViewById(R.id.imagecolor);		
		
		color[0].setOnClickListener(this);
		color[1].setOnClickListener(this);
		color[2].setOnClickListener(this);
		color[3].setOnClickListener(this);
		color[4].setOnClickListener(this);
		color[5].setOnClickListener(this);
		color[6].setOnClickListener(this);
		color[7].setOnClickListener(this);
		color[8].setOnClickListener(this);
		color[9].setOnClickListener(this);
		color[10].setOnClickListener(this);
		color[11].setOnClickListener(this);
		color[12].setOnClickListener(this);
		share.setOnClickListener(this);
		// ImageView.setAlpha(int) takes 0 to 255; 80 matches the seek bar's starting progress
		// below, so slider and overlay begin in step.
		imagecolor.setAlpha(80);
		// The cloth bitmap's width and height also fix the output size in backgroundcolor and
		// merge.
		image.setImageBitmap(MainPage.bitmapcloth);
		// With a maximum of 150 the overlay can reach at most 150/255, about 59 percent opacity.
		seekbar.setMax(150);
		seekbar.setProgress(80);
		seekbar.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tells MainPage the screen closed without saving; storeImage sets 2 instead.
				MainPage.i=0;
				StickerActivity.this.finish();
			}
		});
		savelayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The seek bar is hidden before storeImage captures the layout and finishes.
				visibility();
				storeImage();
			}
		});
		colorpicker.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog always opens on blue, not on the previously chosen mSelectedColor.
				dialog = new AmbilWarnaDialog(StickerActivity.this, Color.BLUE,

			                new OnAmbilWarnaListener() {
			                    public void onCancel(AmbilWarnaDialog dialog) {
			                	
			                    }

			                    public void onOk(AmbilWarnaDialog dialog, int color) {
			                        mSelectedColor = color;
			    					samplebackground.setBackgroundColor(mSelectedColor);
			    					// Turning the drawing cache on renders the sample layout;
			    					// createBitmap copies that cache before it is turned off,
			    					// because disabling the cache drops its bitmap.
			    					samplebackground.setDrawingCacheEnabled(true);
			    			    	Bitmap bitmap=Bitmap.createBitmap(samplebackground.getDrawingCache());
			    			    	samplebackground.setDrawingCacheEnabled(false);
			    			    	backgroundcolor(bitmap);
			                    }
			                });

			        dialog.show(); 
			}
		});
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress, 0 to 150, is used directly as the overlay's alpha.
				imagecolor.setAlpha(progress);
			}
		}); 
        
		
	}
	 /**
	  * Finds the bounding box of all pixels with nonzero alpha and returns that sub-bitmap, or
	  * null when every pixel is fully transparent. For a 4x3 bitmap whose only visible pixels are
	  * (1,1) and (2,1), the bounds become minX 1, maxX 2, minY 1, maxY 1, giving a 2x1 result. It
	  * reads every pixel with getPixel, so cost grows with width times height.
	  */
	 public Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
	    {
	        // Minimums start past the far edge and maximums at -1, so the first visible pixel sets
	        // all four bounds.
	        int minX = sourceBitmap.getWidth();
	        int minY = sourceBitmap.getHeight();
	        int maxX = -1;
	        int maxY = -1;
	        for(int y = 0; y < sourceBitmap.getHeight(); y++)
	        {
	            for(int x = 0; x < sourceBitmap.getWidth(); x++)
	            {
	                // Alpha is the top byte of the ARGB int; the shift keeps the sign, so masking
	                // with 255 is needed to get 0 to 255.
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
	        // With no visible pixel the maximums stay at -1, below the starting minimums.
	        if((maxX < minX) || (maxY < minY))
	            return null;
	        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
	    }
	
	/**
	 * Writes the cropped capture back for MainPage; if the layout rendered fully transparent,
	 * MainPage.bitmapcloth becomes null.
	 */
	public void storeImage()
	{   
		
		imagelayout.setDrawingCacheEnabled(true);
	   	bitmap=Bitmap.createBitmap(imagelayout.getDrawingCache());
	   	
	   	imagelayout.setDrawingCacheEnabled(false);
	   	MainPage.bitmapcloth=CropBitmapTransparency(bitmap);
	   	MainPage.i=2;
	   	finish();
	}
	/**
	 * Returns a white bitmap of the source's size and config with the source drawn at (offset,
	 * offset). With offset 5 on a 100x100 source, the rightmost and bottom 5 pixel rows and
	 * columns fall outside, and a 5-pixel white band stays at the top and left.
	 */
	public Bitmap white(Bitmap bitmap,int offset) {
		final Bitmap bm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),bitmap.getConfig());
		bm.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(bm);
		canvas.drawBitmap(bitmap,offset, offset, null);

		return bm;
	}

	/**
	 * Scales both bitmaps to the cloth bitmap's size and draws top over bottom; top is drawn at
	 * alpha 180 of 255, about 71 percent, so bottom shows through.
	 */
	private Bitmap merge(Bitmap bottom, Bitmap top) {
		int width=MainPage.bitmapcloth.getWidth();
		int height=MainPage.bitmapcloth.getHeight();
		Bitmap bOverlay = Bitmap.createBitmap(width,
				height, Bitmap.Config.ARGB_8888);
		bottom = Bitmap.createScaledBitmap(bottom, width, height, false);
		top = Bitmap.createScaledBitmap(top, width, height, false);
		
		Drawable[] layers = new Drawable[2];
		layers[0] = new BitmapDrawable(bottom);
		layers[1] = new BitmapDrawable(top);

		LayerDrawable layerDrawable = new LayerDrawable(layers);
		layers[1].setAlpha(180);
		
		Canvas canvas = new Canvas(bOverlay);
		layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		layerDrawable.draw(canvas);
		return bOverlay;
	}

	
	/**
	 * Captures and crops the layout as storeImage does, then writes it as a JPEG at quality 90 to
	 * Cloth_Changer/Image.jpg under the external storage root. Each share overwrites that same
	 * file.
	 */
	private void shareImage() {
		
			imagelayout.setDrawingCacheEnabled(true);
			   	bitmap=Bitmap.createBitmap(imagelayout.getDrawingCache());
			   	
			   imagelayout.setDrawingCacheEnabled(false);
			   bitmap=CropBitmapTransparency(bitmap);
			   String root=Environment.getExternalStorageDirectory().toString();
		   		newDir = new File(root +"/Cloth_Changer");
		   		if(!newDir.exists())
		   			  newDir.mkdirs();
				fotoname ="Image.jpg";
				file =new File (newDir,fotoname);
				
				// The Uri only names the file path, so building it before the file is written does
				// not matter.
				Uri uri = Uri.fromFile(file);   
				
				try{			
				out=new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();
				Intent i=new Intent(Intent.ACTION_SEND);
				i.setType("image/*");
							
				i.putExtra(Intent.EXTRA_STREAM,uri);				
				
				startActivity(Intent.createChooser(i, "shared"));
				
				}
				catch(Exception e){}
		
		
	}

	 /**
	  * Scales original to the mask's size plus w in each dimension, then scales the mask to that
	  * same size. For a 100x80 mask and w of 10, both become 110x90. DST_IN then keeps the
	  * original's pixels only where the mask has alpha.
	  */
	 Bitmap masking(Bitmap original,Bitmap white,int w){
	    	Bitmap mask=white;
	    	original=Bitmap.createScaledBitmap(original, mask.getWidth()+w, mask.getHeight()+w, false);
	    	 mask=Bitmap.createScaledBitmap(mask, original.getWidth(), original.getHeight(), false);
	    	    Bitmap result = Bitmap.createBitmap(mask
	    	      .getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
	    	    Canvas mCanvas = new Canvas(result);
	    	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	    	   
	    	    mCanvas.drawBitmap(original, 0, 0, null);
	    	    mCanvas.drawBitmap(mask, 0, 0, paint);
	    	    paint.setXfermode(null);
	    	    return result;
}
	 // Clips the given color bitmap to the shape of the photo and shows it as the tint layer
	 public void backgroundcolor(Bitmap colorbitmap){
	    	Bitmap mask;
	    	int width=MainPage.bitmapcloth.getWidth();
	    	int height=MainPage.bitmapcloth.getHeight();
	    	mask=Bitmap.createScaledBitmap(photo, width, height, true);
	    	colorbitmap=Bitmap.createScaledBitmap(colorbitmap, mask.getWidth(), mask.getHeight(), false);
	    	    Bitmap result = Bitmap.createBitmap(mask
	    	      .getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
	    	    Canvas mCanvas = new Canvas(result);
	    	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    	    // With DST_IN the result alpha is the color's alpha times the photo's alpha, so
	    	    // the tint appears only where the photo is opaque, at the cloth bitmap's size.
	    	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	    	   
	    	    mCanvas.drawBitmap(colorbitmap, 0, 0, null);
	    	    mCanvas.drawBitmap(mask, 0, 0, paint);
	    	    paint.setXfermode(null);
	    	    imagecolor.setImageBitmap(result);
}
	@Override
	protected void onResume() {
		
		super.onResume();
		// The picker opens every time the activity comes to the foreground, including right after
		// onCreate. Its confirm handler does the same as the color picker button's.
		dialog = new AmbilWarnaDialog(StickerActivity.this,Color.BLUE,

                new OnAmbilWarnaListener() {
                    public void onCancel(AmbilWarnaDialog dialog) {
                  	
                    }

                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        mSelectedColor = color;
    					samplebackground.setBackgroundColor(mSelectedColor);
    					samplebackground.setDrawingCacheEnabled(true);
    			    	Bitmap bitmap=Bitmap.createBitmap(samplebackground.getDrawingCache());
    			    	samplebackground.setDrawingCacheEnabled(false);
    			    	backgroundcolor(bitmap);
                    }
                });

        dialog.show(); 
		
	}

	@Override
	public void onClick(View v) {
		// Each swatch id picks its own index into colors; share sends the picture.
		switch (v.getId()) {
		case R.id.share:
			shareImage();
			break;
		case R.id.color1:
			colorchange(0);
			break;
		case R.id.color2:
			colorchange(1);
			break;
		case R.id.color3:
			colorchange(2);
			break;
		case R.id.color4:
			colorchange(3);
			break;
		case R.id.color5:
			colorchange(4);
			break;
		case R.id.color6:
			colorchange(5);
			break;
		case R.id.color7:
			colorchange(6);
			break;
		case R.id.color8:
			colorchange(7);
			break;
		case R.id.color9:
			colorchange(8);
			break;
		case R.id.color10:
			colorchange(9);
			break;
		case R.id.color11:
			colorchange(10);
			break;
		case R.id.color12:
			colorchange(11);
			break;
		case R.id.color13:
			colorchange(12);
			break;

		default:
			
			break;
		}
		
		
	
	}
	
	/**
	 * Applies swatch i the same way the picker applies its color: it paints the sample layout,
	 * snapshots it and clips it in backgroundcolor.
	 */
	public void colorchange(int i){
		samplebackground.setBackgroundColor(getResources().getColor(colors[i]));
		samplebackground.setDrawingCacheEnabled(true);
    	Bitmap bitmap=Bitmap.createBitmap(samplebackground.getDrawingCache());
    	samplebackground.setDrawingCacheEnabled(false);
		backgroundcolor(bitmap);
	}
	
	/**
	 * Records that saving has started and removes the seek bar from the layout; GONE also frees
	 * its space.
	 */
	public void visibility(){
		seek=true; 
		seekbar.setVisibility(View.GONE); 
	}
}
