// Stand-in for the ffmpeg library's runner: runs Debian's ffmpeg from the PATH instead of a bundled binary.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class e {
    private static final e instance = new e();
    private boolean running;

    public static e a(Context context) {
        return instance;
    }

    public void a(k handler) throws com.github.hiteshsondhi88.libffmpeg.a.b {
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            if (new File(dir, "ffmpeg").canExecute()) {
                handler.a();
                handler.c();
                handler.d();
                return;
            }
        }
        throw new com.github.hiteshsondhi88.libffmpeg.a.b("no ffmpeg on the PATH");
    }

    public synchronized void a(String[] args, final d handler) throws com.github.hiteshsondhi88.libffmpeg.a.a {
        if (running) {
            throw new com.github.hiteshsondhi88.libffmpeg.a.a("ffmpeg is already running");
        }
        running = true;
        final Handler main = new Handler(Looper.getMainLooper());
        final List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args));
        main.post(handler::a);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int code;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                process.getOutputStream().close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                for (String line; (line = reader.readLine()) != null; ) {
                    output.append(line).append('\n');
                    final String l = line;
                    main.post(() -> handler.b(l));
                }
                code = process.waitFor();
            } catch (IOException | InterruptedException ex) {
                output.append(ex).append('\n');
                code = -1;
            }
            final String result = output.toString();
            final boolean ok = code == 0;
            synchronized (e.this) {
                running = false;
            }
            main.post(() -> {
                if (ok) {
                    handler.a(result);
                } else {
                    handler.c(result);
                }
                handler.b();
            });
        }).start();
    }
}
