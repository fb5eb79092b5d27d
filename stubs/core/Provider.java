// Stands in for the Dagger Provider the bundled asset pack component implements.
package core;

public interface Provider<T> extends common.Provider<T> {
    T get();
}
