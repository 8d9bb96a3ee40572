/*
 * Declares an Activity subclass that adds no members of its own.
 */
package com.dradator.download.utils;

import android.app.Activity;

public class DownloadActivity extends Activity{
}
