package com.evvenix.base;

/**
 * Told each step of an advert's app download (11 started, 22 finished, 33 install started, ...),
 * so that its beacons can be reported.
 */
public interface DownloadReportListenner {
    void reportDownload(int type);
}
