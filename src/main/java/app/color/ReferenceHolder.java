/*
 * Attaches a Cursor2 target to a Revision. The target starts as a new Cursor2 and is stored and
 * returned by reference.
 */
package app.color;

import app.codec.model.Cursor2;

public class ReferenceHolder extends Revision {
    private Cursor2 target = new Cursor2();

    public final Cursor2 getTarget() {
        return target;
    }

    public final void setTarget(Cursor2 cursor) {
        target = cursor;
    }
}
