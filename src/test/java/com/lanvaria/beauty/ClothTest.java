/*
 * Drives the cloth flow under Robolectric with MainPageTest's helpers. Every test launches
 * MainPage with cleared statics and picks the face photo, whose dark block sits at 120..199 x
 * 60..139 once scaled. select traces around that block, and colouring carries the cut-out through
 * the eraser's save. Results are read back from MainPage.photonew, Second.bitmap, MainPage.i and
 * MainPage.bitmapcloth.
 */
package com.lanvaria.beauty;

import static com.lanvaria.beauty.MainPageTest.DARK;
import static com.lanvaria.beauty.MainPageTest.assertNear;
import static com.lanvaria.beauty.MainPageTest.facePhoto;
import static com.lanvaria.beauty.MainPageTest.next;
import static com.lanvaria.beauty.MainPageTest.shown;
import static com.lanvaria.beauty.MainPageTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The cloth flow from MainPage: selection, eraser, colouring and back. */
@RunWith(RobolectricTestRunner.class)
public class ClothTest {

	ActivityController<MainPage> main;

	@Before
	public void start() {
		main = MainPageTest.launch();
		MainPageTest.pick(main, facePhoto());
	}

	/** Traces the square 100..220 x 40..160 around the dark block, which is at 120..199 x 60..139. */
	NextActivitycloth select() {
		NextActivitycloth cloth = MainPageTest.press(main, R.id.cloth, NextActivitycloth.class).get();
		View someview = cloth.imagelayout.getChildAt(0);
		// Down, three moves and up make five points, so SomeView closes the outline and cuts
		// instead of treating it as a tap.
		touch(someview, MotionEvent.ACTION_DOWN, 100, 40);
		touch(someview, MotionEvent.ACTION_MOVE, 220, 40);
		touch(someview, MotionEvent.ACTION_MOVE, 220, 160);
		touch(someview, MotionEvent.ACTION_MOVE, 100, 160);
		touch(someview, MotionEvent.ACTION_UP, 100, 160);
		return cloth;
	}

	StickerActivity colouring() {
		SecondActivity eraser = next(select(), SecondActivity.class).get();
		eraser.findViewById(R.id.save).performClick();
		return next(eraser, StickerActivity.class).get();
	}

	@Test
	public void tracedOutlineCutsOutThePieceAndOpensEraser() {
		NextActivitycloth cloth = select();
		// (160, 100) is inside the dark block and (105, 45) is inside the outline but on the light
		// background, so both keep the photo's colour; (90, 100) left of the outline and (160,
		// 170) below it are cleared.
		assertEquals(NextActivitycloth.photo.getPixel(160, 100), MainPage.photonew.getPixel(160, 100));
		assertEquals(NextActivitycloth.photo.getPixel(105, 45), MainPage.photonew.getPixel(105, 45));
		assertEquals(0, Color.alpha(MainPage.photonew.getPixel(90, 100)));
		assertEquals(0, Color.alpha(MainPage.photonew.getPixel(160, 170)));
		assertEquals(SecondActivity.class.getName(), shadowOf(cloth).peekNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapInsteadOfTraceOpensNothing() {
		// Pausing and resuming must not add a second SomeView to the layout, so exactly one child
		// is expected.
		NextActivitycloth cloth = MainPageTest.press(main, R.id.cloth, NextActivitycloth.class).pause().resume().get();
		assertEquals(1, cloth.imagelayout.getChildCount());
		View someview = cloth.imagelayout.getChildAt(0);
		// Down and up make only two points, fewer than the three SomeView needs, so photonew stays
		// at the null that launch gave it and no activity starts.
		touch(someview, MotionEvent.ACTION_DOWN, 100, 40);
		touch(someview, MotionEvent.ACTION_UP, 100, 40);
		assertNull(MainPage.photonew);
		assertNull(shadowOf(cloth).getNextStartedActivity());
	}

	@Test
	public void eraserStrokeClearsPixelsAndSaveOpensColouring() {
		SecondActivity eraser = next(select(), SecondActivity.class).get();
		View second = ((ViewGroup) eraser.findViewById(android.R.id.content)).getChildAt(0);
		second = ((ViewGroup) second).getChildAt(1);
		// A horizontal stroke along y = 100 from x 130 to 190 crosses the block's middle. (160,
		// 135) lies 35 pixels below it, inside the block, and must stay fully opaque.
		touch(second, MotionEvent.ACTION_DOWN, 130, 100);
		touch(second, MotionEvent.ACTION_MOVE, 190, 100);
		touch(second, MotionEvent.ACTION_UP, 190, 100);
		second.draw(new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888)));
		assertEquals(0, Color.alpha(Second.bitmap.getPixel(160, 100)));
		assertEquals(255, Color.alpha(Second.bitmap.getPixel(160, 135)));

		eraser.findViewById(R.id.save).performClick();
		assertSame(Second.bitmap, MainPage.photonew);
		next(eraser, StickerActivity.class);
	}

	@Test
	public void pickedColourTintsOnlyThePieceAndSaveReturnsIt() {
		StickerActivity sticker = colouring();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Progress 120 sets the slider's hue to 120 degrees, and OK hands HSVToColor of it to
		// onOk. The piece is then expected to come out as Color.GREEN.
		seekBarIn(dialog.getWindow().getDecorView()).setProgress(120);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the OK click posted to the main looper before the tint is read.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap tint = shown(sticker, R.id.imagecolor);
		assertNear(Color.GREEN, tint.getPixel(160, 100));
		// (50, 100) lies left of the traced outline, so the tint stays transparent there.
		assertEquals(0, Color.alpha(tint.getPixel(50, 100)));

		((SeekBar) sticker.findViewById(R.id.seekbar)).setProgress(50);
		assertEquals(50, ((ImageView) sticker.findViewById(R.id.imagecolor)).getImageAlpha());

		sticker.findViewById(R.id.savelayout).performClick();
		// Save leaves i at 2, so MainPage.onResume shows bitmapcloth. (5, 5), outside the piece,
		// keeps the light background.
		assertEquals(2, MainPage.i);
		Bitmap recoloured = MainPage.bitmapcloth;
		main.resume();
		assertSame(recoloured, shown(main.get(), R.id.photo));
		assertTrue(recoloured.getPixel(160, 100) != DARK && recoloured.getPixel(5, 5) == MainPageTest.LIGHT);
	}

	@Test
	public void swatchesTintWithTheirOwnColours() {
		StickerActivity sticker = colouring();
		for (int swatch : new int[] { 1, 4 }) {
			// Swatch ids are looked up by name, color1 and color4, and each must tint with the
			// colour resource at colors[swatch - 1].
			sticker.findViewById(sticker.getResources().getIdentifier("color" + swatch, "id", sticker.getPackageName())).performClick();
			assertNear(sticker.getResources().getColor(sticker.colors[swatch - 1]), shown(sticker, R.id.imagecolor).getPixel(160, 100));
		}
	}

	@Test
	public void shareStartsSendChooser() {
		StickerActivity sticker = colouring();
		sticker.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(sticker).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	/**
	 * Depth-first search that returns the first SeekBar under view, or null when there is none.
	 * The colour dialog builds its views in code, so they have no ids to look up.
	 */
	static SeekBar seekBarIn(View view) {
		if (view instanceof SeekBar) {
			return (SeekBar) view;
		}
		if (view instanceof ViewGroup) {
			for (int child = 0; child < ((ViewGroup) view).getChildCount(); child++) {
				SeekBar found = seekBarIn(((ViewGroup) view).getChildAt(child));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
