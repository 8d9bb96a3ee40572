/*
 * Wraps the activity's loadAppList call so it can be run by anything that accepts a Runnable.
 */
package com.dradator.dict.charactersdict;

class AuthorAppsLoadRunnable implements Runnable {

    final JAuthorAppsActivity activity;

    AuthorAppsLoadRunnable(JAuthorAppsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadAppList();
    }

}
