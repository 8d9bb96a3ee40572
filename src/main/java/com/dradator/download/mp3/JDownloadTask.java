/*
 * Plain copy of a queued task's fields, built by takeNextTask so the worker reads them without the
 * manager's lock.
 */
package com.dradator.download.mp3;

public class JDownloadTask {

    public String book_title;
    public String title;
    public String url;
    public int sub_order;
    public int status;

    public JDownloadTask(String book_title, String title, String url, int sub_order, int status) {
        this.book_title = book_title;
        this.title = title;
        this.url = url;
        this.sub_order = sub_order;
        this.status = status;
    }
}
