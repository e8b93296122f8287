/*
 * Fades a quiz image in from fully transparent on a background thread. doInBackground steps
 * through alpha values 0 to 255 with a short sleep between them, and onProgressUpdate applies each
 * published value to the owning fragment's image on the UI thread.
 */
package ru.melrarix.techquiz;

import android.os.AsyncTask;

import java.util.concurrent.TimeUnit;

final class FadeInTask extends AsyncTask<Object, Integer, Object>
{
    final QuizImageFragment owner;
    
    FadeInTask(QuizImageFragment owner)
    {
        this.owner = owner;
    }
    
    private Void runFade()
    {
        try
        {
            owner.fadeAlpha = 0;
            // The last value published is 255, so the image ends fully opaque. If the sleep is
            // interrupted, the loop stops early and the image keeps the last alpha it received.
            for (int i = 0; i < 256; i++)
            {
             TimeUnit.MICROSECONDS.sleep(5);
                publishProgress(i);
            }
                
        } catch (InterruptedException e) { e.printStackTrace(); }
        
        return null;
    }
    
    @Override
    protected final Object doInBackground(Object... params)
    {
        return runFade();
    }
    
    @Override
    protected final void onProgressUpdate(Integer... progress)
    {
        QuizImageFragment.setImageOpacity(owner.image, progress[0].intValue());
    }
}
