/*
 * Shows the three vehicle categories as progress views filled from the shared game state. A tap
 * makes the chosen category current and asks the host activity for screen 3, which Main maps to
 * the groups screen. The host must implement ValueListener, since onAttach casts it.
 */
package ru.melrarix.techquiz;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.melrarix.engine.Category;
import ru.melrarix.engine.Game;
import ru.melrarix.engine.ProgressView;
import ru.melrarix.engine.ValueListener;

public final class CategoryFragment extends Fragment implements 
	View.OnClickListener
{
	ValueListener screenListener;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.game, null);
		
		ProgressView aircraftsView = (ProgressView)rootView.findViewById(R.id.categoryAircrafts);				
		// Progress is the category's opened count against its size, both read from Game.gameState;
		// the same pattern repeats for the other two categories.
		aircraftsView.setProgress(Game.gameState.categories.get(Category.CAT_AVIA).opened, Game.gameState.categories.get(Category.CAT_AVIA).size);
		aircraftsView.setOnClickListener(this);
		
		ProgressView vehiclesView = (ProgressView)rootView.findViewById(R.id.categoryVechicles);
		vehiclesView.setProgress(Game.gameState.categories.get(Category.CAT_GVT).opened, Game.gameState.categories.get(Category.CAT_GVT).size);
		vehiclesView.setOnClickListener(this);
		
		ProgressView warshipsView = (ProgressView)rootView.findViewById(R.id.categoryWarships);
		warshipsView.setProgress(Game.gameState.categories.get(Category.CAT_NAVAL).opened, Game.gameState.categories.get(Category.CAT_NAVAL).size);
		warshipsView.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement ValueListener fails here with a ClassCastException.
		screenListener = (ValueListener)activity;
	}

	@Override
    public final void onClick(View view) {
		Game.sounds.playSound("click");
    	// Only these three views register this listener, so each click matches a case before
    	// screen 3 is requested.
    	switch(view.getId()) {
	    	case R.id.categoryAircrafts:
	    		Game.gameState.currentCategory = Game.gameState.categories.get(Category.CAT_AVIA);
	    		break;
	    	case R.id.categoryVechicles:
	    		Game.gameState.currentCategory = Game.gameState.categories.get(Category.CAT_GVT);
	    		break;
	    	case R.id.categoryWarships:
	    		Game.gameState.currentCategory = Game.gameState.categories.get(Category.CAT_NAVAL);
	    		break;
    	}
    	screenListener.onValueChanged(3);
    }
}
