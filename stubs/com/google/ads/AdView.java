/*
 * Stand-in for the ad network's banner view, with the members TopFragment calls. The ad network is
 * a service that can't be had here: loading shows a plain placeholder with the word "Ad" in the
 * banner's size, and nothing is fetched. See README.md.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdView extends TextView {
	final AdSize size;
	final String publisherId;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		this.size = size;
		this.publisherId = publisherId;
		setVisibility(View.GONE);
	}

	/** Loads a banner for the request: here, the placeholder. */
	public void loadAd(AdRequest request) {
		float density = getResources().getDisplayMetrics().density;
		setLayoutParams(new LinearLayout.LayoutParams((int) (size.width * density), (int) (size.height * density)));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setText("Ad");
		setVisibility(View.VISIBLE);
	}

	/** Ends the banner. */
	public void destroy() {
		setText("");
		setVisibility(View.GONE);
	}
}
