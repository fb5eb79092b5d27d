// Stands in for ffmpeg-kit's MediaInformation under its shrunk name: a is ffprobe's json output.
package r4;

import org.json.JSONObject;

public class f {
    public final JSONObject a;

    public f(JSONObject json) {
        this.a = json;
    }

    /** Parses ffprobe's json output; null when it is not json. */
    public static f a(String output) {
        try {
            return new f(new JSONObject(output));
        } catch (Exception e) {
            return null;
        }
    }
}
