/*
 * Wraps the extension screen's fetchConfig call so it can be run by anything that accepts a
 * Runnable.
 */
package com.dradator.dict.charactersdict;

class ExtendLoadRunnable implements Runnable {
    final JExtendConfigureActivity activity;

    ExtendLoadRunnable(JExtendConfigureActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.fetchConfig();
    }

}
