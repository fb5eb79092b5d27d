// Stands in for Dagger's InstanceFactory: a provider of one fixed instance.
package common;

public final class InstanceProvider<T> implements Provider<T> {
    private final T instance;

    public InstanceProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
