package com.dradator.dict.charactersdict;

import com.dradator.common.engine.JSQLiteLoader;
import com.dradator.common.engine.MD5;

/**
 * Describes one downloadable package. needUpdate is computed once in setData and is not
 * refreshed afterwards.
 */
class ExtendZidianItem {
    final JExtendConfigureActivity activity;
    int points;
    int version;
    int zipSize;
    int unzipSize;
    int order;
    private String dbMd5;
    String zipMd5;
    String pubDate;
    String installDate;
    String url;
    boolean needUpdate;

    ExtendZidianItem(JExtendConfigureActivity activity) {
        this.activity = activity;
        points = 0;
        version = 0;
        zipSize = 0;
        unzipSize = 0;
        order = 0;
        dbMd5 = "";
        zipMd5 = "";
        // pubDate, installDate and url stay null until setData, while dbMd5 and zipMd5 start empty
        // and needUpdate starts false.
        pubDate = null;
        installDate = null;
        url = null;
    }

    public void setData(int points, int version,
                        int zipSize, int unzipSize, int order,
                        String dbMd5, String zipMd5, String pubDate,
                        String installDate, String url) {
        this.points = points;
        this.version = version;
        this.zipSize = zipSize;
        this.unzipSize = unzipSize;
        this.order = order;
        this.dbMd5 = dbMd5;
        this.zipMd5 = zipMd5;
        this.pubDate = pubDate;
        this.installDate = installDate;
        this.url = url;
        // Compares the expected checksum with the current database file's checksum, ignoring case;
        // any mismatch marks an update as needed. dbMd5 must be non-null here.
        this.needUpdate = !dbMd5.equalsIgnoreCase(
                MD5.md5sum(JSQLiteLoader.getDatabasePath()));
    }
}
