/*
 * Connects a LockPatternView to one PatternCallback. Finished, non-null patterns go to the
 * listener set through setListener, and starting or clearing a pattern cancels any clear still
 * pending on the view.
 */
package com.smart.cleaner.app.ui.applock.gui;

import java.util.List;

public class PatternViewController implements LockPatternView.OnPatternListener
{
    private LockPatternView patternView;

    /**
     * It can only be cancelled by patternView.removeCallbacks if it was posted on that same view.
     */
    private Runnable clearRunnable = new Runnable()
    {
        public void run()
        {
            patternView.clearPattern();
        }
    };
    private PatternCallback listener;

    public PatternViewController(LockPatternView patternView)
    {
        this.patternView = patternView;
    }
    
    @Override
    public void onPatternDetected(List<LockPatternView.LockPatternCell> pattern)
    {
        if (pattern == null)
        {
            return;
        }
        else if (listener != null)
        {
            listener.onComplete(pattern);
        }
    }

    @Override
    public void onPatternStart()
    {
        // Cancelling here stops a queued clear from wiping the pattern the user has just begun to
        // draw.
        patternView.removeCallbacks(clearRunnable);
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.LockPatternCell> pattern)
    {
    }

    @Override
    public void onPatternCleared()
    {
        patternView.removeCallbacks(clearRunnable);
        reset();
    }

    private void reset()
    {
    
    }

    public void setListener(PatternCallback listener)
    {
        this.listener = listener;
    }
    
    public interface PatternCallback
    {
        void onComplete(List<LockPatternView.LockPatternCell> pattern);
    }
}
