// Stands in for ffmpeg-kit's Exceptions helper under its shrunk name.
package t4;

import java.io.PrintWriter;
import java.io.StringWriter;

public class a_2 {
    /** The stack trace as text. */
    public static String a(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
