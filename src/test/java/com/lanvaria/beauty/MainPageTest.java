/*
 * Runs MainPage, the lens and blush editors and the overlay touch handling under Robolectric, and
 * holds the helpers that ClothTest reuses. launch clears MainPage's statics and starts it, and
 * pick delivers a PNG as the picker's result. press clicks a button and builds the activity it
 * started, and shown reads back a displayed bitmap. ShadowFaceDetector sees facePhoto's dark block
 * as one face, and editor results return through MainPage.i and MainPage.bitmap to appear on
 * main.resume().
 */
package com.lanvaria.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

/** Starts the app at its launcher screen, MainPage, and runs the lens and blush editors from it. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	static final int LIGHT = Color.rgb(230, 230, 230), DARK = Color.rgb(90, 60, 50);

	ActivityController<MainPage> main;

	@Before
	public void start() {
		main = launch();
	}

	static ActivityController<MainPage> launch() {
		// MainPage keeps its results in static fields, so each test clears them first; otherwise
		// onResume could show a result left by an earlier test.
		MainPage.i = 0;
		MainPage.photonew = MainPage.bitmap = MainPage.bitmapcloth = null;
		return Robolectric.buildActivity(MainPage.class).setup();
	}

	/** A 160x100 light photo with a dark face-like block at 60..99 x 30..69; shown twice as large. */
	static Bitmap facePhoto() {
		// At a 320-pixel screen width the photo is scaled by 2, so the block lands at 120..199 x
		// 60..139, the coordinates the other tests use.
		Bitmap photo = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(LIGHT);
		Paint paint = new Paint();
		paint.setColor(DARK);
		new Canvas(photo).drawRect(60, 30, 100, 70, paint);
		return photo;
	}

	static void pick(ActivityController<MainPage> main, Bitmap photo) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/1");
		// MainPage opens the picked URI through its content resolver, so the PNG bytes are
		// registered under that URI before the pick result is delivered.
		shadowOf(main.get().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		main.get().findViewById(R.id.pick).performClick();
		Intent pickIntent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
		shadowOf(main.get()).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Presses one of MainPage's buttons and starts the activity it asks for. */
	static <T extends Activity> ActivityController<T> press(ActivityController<MainPage> main, int button, Class<T> type) {
		main.get().findViewById(button).performClick();
		// Pausing MainPage lets a later main.resume() run its onResume, which is where editor
		// results are shown.
		main.pause();
		return next(main.get(), type);
	}

	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		// Idling for a second lets work the new activity posted to the main looper run before the
		// test inspects it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return controller;
	}

	static Bitmap shown(Activity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	/** Colours pass through 16-bit drawing caches, so each channel may be a little off. */
	static void assertNear(int expected, int actual) {
		// Shifts 0, 8, 16 and 24 pick out blue, green, red and alpha in turn, and each may differ
		// by up to 12.
		for (int shift = 0; shift < 32; shift += 8) {
			assertEquals(expected >>> shift & 255, actual >>> shift & 255, 12);
		}
	}

	static void touch(View view, int action, float x, float y) {
		// With no offset applied, raw and view coordinates coincide, so a move of 20 in x shifts a
		// dragged overlay by 20.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void picksPhotoScaledToScreenWidth() {
		pick(main, facePhoto());
		Bitmap shown = shown(main.get(), R.id.photo);
		int width = main.get().getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, shown.getWidth());
		// MainPage computes the height as 100 * width / 160, which is 200 at a width of 320.
		assertEquals(width * 100 / 160, shown.getHeight());
	}

	@Test
	public void cancelledPickAndEditorWithoutPhotoChangeNothing() {
		main.get().findViewById(R.id.pick).performClick();
		// A cancelled pick with null data returns before any decoding, so photo stays null and the
		// editor buttons refuse with the nophoto toast.
		shadowOf(main.get()).receiveResult(shadowOf(main.get()).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(((ImageView) main.get().findViewById(R.id.photo)).getDrawable());

		main.get().findViewById(R.id.eyelens).performClick();
		assertEquals(main.get().getString(R.string.nophoto), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}

	@Test
	public void eyeLensPlacesLensesAndSavesBackToMainPage() {
		pick(main, facePhoto());
		NextActivity lens = press(main, R.id.eyelens, NextActivity.class).get();
		assertTrue(shown(lens, R.id.mainimage).getWidth() == 320 && !new File(lens.path).exists());
		// The face spans x 120..199 and y 60..139: midpoint (159.5, 99.5), eye distance 80/3.
		assertEquals(159.5f - (80f / 6 + 5), lens.lefteye.getTranslationX(), 1.5f);
		assertEquals(159.5f + 80f / 6 + 5, lens.righteye.getTranslationX(), 1.5f);
		assertEquals(89.5f, lens.righteye.getTranslationY(), 1.5f);

		lens.findViewById(R.id.layouteffect3).performClick();
		Bitmap mist3 = BitmapFactory.decodeResource(lens.getResources(), R.drawable.mist_3);
		assertTrue(shown(lens, R.id.lefteye).sameAs(mist3) && shown(lens, R.id.righteye).sameAs(mist3));
		for (int tile = 0; tile < 10; tile++) {
			int expected = lens.getResources().getColor(tile == 2 ? R.color.blue : R.color.transparent);
			assertEquals(expected, ((android.graphics.drawable.ColorDrawable) lens.effectlayout[tile].getBackground()).getColor());
		}

		((SeekBar) lens.findViewById(R.id.bottomlayout)).setProgress(30);
		assertEquals(3f, lens.lefteye.getScaleX(), 0.001f);
		assertEquals(3f, lens.righteye.getScaleY(), 0.001f);

		lens.findViewById(R.id.save).performClick();
		assertTrue(lens.isFinishing());
		assertEquals(1, MainPage.i);
		// Resuming MainPage shows MainPage.bitmap because i is 1, then resets i to 0. Pixel (200,
		// 150) is expected to carry the lens image's colour at (20, 20), while the corner stays
		// LIGHT.
		main.resume();
		Bitmap composed = shown(main.get(), R.id.photo);
		assertNear(mist3.getPixel(20, 20), composed.getPixel(200, 150));
		assertNear(LIGHT, composed.getPixel(5, 5));
		assertEquals(0, MainPage.i);
	}

	@Test
	public void blushStartsAtDoubleSizeAndSavesBackToMainPage() {
		pick(main, facePhoto());
		BlushActivity blush = press(main, R.id.blush, BlushActivity.class).get();
		// Unlike the lenses, the blush overlays start at scale 2, and the left one sits at y
		// 129.5, 30 below the face midpoint.
		assertEquals(2f, blush.lefteye.getScaleX(), 0.001f);
		assertEquals(159.5f - (80f / 6 + 5), blush.lefteye.getTranslationX(), 1.5f);
		assertEquals(129.5f, blush.lefteye.getTranslationY(), 1.5f);

		blush.findViewById(R.id.layouteffect7).performClick();
		assertTrue(shown(blush, R.id.lefteye).sameAs(BitmapFactory.decodeResource(blush.getResources(), R.drawable.blushl7)));
		assertTrue(shown(blush, R.id.righteye).sameAs(BitmapFactory.decodeResource(blush.getResources(), R.drawable.blushr7)));

		// LegacyMediaStore answers the media authority before storeImage runs, so an insert there
		// gets a URI back. The test then expects one non-empty .jpg in EyeLens_Changer and the
		// save toast.
		ShadowContentResolver.registerProviderInternal("media", new LegacyMediaStore());
		blush.storeImage();
		File[] saved = new File(Environment.getExternalStorageDirectory(), "EyeLens_Changer").listFiles();
		assertTrue(saved.length == 1 && saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
		assertEquals(blush.getString(R.string.save), ShadowToast.getTextOfLatestToast());

		blush.findViewById(R.id.save).performClick();
		assertEquals(1, MainPage.i);
		assertTrue(MainPage.bitmap != null && blush.isFinishing());
	}

	@Test
	public void photoWithoutFaceClosesEditorWithToast() {
		// A photo of one colour has no pixel that differs from its corner, so ShadowFaceDetector
		// reports no face and the editor is expected to toast noface and finish.
		Bitmap plain = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
		plain.eraseColor(LIGHT);
		pick(main, plain);
		NextActivity lens = press(main, R.id.eyelens, NextActivity.class).get();
		assertEquals(lens.getString(R.string.noface), ShadowToast.getTextOfLatestToast());
		assertTrue(lens.isFinishing());
	}

	@Test
	public void overlayDragsWithOneFingerAndPinchesWithTwo() {
		pick(main, facePhoto());
		NextActivity lens = press(main, R.id.eyelens, NextActivity.class).get();
		float leftX = lens.lefteye.getTranslationX(), rightX = lens.righteye.getTranslationX();
		// One finger moving from (10, 10) to (30, 5) shifts translationX by 30 - 10 = 20. The
		// right lens has its own listener and stays put.
		touch(lens.lefteye, MotionEvent.ACTION_DOWN, 10, 10);
		touch(lens.lefteye, MotionEvent.ACTION_MOVE, 30, 5);
		touch(lens.lefteye, MotionEvent.ACTION_UP, 30, 5);
		assertEquals(leftX + 20, lens.lefteye.getTranslationX(), 0.01f);
		assertEquals(rightX, lens.righteye.getTranslationX(), 0.01f);

		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		fingers[1].id = 1;
		lens.righteye.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The second finger goes down 10 pixels from the first, so startSpan is 10 at scale 1. The
		// move spreads them to 25, and the scale becomes 1 * 25 / 10 = 2.5.
		lens.righteye.dispatchTouchEvent(pinch(fingers, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10));
		lens.righteye.dispatchTouchEvent(pinch(fingers, MotionEvent.ACTION_MOVE, 25));
		assertEquals(2.5f, lens.righteye.getScaleX(), 0.01f);
		assertEquals(1f, lens.lefteye.getScaleX(), 0.01f);
	}

	/**
	 * Builds a two-pointer event with finger 0 at the origin and finger 1 at (apart, 0), precision
	 * 1 and all flags 0.
	 */
	static MotionEvent pinch(MotionEvent.PointerProperties[] fingers, int action, float apart) {
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[1].x = apart;
		return MotionEvent.obtain(0, 0, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Stands in for the phone's media store, as it is for apps on legacy external storage. */
	public static class LegacyMediaStore extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// insert answers with the given URI plus a row segment 1, query returns null, and
			// update and delete report 0 rows.
			return Uri.withAppendedPath(uri, "1");
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
