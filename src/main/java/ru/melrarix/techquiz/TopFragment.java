/*
 * Top bar of the quiz screen: it shows the current item's country flag, an ad banner unless the
 * dirty flag is set, and the info button wired to InfoClickListener. The ad view and request are
 * built in onAttach, before onCreateView adds the banner to the layout, and the ad view is
 * destroyed together with the fragment.
 */
package ru.melrarix.techquiz;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.ValueListener;

public final class TopFragment extends Fragment {
	
	ImageButton infoButton;
	ValueListener screenListener;
	InfoToggleListener toggleListener;
	Main mainActivity;
	AdView adView;
	AdRequest adRequest;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.quiztop, null);
		//флаг страны
		ImageView flagImage = (ImageView) rootView.findViewById(R.id.countryImage);
		flagImage.setImageDrawable(Game.getCountryFlag(Game.gameState.currentMember.item.country));
		
		//баннер
		if(!Game.gameState.dirty) {
			// With Game.gameState.dirty true, no banner is added or loaded; Main keeps that flag
			// in the "hint" preference.
			LinearLayout bannerView = (LinearLayout) rootView.findViewById(R.id.amalkerView);
			bannerView.addView(adView);
			adView.loadAd(adRequest);
		}
		
		//infoButton
		infoButton = (ImageButton)rootView.findViewById(R.id.infoButton);
		// The button starts with the info icon because Main shows the image pane on entering the
		// quiz.
		infoButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_info));
		infoButton.setOnClickListener(new InfoClickListener(this));
		
		return rootView;
	}
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (Main)activity;
		screenListener = (ValueListener)activity;
		toggleListener = (InfoToggleListener)activity;
		
		adView = new AdView(mainActivity, AdSize.BANNER, getString(R.string.admob_publisher_id));
		adRequest = new AdRequest();
		// Ad requests mark the emulator as a test device.
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
	}

	@Override
	public final void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
}
