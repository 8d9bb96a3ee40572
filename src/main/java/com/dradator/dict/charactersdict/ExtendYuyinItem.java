/*
 * Holds one voice-pack description for the extension screen. setData copies the server's fields
 * and derives needUpdate from the local disk, never from the version number.
 */
package com.dradator.dict.charactersdict;

import com.dradator.common.engine.JSQLiteLoader;

import java.io.File;

/**
 * Describes the downloadable voice pack, the twin of ExtendZidianItem. No installed version is
 * recorded, so needUpdate only tells whether the ltz_py folder is missing.
 */
class ExtendYuyinItem {

    final JExtendConfigureActivity activity;
    int points;
    int version;
    int zipSize;
    int unzipSize;
    int mp3Count;
    String md5;
    String pubDate;
    String installDate;
    String url;
    boolean needUpdate;

    ExtendYuyinItem(JExtendConfigureActivity activity) {
        this.activity = activity;
        // md5 starts non-null, so reading it before setData does not give null.
        md5 = "";
    }

    public void setData(int points, int version, int zipSize, int unzipSize, int mp3Count,
                        String md5, String pubDate, String installDate, String url) {
        this.points = points;
        this.version = version;
        this.zipSize = zipSize;
        this.unzipSize = unzipSize;
        this.mp3Count = mp3Count;
        this.md5 = md5;
        this.pubDate = pubDate;
        this.installDate = installDate;
        this.url = url;
        // Recomputed on every setData call: true whenever the database folder has no ltz_py
        // directory; a plain file named ltz_py also counts as missing.
        this.needUpdate = !new File(JSQLiteLoader.getDatabaseDir(), "ltz_py").isDirectory();
    }
}
