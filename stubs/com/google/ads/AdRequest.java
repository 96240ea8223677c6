package com.google.ads;

/**
 * Stand-in for the AdMob ad request, which cannot be had here: no ad is ever served, so the test
 * devices it is given change nothing.
 */
public class AdRequest {

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public void addTestDevice(String device) {
	}
}
