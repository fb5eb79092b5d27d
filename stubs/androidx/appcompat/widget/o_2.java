// Stands in for the shrunk string-building helper the asset pack code calls under this name.
package androidx.appcompat.widget;

public final class o_2 {
    private o_2() {
    }

    public static String i(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
