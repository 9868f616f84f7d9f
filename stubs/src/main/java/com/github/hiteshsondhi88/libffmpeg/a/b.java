// Stand-in for the ffmpeg library's "ffmpeg not supported" exception.
package com.github.hiteshsondhi88.libffmpeg.a;

public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
