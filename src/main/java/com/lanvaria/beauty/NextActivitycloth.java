/*
 * Shows a bitmap prepared by MainPage inside imagelayout2 through a SomeView. onCreate loads the
 * ad, copies MainPage.bitmapcloth, w1 and h1 into static fields, and makes back finish the
 * activity. onResume then swaps in a fresh SomeView and sizes the layout from the stored w and h.
 */
package com.lanvaria.beauty;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class NextActivitycloth extends Activity {
	SomeView someview;
	/**
	 * onResume reads h and w, so onCreate must fill them first, and the activity lifecycle always
	 * runs onCreate before onResume.
	 */
	static int h,w,i;
	static Bitmap photo;
	ImageView crop,zoom,back;
	RelativeLayout imagelayout;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.naxtactivity);
		
		AdView myAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder()
	          .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	          .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
	          .build();
	    myAdView.loadAd(adRequest);
		
		photo = MainPage.bitmapcloth;
		w= MainPage.w1;
		h= MainPage.h1;
		imagelayout = (RelativeLayout) findViewById(R.id.imagelayout2);
		back = (ImageView) findViewById(R.id.back);
		
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		
			// A new SomeView replaces the old one on every resume. The layout is first sized to the
			// dimensions MainPage stored, so the view gets that drawing area.
			imagelayout.removeView(someview);
			someview = new SomeView(this);
			imagelayout.getLayoutParams().height=h;
			imagelayout.getLayoutParams().width=w;
			imagelayout.addView(someview);
	}
	
}
