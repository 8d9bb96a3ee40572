package com.dradator.dict.charactersdict;

import com.dradator.common.engine.JSQLiteLoader;
import com.dradator.common.engine.MD5;

/**
 * Describes one downloadable package. updateNeeded is computed once in setData and is not
 * refreshed afterwards.
 */
class ExtendZidianItem {
    final JExtendConfigureActivity activity;
    int points;
    private int version;
    int zipSize;
    int unzipSize;
    int order;
    private String dbMd5;
    String label;
    String extra;
    String url;
    String archiveName;
    boolean updateNeeded;

    ExtendZidianItem(JExtendConfigureActivity activity) {
        this.activity = activity;
        points = 0;
        version = 0;
        zipSize = 0;
        unzipSize = 0;
        order = 0;
        dbMd5 = "";
        label = "";
        // extra, url and archiveName stay null until setData, while dbMd5 and label start empty
        // and updateNeeded starts false.
        extra = null;
        url = null;
        archiveName = null;
    }

    public void setData(int points, int version,
                        int zipSize, int unzipSize, int order,
                        String dbMd5, String label, String extra,
                        String url, String archiveName) {
        this.points = points;
        this.version = version;
        this.zipSize = zipSize;
        this.unzipSize = unzipSize;
        this.order = order;
        this.dbMd5 = dbMd5;
        this.label = label;
        this.extra = extra;
        this.url = url;
        this.archiveName = archiveName;
        // Compares the expected checksum with the current database file's checksum, ignoring case;
        // any mismatch marks an update as needed. dbMd5 must be non-null here.
        this.updateNeeded = !dbMd5.equalsIgnoreCase(
                MD5.md5sum(JSQLiteLoader.getDatabasePath()));
    }
}
