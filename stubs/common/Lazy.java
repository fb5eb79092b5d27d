// Stands in for Dagger's Lazy.
package common;

public interface Lazy<T> {
    T get();
}
