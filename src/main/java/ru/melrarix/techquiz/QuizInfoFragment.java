/*
 * Lists the current member's info entries: onCreateView wraps
 * Game.gameState.currentMember.item.info in an InfoAdapter for the list view, so a current member
 * must be set before the view is built. onAttach keeps the host activity, which must be a Main or
 * the cast throws.
 */
package ru.melrarix.techquiz;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.InfoAdapter;

public final class QuizInfoFragment extends Fragment
{
	Main mainActivity;
	InfoAdapter infoAdapter;
    
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	View rootView = inflater.inflate(R.layout.quizinfo, null);
    	infoAdapter = new InfoAdapter(Game.gameState.currentMember.item.info);
        ((ListView) rootView.findViewById(R.id.infoList)).setAdapter(infoAdapter);
        
    	return rootView;
    }
    
    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mainActivity = (Main) activity;
    }
}
