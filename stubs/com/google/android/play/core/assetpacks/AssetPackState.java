// Stands in for Play Core asset delivery (not served): AssetPackState: a pack's name, status, error and bytes; a() reads it from a session bundle.
package com.google.android.play.core.assetpacks;

import android.os.Bundle;

import config.Policy;

public final class AssetPackState {
    private final String name;
    private final int status;
    private final int errorCode;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;
    private final double transferProgress;

    private AssetPackState(String name, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload, double transferProgress) {
        this.name = name;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.transferProgress = transferProgress;
    }

    public static AssetPackState a(Bundle bundle, String name, Object packStateMap, Policy policy) {
        long downloaded = bundle.getLong("bytes_downloaded:" + name);
        long total = bundle.getLong("total_bytes_to_download:" + name);
        // Progress here is a fraction from 0 to 1 (50 of 200 bytes gives 0.25, and a total of 0
        // gives 0), while Play Core reports transferProgressPercentage as a whole percentage.
        return new AssetPackState(name, bundle.getInt("status:" + name), bundle.getInt("error_code:" + name),
                downloaded, total, total == 0 ? 0.0d : (double) downloaded / total);
    }

    public static AssetPackState b(String name, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload, double transferProgress) {
        return new AssetPackState(name, status, errorCode, bytesDownloaded, totalBytesToDownload, transferProgress);
    }

    public String e() {
        return name;
    }

    public int f() {
        return status;
    }

    public int errorCode() {
        return errorCode;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    public double transferProgress() {
        return transferProgress;
    }
}
