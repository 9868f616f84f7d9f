// Stand-in for the ffmpeg library's load handler: told whether an ffmpeg binary can be run.
package com.github.hiteshsondhi88.libffmpeg;

public interface LoadBinaryResponseHandler {
    void onStart();

    void onFailure();

    void onSuccess();

    void onFinish();
}
