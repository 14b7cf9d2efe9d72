/*
 * Base for deferred fixups between an owner record and the target record it needs. Subclasses supply
 * applyFixup, and checkFixup decides whether it may run yet.
 */
package app.cache;

import app.array2.StringUtils;
import app.errors.serialization.FontListener;

abstract class FixupBase {
    /**
     * Links to neighbouring fixups; nothing in this class reads them.
     */
    public FixupBase next;
    public FixupBase previous;
    /** The record whose object gets the value. */
    protected ObjectRecord owner;
    /** The record whose object is the value; the fixup waits until it is complete. */
    protected ObjectRecord target;

    public FixupBase(final ObjectRecord objectToBeFixed, final ObjectRecord object) {
        this.owner = objectToBeFixed;
        this.target = object;
    }

    protected abstract void applyFixup(final ReferenceResolver resolver);

    public final boolean checkFixup(final ReferenceResolver resolver, final boolean bThrow) {
        if (this.owner.isActive() && !this.target.isIncomplete()) {
            this.applyFixup(resolver);
            return true;
        }
        // With bThrow set, an unregistered owner or target is an error. A registered target that
        // is not yet ready still just returns false.
        if (bThrow) {
            if (!this.owner.isActive()) {
                throw new FontListener(StringUtils.concatObjects("An object with ID ", this.owner.valueId, " was included in a fixup, but it has not been registered"));
            }
            if (!this.target.isActive()) {
                throw new FontListener(StringUtils.concatObjects("An object with ID ", this.target.valueId, " was included in a fixup, but it has not been registered"));
            }
            return false;
        } else {
            return false;
        }
    }
}
