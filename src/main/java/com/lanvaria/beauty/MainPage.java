package com.lanvaria.beauty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The launcher screen. It holds the current photo and hands it to the editors. The statics are
 * how the editors pass their results back: i is 1 when bitmap holds a lens or blush result and 2
 * when bitmapcloth holds a recoloured one. photonew is the cut-out of the cloth flow.
 */
public class MainPage extends Activity implements View.OnClickListener {

	static Bitmap photonew, bitmap, bitmapcloth;
	static int i, w1, h1;

	private static final int PICK_PHOTO = 1;

	Bitmap photo;
	ImageView photoview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainpage);
		photoview = (ImageView) findViewById(R.id.photo);
		findViewById(R.id.pick).setOnClickListener(this);
		findViewById(R.id.eyelens).setOnClickListener(this);
		findViewById(R.id.blush).setOnClickListener(this);
		findViewById(R.id.cloth).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// i picks which static holds a result to show. It is cleared here, so the same result is
		// not shown again over a photo picked later.
		Bitmap result = i == 1 ? bitmap : i == 2 ? bitmapcloth : null;
		if (result != null) {
			showPhoto(result);
		}
		i = 0;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pick) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_PHOTO);
			return;
		}
		// Only Pick works without a photo. Every editor needs one, so the other buttons just show
		// a toast.
		if (photo == null) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.nophoto), Toast.LENGTH_SHORT).show();
			return;
		}
		switch (v.getId()) {
		case R.id.eyelens:
			startEditor(NextActivity.class);
			break;
		case R.id.blush:
			startEditor(BlushActivity.class);
			break;
		case R.id.cloth:
			// The cloth flow gets the photo object itself through the statics instead of a file.
			// w1 and h1 keep its size.
			bitmapcloth = photo;
			w1 = photo.getWidth();
			h1 = photo.getHeight();
			startActivity(new Intent(this, NextActivitycloth.class));
			break;
		}
	}

	/**
	 * The editors read the photo from the file named in "pathnew" and delete it. PNG keeps the
	 * pixels exact for their face detection.
	 */
	private void startEditor(Class<?> editor) {
		File file = new File(getCacheDir(), "photo.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			// If the PNG cannot be written, no editor starts and nothing is shown.
			return;
		}
		Intent intent = new Intent(this, editor);
		intent.putExtra("pathnew", file.getPath());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or another request leaves the current photo as it is.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap picked = BitmapFactory.decodeStream(in);
			in.close();
			// The photo is scaled to the screen's width, keeping its aspect ratio.
			int width = getResources().getDisplayMetrics().widthPixels;
			// For example, a 160x100 image on a 320-pixel-wide screen becomes 320x200. The
			// division rounds down. An image that cannot be decoded gives null, and the exception
			// it causes leaves the old photo.
			showPhoto(Bitmap.createScaledBitmap(picked, width, picked.getHeight() * width / picked.getWidth(), true));
		} catch (Exception e) {
		}
	}

	private void showPhoto(Bitmap newPhoto) {
		photo = newPhoto;
		photoview.setImageBitmap(photo);
	}
}
