/*
 * Stores one MemoryScope. getValue returns MemoryScope.ROOT while nothing is stored or null was
 * set, so callers never get null.
 */
package app.cache.array;

/**
 * Holds a memory scope; falls back to the root scope when none is set.
 */
public class ScopeHolder implements Holder {

    private MemoryScope value;

    @Override
    public final void setValue(MemoryScope value) {
        this.value = value;
    }

    @Override
    public final MemoryScope getValue() {
        MemoryScope scope = value;
        if (scope != null) {
            return scope;
        }
        return MemoryScope.ROOT;
    }
}
