/*
 * Declares two callbacks, each handing the listener a single int size.
 */
package com.dradator.download.utils;

public interface DownloadProgressListener { 
    public void onDownloadSuccess(int fileSize);  
    public void onDownloadSize(int size);   
}
