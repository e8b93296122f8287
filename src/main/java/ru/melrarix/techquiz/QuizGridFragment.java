/*
 * onCreateView builds one answer cell per answer character, plus a two-row pool of tiles that
 * holds the answer's letters mixed with random filler, shuffled. onTouch runs a drag. Pressing a
 * view outside cellList lifts its letter into a popup, moving tints any cellList cell under the
 * finger, and releasing writes the letter into the cell hit, which then swaps places in cellList
 * with the pressed view. QuizButtonListener reads answerRow and answerLetters to check the answer.
 * releaseResources unhooks the listeners and empties the view tree of an unsolved quiz.
 */
package ru.melrarix.techquiz;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.ItemCell;
import ru.melrarix.engine.ValueListener;

/**
 * Quiz screen: the player drags letter tiles from a two-row grid into the answer row. Answer cells
 * are tagged "Result" and grid tiles "Initial", and the touch code compares those exact strings.
 */
public final class QuizGridFragment extends Fragment implements View.OnTouchListener
{
    LinearLayout.LayoutParams cellParams;
    LinearLayout answerRow, topRow, bottomRow;
    /**
     * cell is a loop scratch field. swapCell starts as a spare placeholder and later points at the
     * cell that received the last drop.
     */
    ItemCell cell, dragCell, swapCell;
    /**
     * Holds the cells that can take a dropped letter right now. A cell leaves the list when it is
     * filled, and the emptied view it took the letter from takes its slot.
     */
    ArrayList<ItemCell> cellList = null;
    PopupWindow dragPopup;
    /**
     * isDragging is set by a press that starts a drag and cleared on release; MOVE and UP do
     * nothing while it is false.
     */
    boolean initialized = false, isDragging = false;
    
    int freeWidth, targetIndex, cellSize;
    TextView touchedText;
    /**
     * Shared between the pressed view's screen location and the raw touch coordinates, so its
     * contents hold only within one event.
     */
    int[] screenPos = new int[2];
    Rect hitRect = new Rect();
    String[] answerLetters;
    LayoutInflater inflater;
    Random random;
    QuizSolvedListener solvedListener;
    ValueListener host;
    Main mainActivity;
    View rootView;
    
    // Кнопки
    View.OnClickListener clickListener = new QuizButtonListener(this);
    
    /**
     * Walks the view tree depth first and detaches each background drawable's callback. Each
     * group's children are removed only after all of them have been visited.
     */
    private void recycleViews(View view)
    {
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                recycleViews(((ViewGroup) view).getChildAt(i));
            
            ((ViewGroup) view).removeAllViews();
        }
    }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        this.inflater = inflater;
    	rootView = inflater.inflate(R.layout.quizgrid, null);
		rootView.findViewById(R.id.exitButton).setOnClickListener(clickListener);
		rootView.findViewById(R.id.checkButton).setOnClickListener(clickListener);
		answerRow = (LinearLayout) rootView.findViewById(R.id.nameSpace);
        // The list survives view recreation but is emptied, so cells from an earlier view are no
        // longer drop targets.
        if (cellList == null) cellList = new ArrayList<ItemCell>();
        else                  cellList.clear();
        if (swapCell == null) swapCell = new ItemCell(Game.appContext);
        cellParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        cellParams.setMargins(1, 1, 1, 1);
		// Filler letters, split on single spaces from a string resource.
		String[] chars = getString(R.string.char_string).split(" ");
		
		answerLetters = new String[Game.gameState.currentMember.item.answer.length()];
		
		// A space gets a hidden cell that keeps the gap in the row. It is neither touchable nor a
		// drop target, and its label stays a space, so the check treats it as filled. Every other
		// cell starts blank and joins cellList.
		for (int i = 0; i < Game.gameState.currentMember.item.answer.length(); i++)
		{
			answerLetters[i] = Character.toString(Game.gameState.currentMember.item.answer.charAt(i));
			cell = new ItemCell(Game.appContext, answerLetters[i]);
			cell.setTag("Result");
			
			if (answerLetters[i].equals(" "))
				cell.setVisibility(View.INVISIBLE);
			else
			{
				cell.setLabelText("");
				cellList.add(cell);
				cell.setOnTouchListener(this);
			}
			
			answerRow.addView(cell);
		}
		
		LinearLayout grid = (LinearLayout) rootView.findViewById(R.id.quizGrid);
		// The cell size dimension plus one pixel, truncated to an int.
		cellSize = (int) (getResources().getDimension(R.dimen.cellsize) + 1);
		// The width left after reserving five cells; cols is how many whole cells fit in it. For
		// example, a 720-pixel screen with a cellSize of 60 gives freeWidth 420, so 7 columns and
		// 14 tiles.
		freeWidth = getResources().getDisplayMetrics().widthPixels - cellSize * 5;
		int cols = freeWidth / cellSize; 
		String[] tiles = new String[cols * 2];
		random = new Random();
		
        // The first answerLetters.length tiles copy the answer letters in order, with a random
        // filler letter in place of each space; the rest are filler. Every answer letter is
        // offered only if the answer is at most 2*cols long.
        for (int i = 0; i < tiles.length; i++)
			if ((i >= answerLetters.length) || answerLetters[i].equals(" "))
				tiles[i] = chars[random.nextInt(chars.length)];
			else
				tiles[i] = answerLetters[i];
		
		// Arrays.asList writes through to tiles, so shuffling the list shuffles the array itself.
		Collections.shuffle(Arrays.asList(tiles));
        topRow = (LinearLayout) grid.findViewById(R.id.quizRow1);
        bottomRow = (LinearLayout) grid.findViewById(R.id.quizRow2);
		
		// Tile i goes to the top row and tile i+cols to the bottom, so each row gets cols tiles.
		for (int i = 0; i < cols; i++)
		{
			cell = new ItemCell(Game.appContext, tiles[i]);
			cell.setTag("Initial");
			cell.setOnTouchListener(this);
			topRow.addView(cell);
			cell = new ItemCell(Game.appContext, tiles[i + cols]);
			cell.setTag("Initial");
			cell.setOnTouchListener(this);
			bottomRow.addView(cell);
		}

		return rootView;
	}
	
	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The activity must be a Main and implement both ValueListener and QuizSolvedListener, or
		// one of these casts throws ClassCastException.
		mainActivity = (Main) activity;
		host = (ValueListener) activity;
		solvedListener = (QuizSolvedListener) activity;
	}
	
	public final void releaseResources()
	{
		// Does nothing once the member is completed. Otherwise it drops answerLetters and every
		// drop target, removes the touch listener from each answer and tile cell, then strips the
		// whole view tree from rootView down.
		if (!Game.gameState.currentMember.completed)
		{
			answerLetters = null;
			cellList.clear();
			
			for (int i = 0; i < answerRow.getChildCount(); i++)
			{
				cell = (ItemCell) answerRow.getChildAt(i);
				cell.setOnTouchListener(null);
			}
			
			for (int i = 0; i < topRow.getChildCount(); i++)
			{
				cell = (ItemCell) topRow.getChildAt(i);
				cell.setOnTouchListener(null);
			}
			
	        for (int i = 0; i < bottomRow.getChildCount(); i++)
	        {
	        	cell = (ItemCell) bottomRow.getChildAt(i);
	        	cell.setOnTouchListener(null);
	        }
			
			recycleViews(rootView);
			
			System.gc();
		}
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// The child tagged "text" inside the touched cell holds its letter.
		touchedText = (TextView) v.findViewWithTag("text");
		
		switch (event.getAction())
		{
		    case MotionEvent.ACTION_DOWN:
		        // Any press clears the red or green result shading from the answer row.
		        answerRow.setBackgroundColor(getResources().getColor(R.color.white));
		        
		    	// Only a view outside cellList can start a drag: a grid tile or a filled answer
		    	// cell. Pressing an empty target does nothing.
		    	if ((v instanceof ItemCell) && !cellList.contains(v))
		    	{
		    		isDragging = true;
		            // The popup shows a copy of the letter at the pressed cell's screen position.
		            // The source's text is blanked, so the letter appears lifted out of it.
		            dragCell = new ItemCell(inflater.getContext(), touchedText.getText().toString());
		    	    dragPopup = new PopupWindow(dragCell, cellSize, cellSize);
		    	    dragPopup.setBackgroundDrawable(dragCell.getBackground());
		    	    dragPopup.setWindowLayoutMode(
		    	    	LinearLayout.LayoutParams.WRAP_CONTENT,
		    	    	LinearLayout.LayoutParams.WRAP_CONTENT);
		    	    v.getLocationOnScreen(screenPos);
		    	    dragPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, screenPos[0], screenPos[1]);
		    	    touchedText.setText("");
		    	}
		    	
		    	break;
		    	
			case MotionEvent.ACTION_MOVE:
				if (isDragging)
				{
					// Raw coordinates are tested against each target's global visible rect. A
					// target under the finger gets the hover tint and every other target loses it,
					// so at most the targets under the finger stay tinted.
					screenPos[0] = (int) event.getRawX();
		            screenPos[1] = (int) event.getRawY();
		            
		            for (ItemCell cell : cellList)
		            {
		            	cell.getGlobalVisibleRect(hitRect);
		            	
		            	if (hitRect.contains(screenPos[0], screenPos[1]))
		            	{
		            		cell.getBackground().setColorFilter(
		            			getResources().getColor(R.color.cell_empty_hover), PorterDuff.Mode.MULTIPLY);
		            		cell.invalidate();
		            	}
		            	else
		            	{
		            		cell.getBackground().clearColorFilter();
		            		cell.invalidate();
		            	}
		            }

		            // The popup is centred on the finger by offsetting its corner half a cell up
		            // and left. The -1 arguments keep its current width and height.
		            dragPopup.update(screenPos[0] - cellSize / 2, screenPos[1] - cellSize / 2, -1, -1);
				}
				
				break;
				
			case MotionEvent.ACTION_UP:
				if (isDragging)
				{
					Game.sounds.playSound("click");
					screenPos[0] = (int) event.getRawX();
					screenPos[1] = (int) event.getRawY();
					// -1 means no target was chosen; in that case the letter is written back into
					// the source.
					targetIndex = -1;
					v.getGlobalVisibleRect(hitRect);
					
					// Released over its own view: take the first list entry of the other kind.
					// That is a "Result" cell for a grid tile, and an "Initial" entry otherwise.
					if (hitRect.contains(screenPos[0], screenPos[1]))
					{
						for (View targetCell : cellList)
						{
							if (v.getTag().toString().equals("Initial"))
							{
								if (targetCell.getTag().toString().equals("Result"))
								{
									targetIndex = cellList.indexOf(targetCell);
									
									break;
								}
							}
							else if (targetCell.getTag().toString().equals("Initial"))
							{
								targetIndex = cellList.indexOf(targetCell);
								
								break;
							}
						}
					}
					else for (View targetCell : cellList)
					{
						targetCell.getGlobalVisibleRect(hitRect);
						
						// The loop does not stop on a hit, so if targets overlap, the last one in
						// cellList under the release point wins.
						if (hitRect.contains(screenPos[0], screenPos[1])) targetIndex = cellList.indexOf(targetCell);
					}
					
					// The target receives the letter and loses its hover tint. The blank source
					// view takes the target's slot in cellList so it can accept a letter later,
					// while the filled target leaves the list and can itself be dragged.
					if (targetIndex >= 0)
					{
						touchedText.setText("");
						swapCell = cellList.get(targetIndex);
						swapCell.setLabelText(dragCell.getLabelText());
						cellList.set(targetIndex, (ItemCell) v);
						swapCell.getBackground().clearColorFilter();
						swapCell.invalidate();
					}
					else touchedText.setText(dragCell.getLabelText());
					
					// The popup is dismissed and dragging ends whether or not a target was found.
					dragPopup.dismiss();
    				isDragging = false;
				}
		}
		
		// Returning true consumes every event, including the press, so MOVE and UP keep arriving
		// for this view.
		return true;
	}
}
