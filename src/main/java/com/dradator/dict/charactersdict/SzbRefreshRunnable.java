/*
 * Wraps the Szb screen's loadSzbList call so it can be run by anything that accepts a Runnable.
 */
package com.dradator.dict.charactersdict;

class SzbRefreshRunnable implements Runnable {

    final JSZBActivity activity;

    SzbRefreshRunnable(JSZBActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadSzbList();
    }

}
