// Stand-in for the ffmpeg library's load handler: a() onStart, b() onFailure, c() onSuccess, d() onFinish.
package com.github.hiteshsondhi88.libffmpeg;

public interface k {
    void a();

    void b();

    void c();

    void d();
}
