// Stands in for Dagger's Lazy as the asset pack component names it.
package core;

public interface Lazy<T> extends common.Lazy<T> {
}
