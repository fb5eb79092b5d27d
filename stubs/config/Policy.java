// Stands in for Play Core asset delivery (not served): the pack state policy; only the default exists.
package config;

public final class Policy {
    public static final Policy DEFAULT = new Policy();

    private Policy() {
    }
}
