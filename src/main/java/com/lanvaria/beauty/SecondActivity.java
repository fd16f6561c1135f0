package com.lanvaria.beauty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The eraser screen: hosts Second over the cut-out in MainPage.photonew. Save hands the erased
 * copy on to StickerActivity for colouring; back closes the screen.
 */
public class SecondActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondactivity);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The colouring screen reads its picture from MainPage.photonew, not from Second.
				MainPage.photonew = Second.bitmap;
				startActivity(new Intent(SecondActivity.this, StickerActivity.class));
				// Finishing here takes the eraser off the back stack.
				finish();
			}
		});
	}
}
