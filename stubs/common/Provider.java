// Stands in for the Dagger Provider under the other name the asset pack code uses.
package common;

public interface Provider<T> {
    T get();
}
