/*
 * Shows a one-line header whose text follows Game.currentLevel. onCreateView inflates the header
 * and fills it at once. updateHeaderText can be called again later to refresh the text, but only
 * after the view exists, since it writes to headerText.
 */
package ru.melrarix.techquiz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.melrarix.engine.Game;

public final class HeaderFragment extends Fragment
{
    View headerView;
    TextView headerText;
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        headerView = inflater.inflate(R.layout.header, null);
        headerText = (TextView) headerView.findViewById(R.id.headerText);
        updateHeaderText();
        
        return headerView;
    }
    
    public final void updateHeaderText()
    {
        // Levels 0 to 2 show fixed string resources. Levels 3 and 4 read the current category and
        // group, which must be set by then. Any other level leaves the text unchanged.
        switch (Game.currentLevel)
        {
            case 0:
                headerText.setText(getString(R.string.loading));
                break;
                
            case 1:
                headerText.setText(getString(R.string.app_title));
                break;
                
            case 2:
                headerText.setText(getString(R.string.purchase));
                break;
                
            case 3:
                headerText.setText(Game.gameState.currentCategory.name);
                break;
                
            case 4:
                // For example, a group with 3 opened members out of 10 shows as 3/10.
                headerText.setText(Game.gameState.currentGroup.openedCount
                    + "/" + Game.gameState.currentGroup.members.size());
                break;
        }  
    }
}
