// Stands in for ffmpeg-kit's session (MediaInformationSession / FFmpegSession) under its shrunk
// name: a session id, start and end times, the arguments, state, return code, failure text and
// parsed media information.
package r4;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class g_2 {
    private static final AtomicLong ids = new AtomicLong(1);

    public final long a;
    public Date b;
    public Date c;
    public Date d;
    public final String[] e;
    /** 1 created, 2 running, 3 failed, 4 completed. */
    public int h;
    public j_2 i;
    public String j;
    public f m;

    public g_2(String[] arguments) {
        this.a = ids.getAndIncrement();
        this.b = new Date();
        this.e = arguments;
        this.h = 1;
    }

    /** All output the program printed. */
    public String e() {
        return FFmpegKitConfig.getLogs(a);
    }
}
