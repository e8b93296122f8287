/*
 * Shows the groups of the game's current category in a grid. onCreateView reads
 * Game.gameState.currentCategory, wraps its group list in a GroupsAdapter and attaches a
 * GroupClickListener. Both helpers read and write this fragment's package fields. onAttach keeps
 * the activity as the ValueListener that taps report to.
 */
package ru.melrarix.techquiz;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import ru.melrarix.engine.Category;
import ru.melrarix.engine.Game;
import ru.melrarix.engine.Group;
import ru.melrarix.engine.ProgressView;
import ru.melrarix.engine.ValueListener;

public final class GroupsFragment extends Fragment
{
	GridView groupsGrid;
	LayoutInflater inflater;
	Group selectedGroup = null;
	GroupsAdapter groupsAdapter = null;
	ProgressView groupProgress;
	Category category;
	ValueListener host;
	
	// Создание экрана раздела
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.inflater = inflater;
		View rootView = inflater.inflate(R.layout.groups, null);
		// currentCategory must already be set when the view is built; a null category fails on the
		// next line.
		category = Game.gameState.currentCategory;
		// Подключение адаптера
		groupsAdapter = new GroupsAdapter(this, category.groups);
		// The adapter keeps a reference to category.groups, not a copy.
		groupsGrid = (GridView) rootView.findViewById(R.id.groupsList);
		groupsGrid.setAdapter(groupsAdapter);
        groupsGrid.setOnItemClickListener(new GroupClickListener(this));
        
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
