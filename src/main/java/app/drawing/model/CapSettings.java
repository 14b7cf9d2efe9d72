/*
 * Pairs two raw bytes, spec and capAndJoin, with accessors that store them unchanged and a
 * toString that prints both through MessageFormat.formatInvariant.
 */
package app.drawing.model;

import app.array2.MessageFormat;

public class CapSettings {

    /** Gets. Sets. */
    private byte spec;

    /** Gets. Sets. */
    private byte capAndJoin;

    public final byte getCapAndJoin () {
        return capAndJoin;
    }

    public final byte getSpec () {
        return spec;
    }

    public final void setSpec (byte value) {
        spec = value;
    }

    public final void setCapAndJoin (byte value) {
        capAndJoin = value;
    }

    @Override
    public String toString () {
        return MessageFormat.formatInvariant ("[Spec: {0}, CapAndJoin: {1}]", spec, capAndJoin);
    }
}
