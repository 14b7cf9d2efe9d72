/*
 * Forwards an event to the stored action, passing the stored parent instead of the sender, and
 * does nothing when the action is null.
 */
package net.jalvovia.cookie;

import app.arrays.Node2;

final class ChangeForwarder extends ResponseCallback2 {
    private CallHandle parent;
    private Node2 action;

    ChangeForwarder(CallHandle parent, Node2 action)   {
		super();
		this.parent = parent;
		this.action = action;
	}

    @Override
    public final void invoke(CallHandle sender) {
            if (this.action != null) {
                this.action.execute(this.parent);
            }
    }

}
