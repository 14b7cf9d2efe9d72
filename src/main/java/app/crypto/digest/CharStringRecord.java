/*
 * An event handler that hands its sender and argument, with its owning DigestSigner, to
 * DigestSigner.onKeyGenerated, which stores a newly generated key.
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
        DigestSigner.onKeyGenerated(owner, sender, e);
    }
}
