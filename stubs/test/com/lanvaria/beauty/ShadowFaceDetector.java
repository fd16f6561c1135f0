/*
 * Stand-in for android.media.FaceDetector under Robolectric, whose native detector is absent
 * there. Registered for every run through robolectric.properties. It reports one face when the
 * photo has pixels of another colour than its corner pixel: the midpoint is the centre of those
 * pixels' bounding box and the eye distance a third of its width. A photo of one colour has none.
 */
package com.lanvaria.beauty;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {

	@RealObject
	FaceDetector detector;

	@Implementation
	protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
		int corner = bitmap.getPixel(0, 0);
		int minX = bitmap.getWidth(), minY = bitmap.getHeight(), maxX = -1, maxY = -1;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) != corner) {
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
					minY = Math.min(minY, y);
					maxY = Math.max(maxY, y);
				}
			}
		}
		if (maxX < 0) {
			return 0;
		}
		FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
				ClassParameter.from(FaceDetector.class, detector));
		ReflectionHelpers.setField(face, "mMidPointX", (minX + maxX) / 2f);
		ReflectionHelpers.setField(face, "mMidPointY", (minY + maxY) / 2f);
		ReflectionHelpers.setField(face, "mEyesDist", (maxX - minX + 1) / 3f);
		// At most one face, in faces[0]. The real detector can fill several.
		faces[0] = face;
		return 1;
	}
}
