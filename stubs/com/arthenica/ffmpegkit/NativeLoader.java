// Stands in for ffmpeg-kit's NativeLoader: the native libraries (c++_shared, avutil, swscale,
// swresample, avcodec, avformat, avfilter, avdevice, ffmpegkit, ffmpegkit_abidetect) are replaced
// by the host's `ffmpeg` and `ffprobe` programs, so loading checks that those can run.
package com.arthenica.ffmpegkit;

public class NativeLoader {
    private static volatile Boolean available;

    /** Throws UnsatisfiedLinkError when the host has no ffmpeg / ffprobe to run. */
    public static void loadFFmpegKit() {
        if (available == null) {
            available = canRun("ffmpeg") && canRun("ffprobe");
        }
        if (!available) {
            throw new UnsatisfiedLinkError("ffmpeg / ffprobe programs not found");
        }
    }

    private static boolean canRun(String program) {
        try {
            Process process = new ProcessBuilder(program, "-version").redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
