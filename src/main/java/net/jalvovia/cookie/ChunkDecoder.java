/*
 * A Node2 step that starts a read through the owner's owner and reports the outcome to the owner's
 * responder.
 */
package net.jalvovia.cookie;

import app.arrays.ElementHandle;
import app.arrays.Node2;
import app.arrays.SystemException;

final class ChunkDecoder extends Node2 {
    private PayloadWriter owner;
    
    ChunkDecoder(PayloadWriter owner) {
        this.owner = owner;
    }
    
    @Override
    public final void execute(ElementHandle state) {
        try {
            // The beginRead result is stored in pendingResult before finish runs; a
            // SystemException from beginRead goes to fail instead.
            owner.owner.pendingResult = owner.owner.pushState.beginRead(owner.owner.getEnumValue, false, state);
            owner.responder.finish(false);
        }
        catch (SystemException ex) {
            owner.responder.fail(false, ex);
        }
    }
}
