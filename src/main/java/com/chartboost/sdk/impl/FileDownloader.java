/*
 * Declares file operations keyed by URL: mapping a URL to a local file, downloading, moving,
 * copying, deleting, reading and purging old files. Most methods take a Kotlin Continuation and
 * return Object, which is how Kotlin suspend functions appear to Java callers.
 */
package com.chartboost.sdk.impl;

import java.io.File;
import java.net.URL;

import kotlin.coroutines.Continuation;

public interface FileDownloader {

    File getFileForUrl(URL url);

    Object downloadFile(URL url, Continuation continuation);

    Object loadAll(Continuation continuation);

    boolean isExpired(long time);

    Object downloadWithRequest(URL url, Request2 networkRequest, Continuation continuation);

    File getCacheDir();

    File getChildFile(File file);

    Object moveFile(File file, File file2, Continuation continuation);

    Object deleteFile(File file, Continuation continuation);

    Object copyFile(File file, File file2, Continuation continuation);

    Object readFile(File file, Continuation continuation);

    Object fetchUrl(URL url, Continuation continuation);

    Object purgeOld(Continuation continuation);
}
