// Stands in for ffmpeg-kit's ReturnCode under its shrunk name: a holds the program's exit code.
package r4;

public class j_2 {
    public final int a;

    public j_2(int value) {
        this.a = value;
    }

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
