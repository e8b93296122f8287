/*
 * Shows the members of the game's current group in a grid. onCreateView reads
 * Game.gameState.currentGroup, hands its member list to an ItemsAdapter and attaches an
 * ItemClickListener. Both share this fragment's package fields for the inflater, selection and
 * host. onAttach keeps the activity as the ValueListener that item taps report to.
 */
package ru.melrarix.techquiz;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.Group;
import ru.melrarix.engine.Member;
import ru.melrarix.engine.ScaledImageView;
import ru.melrarix.engine.ValueListener;

public final class ItemsFragment extends Fragment
{
    GridView itemsGrid;
    Group selectedGroup;
    LayoutInflater inflater;
    ItemsAdapter itemsAdapter;
    Member selectedItem;
    ScaledImageView itemImage;
    ValueListener host;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView;
		this.inflater = inflater;
        rootView = inflater.inflate(R.layout.items, null);
        // currentGroup must be set before this view is built, as GroupClickListener does before it
        // reports value 4; a null group fails on the next line.
        selectedGroup = Game.gameState.currentGroup;
        itemsAdapter = new ItemsAdapter(this, selectedGroup.members);
        itemsGrid = (GridView) rootView.findViewById(R.id.itemsGrid);
        itemsGrid.setAdapter(itemsAdapter);
        itemsGrid.setOnItemClickListener(new ItemClickListener(this));
        
        return rootView;
	}
	
    @Override
    public final void onAttach(Activity activity)
    {
    	super.onAttach(activity);
    	// The cast throws ClassCastException if the activity does not implement ValueListener.
    	host = (ValueListener) activity;
    }
}
