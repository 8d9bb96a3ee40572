package com.dradator.dict.charactersdict;

import android.util.Log;

import com.dradator.common.engine.JSQLiteLoader;
import com.dradator.download.utils.DownloadProgressListener;
import com.dradator.utils.JFileUtils;
import com.dradator.utils.zip.JZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

import net.youmi.android.offers.PointsManager;

/**
 * Reports download progress. On success it replaces the installed data with the unpacked archive
 * and spends the item's points; if unpacking fails, the installed data stays.
 */
class ExtendDownloadProgressListener implements DownloadProgressListener {

    final JExtendConfigureActivity activity;
    final int size;
    final String fileName;
    final File file;

    ExtendDownloadProgressListener(JExtendConfigureActivity activity,
                                   int size, String fileName, File file) {
        this.activity = activity;
        this.size = size;
        this.fileName = fileName;
        this.file = file;
    }

    public void onDownloadSize(int downloaded) {
        // Gives a whole percentage, for example size 2000 and downloaded 500 give 50000 / 2000 = 25.
        int s1 = (int) (downloaded * 100L / size);
        Log.i("FIL_MESSAGE", s1 + "% size = " + size + " download = " + downloaded);
        activity.setDownloadRatio(fileName, downloaded, size);
    }

    public void onDownloadSuccess(int size) {
        String dir = JSQLiteLoader.getDatabaseDir();
        File f1;
        // Any name other than the zikuInfo url is treated as the yuyin archive.
        if (fileName.equalsIgnoreCase(activity.zikuInfo.url)) {
            activity.handler.sendEmptyMessage(103);
            // Sets the existing database file aside before the archive is unpacked into its
            // directory.
            f1 = new File(JSQLiteLoader.getDatabasePath());
        } else {
            activity.handler.sendEmptyMessage(104);
            // Sets the existing ltz_py entry under the database directory aside before unpacking.
            f1 = new File(JSQLiteLoader.getDatabaseDir(), "ltz_py");
        }
        // What was set aside is removed once the archive is unpacked, and put back otherwise.
        File kept = new File(f1.getPath() + ".old");
        f1.renameTo(kept);
        try {
            JZipUtils.upZipFile(file, dir);
            // 删除临时文件
            file.delete();
            JFileUtils.deleteFile(kept.getPath());
            if (fileName.equalsIgnoreCase(activity.zikuInfo.url)) {
                // Points are spent only after a successful unpack; the failure branches below
                // charge nothing.
                PointsManager.getInstance(activity).spendPoints(
                        activity.zikuInfo.points);
                activity.handler.sendEmptyMessage(105);
            } else {
                PointsManager.getInstance(activity).spendPoints(
                        activity.yuyinInfo.points);
                activity.handler.sendEmptyMessage(106);
            }
        } catch (ZipException e) {
            Log.e("FIL_MESSAGE", e.toString());
            if (fileName.equalsIgnoreCase(activity.zikuInfo.url)) {
                activity.handler.sendEmptyMessage(107);
            } else {
                activity.handler.sendEmptyMessage(108);
            }
        } catch (IOException e) {
            Log.e("FIL_MESSAGE", e.toString());
            if (fileName.equalsIgnoreCase(activity.zikuInfo.url)) {
                activity.handler.sendEmptyMessage(107);
            } else {
                activity.handler.sendEmptyMessage(108);
            }
        } finally {
            if (kept.exists()) {
                JFileUtils.deleteFile(f1.getPath());
                kept.renameTo(f1);
            }
        }
    }

}
