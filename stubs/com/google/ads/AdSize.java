package com.google.ads;

/** Stand-in for the AdMob banner sizes, which cannot be had here: only the one the app asks for. */
public class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
