/*
 * Wraps a field member's field and slot and reports its name with a fixed prefix prepended. This
 * lets a base-type field stay distinct from a same-named field in a derived type.
 */
package app.cache;

import app.reflect.JavaFieldMember;

final class PrefixedMember extends JavaFieldMember {
    private String prefix;

    public PrefixedMember(final JavaFieldMember sourceField, final String prefix) {
        super(sourceField.getField(), sourceField.getSlot());
        this.prefix = prefix;
    }

    @Override
    public final String getName() {
        return this.prefix + super.getName();
    }
}
