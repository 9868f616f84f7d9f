// Stand-in for the ffmpeg library's run handler: called on the main thread as ffmpeg starts, prints each line and ends.
package com.github.hiteshsondhi88.libffmpeg;

public interface ExecuteBinaryResponseHandler {
    void onStart();

    void onProgress(String line);

    void onSuccess(String output);

    void onFailure(String output);

    void onFinish();
}
