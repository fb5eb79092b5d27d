// Stands in for Dagger's DoubleCheck.lazy under the other name the asset pack code uses.
package common;

public final class LazyProviders {
    private LazyProviders() {
    }

    public static <T> Lazy<T> lazy(Provider<T> provider) {
        return core.Providers.lazy(provider);
    }
}
