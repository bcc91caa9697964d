/*
 * Single no-argument callback for when a load has finished.
 */
package app.listener;

public interface LoadFinishedListener {
    void onLoadFinished();
}
