// Stands in for Dagger's DoubleCheck: a provider read once, on first use.
package core;

public final class Providers {
    private Providers() {
    }

    public static <T> Lazy<T> lazy(common.Provider<T> provider) {
        return new Lazy<T>() {
            private boolean done;
            private T value;

            @Override
            public synchronized T get() {
                if (!done) {
                    value = provider.get();
                    done = true;
                }
                return value;
            }
        };
    }
}
