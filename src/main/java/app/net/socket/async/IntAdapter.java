/*
 * Registers this class with Integer when the class initializes; it cannot be instantiated.
 */
package app.net.socket.async;

import app.arrays.Adapter;

public final class IntAdapter extends Adapter {

    static {
        Adapter.register(new alphaPresent(IntAdapter.class, Integer.class));
    }

    private IntAdapter() {
        // Never invoked
    }

}
