/*
 * Forwards every element handle the Node2 callback receives straight to its ReadSession's
 * handleElement, and keeps no other state.
 */
package net.jalvovia.cookie;

import app.arrays.ElementHandle;
import app.arrays.Node2;

final class WriteCallbackAdapter extends Node2 {
    private ReadSession owner;

    WriteCallbackAdapter(ReadSession readSession) {
        this.owner = readSession;
    }

    @Override
    public final void execute(ElementHandle elementHandle) {
        this.owner.handleElement(elementHandle);
    }
}
