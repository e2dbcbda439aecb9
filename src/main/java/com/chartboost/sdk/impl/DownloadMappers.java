/*
 * Converts download records from the given manager into DownloadInfo values: either one record
 * looked up by id, or every record read through a cursor that getAllDownloads opens and closes
 * again.
 */
package com.chartboost.sdk.impl;

import com.google.android.exoplayer2.offline.c_2;
import com.google.android.exoplayer2.offline.d_2;
import com.google.android.exoplayer2.offline.h_2;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloadMappers {
  public static final DownloadInfo findDownload(h_2 manager, String id) {
    c_2 download = manager.f().f(id);
    return (download != null) ? DownloadConverter.convert(download) : null;
  }

  public static final List<DownloadInfo> readAll(d_2 cursor) {
    List<DownloadInfo> list = new ArrayList();
    while (cursor.moveToNext())
      list.add(DownloadConverter.convert(cursor.P()));
    return list;
  }

  public static final List<DownloadInfo> getAllDownloads(h_2 manager) {
    d_2 downloads = manager.f().c();
    try {
      return readAll(downloads);
    } finally {
      // Runs even when a conversion throws, so the cursor is closed on every exit path.
      downloads.close();
    }
  }

}
