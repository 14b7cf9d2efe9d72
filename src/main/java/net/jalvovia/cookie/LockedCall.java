/*
 * Adapts a client and a force flag into an AddressMatcher whose invoke hands the handle to
 * ReadSession.tryCall.
 */
package net.jalvovia.cookie;

final class LockedCall extends AddressMatcher {
	private ReadSession client;
	private boolean force;

	LockedCall(ReadSession client, boolean force) {
		super();
		this.client = client;
		this.force = force;
	}

	@Override
	public final boolean invoke(CallHandle context) {
		return ReadSession.tryCall(client, context, force);
	}
	
}
