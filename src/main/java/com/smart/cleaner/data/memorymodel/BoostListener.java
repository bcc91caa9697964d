/*
 * Callbacks for a boost run: its start, two progress reports carrying progress and total counts,
 * and its finish.
 */
package com.smart.cleaner.data.memorymodel;

public interface BoostListener {

    void onBoostStart();

    void onBoostProgress(int progress, int total);

    void onBoostInProgress(int progress, int total);

    void onBoostFinished();
}
