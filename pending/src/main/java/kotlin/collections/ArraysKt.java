package kotlin.collections;

import java.util.Comparator;

import kotlin.SinceKotlin;

import kotlinx.coroutines.internal.s_2;

/**
 * Static forwarders to the Kotlin array helpers. Behaviour and exceptions are those of the
 * delegate.
 */
public final class ArraysKt extends ArraysKt___ArraysKt {
    private ArraysKt() {}

    public static boolean a(Object[] os, String s) {
        return ArraysKt___ArraysKt.contains(os, s);
    }

    @SinceKotlin(version = "1.3")
    public static void b(byte[] bs, byte[] bs1, int i, int i1, int i2) {
        ArraysKt___ArraysJvmKt.copyInto(bs, bs1, i, i1, i2);
    }

    @SinceKotlin(version = "1.3")
    public static void c(int[] is, int[] is1, int i, int i1, int i2) {
        ArraysKt___ArraysJvmKt.copyInto(is, is1, i, i1, i2);
    }

    @SinceKotlin(version = "1.3")
    public static void d(long[] ls, long[] ls1, int i, int i1, int i2) {
        ArraysKt___ArraysJvmKt.copyInto(ls, ls1, i, i1, i2);
    }

    @SinceKotlin(version = "1.3")
    public static void e(Object[] os, Object[] os1, int i, int i1, int i2) {
        ArraysKt___ArraysJvmKt.copyInto(os, os1, i, i1, i2);
    }

    @SinceKotlin(version = "1.3")
    public static void f(short[] ss, short[] ss1, int i, int i1, int i2) {
        ArraysKt___ArraysJvmKt.copyInto(ss, ss1, i, i1, i2);
    }

    public static void g(byte[] bs, byte[] bs1, int i, int i1) {
        ArraysKt___ArraysJvmKt.copyInto$default(bs, bs1, 0, i, i1, 2, null);
    }

    public static void h(float[] fs, float[] fs1) {
        ArraysKt___ArraysJvmKt.copyInto$default(fs, fs1, 0, 0, 6, 6, null);
    }

    /**
     * i1 is a default-argument mask, not an index. Parameters whose bits are set take their
     * defaults instead of the passed values.
     */
    public static void i(int[] is, int[] is1, int i, int i1) {
        ArraysKt___ArraysJvmKt.copyInto$default(is, is1, 0, 0, i, i1, null);
    }

    public static void j(Object[] os, Object[] os1, int i, int i1, int i2, int i3) {
        ArraysKt___ArraysJvmKt.copyInto$default(os, os1, i, i1, i2, i3, null);
    }

    public static void k(Object[] os, s_2 value) {
        ArraysKt___ArraysJvmKt.fill$default(os, value, 0, 0, 6, null);
    }

    public static String l(Object[] os, String s, int i) {
        return ArraysKt___ArraysKt.joinToString$default(os, s, null, null, 0, null, null, i, null);
    }

    public static void m(Object[] os, Comparator comparator, int i) {
        // Sorts only indices 0 until i; later elements keep their places.
        ArraysKt___ArraysJvmKt.sortWith(os, comparator, 0, i);
    }
}
