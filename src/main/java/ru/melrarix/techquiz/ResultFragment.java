/*
 * Result panel for a solved quiz item: it shows the current member's item name, type and
 * manufacturer, an exit button, and a seek bar that drives image opacity. The host must be a Main
 * implementing OpacityListener and ValueListener, since onAttach casts it to all three.
 */
package ru.melrarix.techquiz;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.ValueListener;

public final class ResultFragment extends Fragment implements 
	View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	
	Main mainActivity;
	OpacityListener opacityListener;
	ValueListener screenListener;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.quizresult, null);				
		
		final TextView resultText = (TextView) rootView.findViewById(R.id.textResult);
		final TextView typeText = (TextView) rootView.findViewById(R.id.textType);
		final TextView manufacturerText = (TextView) rootView.findViewById(R.id.textManufacturer);
		
		resultText.setText(Game.gameState.currentMember.item.name);
		typeText.setText(Game.gameState.currentMember.item.type);
		manufacturerText.setText(Game.gameState.currentMember.item.manufacturer);
		
		ImageButton exitButton = (ImageButton)rootView.findViewById(R.id.exitButton);
		exitButton.setOnClickListener(this);
		
		final SeekBar opacityController = (SeekBar)rootView.findViewById(R.id.opacityController);		
		opacityController.setOnSeekBarChangeListener(this);
		// Moving the bar to its maximum calls onProgressChanged whenever the value changes, so the
		// host receives the maximum as the opacity.
		opacityController.setProgress(opacityController.getMax());
		
		return rootView;
	}
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (Main)activity;
		opacityListener = (OpacityListener)activity;
		screenListener = (ValueListener)activity;
	}
	
	@Override
    public final void onClick(View view) {
		Game.sounds.playSound("click");    	
    	switch(view.getId()) {
	    	case R.id.exitButton:
	    		// Exit returns to the items screen (level 4), then frees the grid's resources and
	    		// resets the stored opacity to 0 for the next quiz.
	    		screenListener.onValueChanged(4);		
	        	mainActivity.gridFragment.releaseResources();
	        	mainActivity.opacity = 0;
	    		break;
    	}
    }

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is passed through unchanged, so the seek bar's range is the opacity range.
		opacityListener.setOpacity(progress);		
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
