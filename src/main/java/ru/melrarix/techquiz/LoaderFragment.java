/*
 * Shows the loading screen. It holds a progress bar and starts a new QuizLoadTask, with this
 * fragment as owner, each time the view is created. The task can reach the progress, loaded and
 * host fields through the reference passed to it.
 */
package ru.melrarix.techquiz;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import ru.melrarix.engine.ValueListener;

public final class LoaderFragment extends Fragment
{
    // Объявления
	ProgressBar loadProgress;
	int progress = 0;
	ValueListener host;
    boolean loaded;
	
	@SuppressWarnings("deprecation")
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.loader, null);
        
        // Подключение индикатора процесса загрузки
		loadProgress = (ProgressBar) rootView.findViewById(R.id.loadProgress);
		// The maximum is twice the total integer resource; for example, a total of 50 makes the
		// bar run from 0 to 100.
		loadProgress.setMax(getResources().getInteger(R.integer.total) * 2);
		// loaded is reset before the task starts, so a recreated view begins as not loaded.
		loaded = false;
		new QuizLoadTask(this).execute(new Void[0]);
		
		return rootView;
	}
	
	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		host = (ValueListener) activity;
	}
}
