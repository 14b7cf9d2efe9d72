/*
 * Holds one AbstractKey in a public, mutable field.
 */
package font.table;

import app.arrays.EmptyValue;

final class KeyHolder extends EmptyValue {

    public AbstractKey key;

    public KeyHolder(final AbstractKey key) {
        this.key = key;
    }

}
