// Stands in for Dagger's DelegateFactory: a provider whose delegate is set after it is built.
package core;

public final class DelegatingProvider<T> implements Provider<T> {
    private Provider<T> delegate;

    public void setDelegate(Provider<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        if (delegate == null) {
            throw new IllegalStateException();
        }
        return delegate.get();
    }
}
