package com.dradator.dict.charactersdict;

/**
 * Runs installation on its own thread. fileKey picks zidian or yuyin by a case-insensitive match
 * against zikuInfo's url.
 */
class ExtendDownloadThread extends Thread {

    final JExtendConfigureActivity activity;
    String fileKey;
    String downloadPath;
    String fileName;

    public ExtendDownloadThread(JExtendConfigureActivity activity,
                                String url, String file_download_path, String file_download_name) {
        super();
        this.activity = activity;
        fileKey = url;
        downloadPath = file_download_path;
        fileName = file_download_name;
    }

    public void run() {
        // This starting value is always replaced by the result of one of the install calls.
        boolean ret = true;
        if (fileKey.equalsIgnoreCase(activity.zikuInfo.url)) {
            ret = activity.installZiku(downloadPath, fileName);
        } else {
            ret = activity.installYuyin(downloadPath, fileName);
        }
        // the archive could not be installed from the local copy, so fetch it
        if (!ret) {
            activity.startDownload(fileKey, downloadPath, fileName);
        }
    }

}
