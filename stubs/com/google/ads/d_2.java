/*
 * Stand-in for the ad network's request, under the names TopFragment calls. The ad network is a
 * service that can't be had here; see README.md.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public final class d_2 {
	/** The name that marks the emulator as a test device. */
	public static final String a = "TEST_EMULATOR";

	final Set<String> testDevices = new HashSet<String>();

	/** Adds a test device. */
	public void a(String device) {
		testDevices.add(device);
	}
}
