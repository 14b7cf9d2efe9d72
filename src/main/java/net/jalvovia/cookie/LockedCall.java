/*
 * Adapts a client and a force flag into an AddressMatcher whose invoke hands the handle to
 * StringResources.tryCall.
 */
package net.jalvovia.cookie;

final class LockedCall extends AddressMatcher {
	private StringResources client;
	private boolean force;

	LockedCall(StringResources client, boolean force) {
		super();
		this.client = client;
		this.force = force;
	}

	@Override
	public final boolean invoke(CallHandle context) {
		return StringResources.tryCall(client, context, force);
	}
	
}
