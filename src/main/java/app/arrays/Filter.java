/*
 * A test on one item. Filters name the test accept or matches and implement one of the two; each
 * name runs the one the filter implements.
 */
package app.arrays;

public abstract class Filter<T> {
    public boolean accept(Object item) {
        return (Boolean) MethodAliases.call1(this, Filter.class, "accept", Object.class, item, "accept", "matches");
    }

    public boolean matches(Object item) {
        return (Boolean) MethodAliases.call1(this, Filter.class, "matches", Object.class, item, "accept", "matches");
    }
}
