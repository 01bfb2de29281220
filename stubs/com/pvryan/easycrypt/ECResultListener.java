// Stand-in for the easycrypt library's result callback, which is not served here.
package com.pvryan.easycrypt;

public interface ECResultListener {
    <T> void onSuccess(T result);

    void onFailure(String message, Exception e);

    void onProgress(int newBytes, long bytesProcessed, long totalBytes);
}
