/*
 * An event handler that ignores its sender and argument and only asks its owning DigestSigner to
 * flush its keyset.
 */
package app.crypto.digest;

import app.arrays.EmptyValue;
import app.crypto.digest2.SignatureEngine;

final class CharStringRecord extends SignatureEngine.EventHandler {

    private DigestSigner owner;

    CharStringRecord(DigestSigner owner) {
        this.owner = owner;
    }

    @Override
    public final void invoke(Object sender, EmptyValue e) {
        owner.flushKeyset();
    }
}
