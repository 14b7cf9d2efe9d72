/*
 * A Node2 step that starts a read through the owner's owner and reports the outcome to the owner's
 * responder.
 */
package net.jalvovia.cookie;

import app.arrays.ElementHandle;
import app.arrays.Node2;
import app.arrays.SystemException;

final class ChunkDecoder extends Node2 {
    private Annotation2 owner;
    
    ChunkDecoder(Annotation2 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void execute(ElementHandle state) {
        try {
            // The beginRead result is stored in dataReady before settle runs; a
            // SystemException from beginRead goes to finish instead.
            owner.session.dataReady = owner.session.connection.beginRead(owner.session.request, false, state);
            owner.engine.settle(false);
        }
        catch (SystemException ex) {
            owner.engine.finish(false, ex);
        }
    }
}
