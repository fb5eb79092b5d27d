// Stands in for ffmpeg-kit's FFmpegKitConfig (com.arthenica:ffmpeg-kit): instead of the native
// library, each command is handed to the host's `ffmpeg` / `ffprobe` programs (Debian packages)
// through ProcessBuilder. Only the members the app calls are here.
package com.arthenica.ffmpegkit;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FFmpegKitConfig {
    /** Ids handed out for "saf:<id>.<ext>" output paths. */
    public static final AtomicInteger a = new AtomicInteger(1);

    /** The content URIs registered for "saf:" paths, by id. */
    public static final Map<Integer, b_2> h = new ConcurrentHashMap<>();

    private static final Map<Long, StringBuilder> logs = new ConcurrentHashMap<>();
    private static final Map<Long, Process> running = new ConcurrentHashMap<>();

    /** A content URI that ffmpeg writes through a "saf:" path. */
    public static class b_2 {
        public final int a;
        public final Uri b;
        public final ContentResolver c;

        public b_2(int id, Uri uri, ContentResolver resolver) {
            this.a = id;
            this.b = uri;
            this.c = resolver;
        }
    }

    /** The arguments as one command line, for log messages. */
    public static String a(String[] arguments) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < arguments.length; i++) {
            if (i > 0) builder.append(' ');
            builder.append(arguments[i]);
        }
        return builder.toString();
    }

    /** Everything the program printed for this session. */
    public static String getLogs(long sessionId) {
        StringBuilder log = logs.get(sessionId);
        return log == null ? "" : log.toString();
    }

    /** Runs ffmpeg; returns its exit code (255 when it was cancelled). */
    public static int nativeFFmpegExecute(long sessionId, String[] arguments) {
        List<String> args = new ArrayList<>();
        List<File> safOutputs = new ArrayList<>();
        List<b_2> safTargets = new ArrayList<>();
        for (String argument : arguments) {
            if (argument.startsWith("saf:")) {
                String rest = argument.substring(4);
                int dot = rest.indexOf('.');
                int id = Integer.parseInt(dot >= 0 ? rest.substring(0, dot) : rest);
                String ext = dot >= 0 ? rest.substring(dot) : "";
                b_2 target = h.get(id);
                try {
                    File tmp = File.createTempFile("ffmpeg-saf-" + id + "-", ext);
                    safOutputs.add(tmp);
                    safTargets.add(target);
                    args.add(tmp.getAbsolutePath());
                } catch (Exception e) {
                    return 1;
                }
            } else {
                args.add(argument);
            }
        }
        args.add(0, "-y");
        int code = run("ffmpeg", sessionId, args);
        for (int i = 0; i < safOutputs.size(); i++) {
            File tmp = safOutputs.get(i);
            b_2 target = safTargets.get(i);
            if (code == 0) {
                if (target == null || tmp.length() <= 0) {
                    code = 1;
                } else {
                    try (InputStream in = new FileInputStream(tmp);
                         OutputStream out = target.c.openOutputStream(target.b)) {
                        if (out == null) throw new java.io.IOException("no stream for " + target.b);
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                    } catch (Exception e) {
                        log(sessionId, e.toString());
                        code = 1;
                    }
                }
            }
            tmp.delete();
        }
        return code;
    }

    /** Runs ffprobe; returns its exit code. Its json output is the session's log. */
    public static int nativeFFprobeExecute(long sessionId, String[] arguments) {
        List<String> args = new ArrayList<>();
        for (String argument : arguments) args.add(argument);
        return run("ffprobe", sessionId, args);
    }

    /** Stops the program of the session, or of every session for id 0. */
    public static void nativeFFmpegCancel(long sessionId) {
        for (Map.Entry<Long, Process> entry : running.entrySet()) {
            if (sessionId == 0L || entry.getKey() == sessionId) {
                entry.getValue().destroy();
            }
        }
    }

    private static int run(String program, long sessionId, List<String> args) {
        List<String> command = new ArrayList<>();
        command.add(program);
        command.addAll(args);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(program.equals("ffmpeg")).start();
            running.put(sessionId, process);
            byte[] output;
            try (InputStream in = process.getInputStream()) {
                output = in.readAllBytes();
            }
            int code = process.waitFor();
            log(sessionId, new String(output, StandardCharsets.UTF_8));
            return code;
        } catch (Exception e) {
            log(sessionId, e.toString());
            return 1;
        } finally {
            running.remove(sessionId);
        }
    }

    private static void log(long sessionId, String text) {
        logs.computeIfAbsent(sessionId, k -> new StringBuilder()).append(text);
    }
}
