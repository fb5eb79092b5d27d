package kotlin.collections;

import com.appsflyer.internal.AFc1qSDK$5;

import items.ItemList;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.ExperimentalStdlibApi;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;

import sorting.SortKey;

/**
 * Static forwarders to the Kotlin collection helpers. Behaviour and exceptions are those of the
 * delegate.
 */
public final class CollectionsKt extends CollectionsKt___CollectionsKt {
    private CollectionsKt() {}

    public static void a(ArrayList list, Object[] os) {
        CollectionsKt__MutableCollectionsKt.addAll(list, os);
    }

    public static void b(Collection collection, Iterable iterable) {
        CollectionsKt__MutableCollectionsKt.addAll(collection, iterable);
    }

    public static int c(List list, SortKey key) {
        // Searches the whole list, which must be sorted by the key's natural order. A miss returns
        // -(insertion point) - 1.
        return CollectionsKt__CollectionsKt.binarySearch$default(list, key, 0, 0, 6, null);
    }

    @PublishedApi
    public static int d(Iterable iterable) {
        // Gives a capacity hint: a Collection's size, otherwise 10.
        return CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, 10);
    }

    public static boolean e(Iterable iterable, Serializable serializable) {
        return CollectionsKt___CollectionsKt.contains(iterable, serializable);
    }

    public static List f(List list) {
        // Returns a new list without the last element; an empty list gives an empty list.
        return CollectionsKt___CollectionsKt.dropLast(list, 1);
    }

    public static Appendable g(ArrayList list, StringBuilder builder) {
        // Mask 124 leaves prefix, postfix, limit and transform at their defaults, so [a, b]
        // appends "a\nb".
        return CollectionsKt___CollectionsKt.joinTo$default(list, builder, "\n", null, null, 0, null, null, 124, null);
    }

    public static String h(Iterable iterable, String s, String s1, String s2, AFc1qSDK$5 transform, int i) {
        return CollectionsKt___CollectionsKt.joinToString$default(iterable, s, s1, s2, 0, null, transform, i, null);
    }

    public static Object i(ItemList items) {
        // Returns null when the list is empty.
        return CollectionsKt___CollectionsKt.lastOrNull(items);
    }

    @SinceKotlin(version = "1.4")
    public static Comparable j(ArrayList list) {
        // Returns null when the list is empty.
        return CollectionsKt___CollectionsKt.minOrNull(list);
    }

    public static List k(ArrayList list) {
        // Size 0 gives the shared empty list and size 1 a single-element list; larger lists are
        // returned as is.
        return CollectionsKt__CollectionsKt.optimizeReadOnlyList(list);
    }

    public static List l(Collection collection, IOException e) {
        return CollectionsKt___CollectionsKt.plus(collection, e);
    }

    @SinceKotlin(version = "1.4")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    public static void m(ArrayList list) {
        // Throws NoSuchElementException on an empty list.
        CollectionsKt__MutableCollectionsKt.removeLast(list);
    }

    public static void n(ArrayList list, Comparator comparator) {
        CollectionsKt__MutableCollectionsJVMKt.sortWith(list, comparator);
    }

    public static Set o(java.util.AbstractCollection collection) {
        return CollectionsKt___CollectionsKt.toSet(collection);
    }

    public static List p(Iterable iterable, ArrayList list) {
        // Pairs stop at the shorter of the two inputs.
        return CollectionsKt___CollectionsKt.zip(iterable, list);
    }
}
