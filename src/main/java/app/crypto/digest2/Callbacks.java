/*
 * The key-generated event of RsaEngine: every Handler added to the engine's alphaPresent list is
 * invoked, in the order added, with the engine as sender once the engine has made a key pair.
 */
package app.crypto.digest2;

import app.arrays.EmptyValue;

public final class Callbacks {

    private Callbacks() {
    }

    public abstract static class Handler {
        public abstract void invoke(Object sender, EmptyValue args);
    }
}
