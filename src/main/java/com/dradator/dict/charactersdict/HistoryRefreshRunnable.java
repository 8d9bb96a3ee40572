/*
 * Wraps the history screen's loadHistory call so it can be run by anything that accepts a
 * Runnable.
 */
package com.dradator.dict.charactersdict;

class HistoryRefreshRunnable implements Runnable {

    final JHistoryActivity activity;

    HistoryRefreshRunnable(JHistoryActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadHistory();
    }

}
