/*
 * Stand-in for the Google Mobile Ads request, which no registry here serves. The ad service is not
 * rebuilt: the builder takes the test device ids that the activities add, and nothing is requested.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		/**
		 * Ignored here, unlike the library.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
