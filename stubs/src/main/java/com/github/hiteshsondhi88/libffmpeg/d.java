// Stand-in for the ffmpeg library's run handler: a() onStart, b(line) onProgress, a(output) onSuccess, c(output) onFailure, b() onFinish.
package com.github.hiteshsondhi88.libffmpeg;

public interface d {
    void a();

    void b(String line);

    void a(String output);

    void c(String output);

    void b();
}
