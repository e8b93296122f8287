/*
 * Stand-in for the ad network's banner size, with the member TopFragment calls. The ad network is
 * a service that can't be had here; see README.md.
 */
package com.google.ads;

public final class AdSize {
	/** The standard banner, 320 x 50 dp. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
