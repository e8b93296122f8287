/*
 * Stand-in for the ad network's request, with the members TopFragment calls. The ad network is a
 * service that can't be had here; see README.md.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdRequest {
	/** The name that marks the emulator as a test device. */
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	final Set<String> testDevices = new HashSet<String>();

	public void addTestDevice(String device) {
		testDevices.add(device);
	}
}
