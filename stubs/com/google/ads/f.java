/*
 * Stand-in for the ad network's banner size, under the name TopFragment calls. The ad network is a
 * service that can't be had here; see README.md.
 */
package com.google.ads;

public final class f {
	/** The standard banner, 320 x 50 dp. */
	public static final f b = new f(320, 50);

	final int width;
	final int height;

	f(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
