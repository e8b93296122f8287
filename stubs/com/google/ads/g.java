/*
 * Stand-in for the ad network's banner view, under the names TopFragment calls. The ad network is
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

public final class g extends TextView {
	final f size;
	final String publisherId;

	public g(Activity activity, f size, String publisherId) {
		super(activity);
		this.size = size;
		this.publisherId = publisherId;
		setVisibility(View.GONE);
	}

	/** Loads a banner for the request: here, the placeholder. */
	public void a(d_2 request) {
		float density = getResources().getDisplayMetrics().density;
		setLayoutParams(new LinearLayout.LayoutParams((int) (size.width * density), (int) (size.height * density)));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setText("Ad");
		setVisibility(View.VISIBLE);
	}

	/** Ends the banner. */
	public void a() {
		setText("");
		setVisibility(View.GONE);
	}
}
