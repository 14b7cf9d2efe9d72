/*
 * A Node2 whose execute passes each callback, together with the ReadSession given at construction,
 * to ReadSession.dispatch.
 */
package net.jalvovia.cookie;

import app.arrays.ElementHandle;
import app.arrays.Node2;

final class ChannelListener extends Node2
{
	private ReadSession session;
	
	ChannelListener(ReadSession readSession)
	{
		this.session = readSession;
	}
	
	@Override
	public final void execute(ElementHandle callback)
	{
		// Hand the callback to the session's dispatch method.
		ReadSession.dispatch(session, callback);
	}
}
