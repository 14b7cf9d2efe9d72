/*
 * Base for deferred fixups between a target record and a source record. Subclasses supply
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
    protected ObjectRecord target;
    protected ObjectRecord source;

    public FixupBase(final ObjectRecord objectToBeFixed, final ObjectRecord object) {
        this.target = objectToBeFixed;
        this.source = object;
    }

    protected abstract void applyFixup(final ReferenceResolver p0);

    public final boolean checkFixup(final ReferenceResolver resolver, final boolean bThrow) {
        if (this.target.isActive() && this.source.isReady()) {
            this.applyFixup(resolver);
            return true;
        }
        // With bThrow set, an unregistered target or source is an error. A registered source that
        // is not yet ready still just returns false.
        if (bThrow) {
            if (!this.target.isActive()) {
                throw new FontListener(StringUtils.concatObjects("An object with ID ", this.target.valueId, " was included in a fixup, but it has not been registered"));
            }
            if (!this.source.isActive()) {
                throw new FontListener(StringUtils.concatObjects("An object with ID ", this.source.valueId, " was included in a fixup, but it has not been registered"));
            }
            return false;
        } else {
            return false;
        }
    }
}
