/*
 * The idle-check timer callback of a ClientConnection: each tick hands the connection and the
 * timer state to ClientConnection.onIdleCheck.
 */
package app.http.codec;

import thread.scheduling.ObjectCallback;

final class PdfFont extends ObjectCallback {
	private final ClientConnection connection;

	PdfFont(ClientConnection connection) {
		this.connection = connection;
	}

	@Override
	public void call(Object state) {
		ClientConnection.onIdleCheck(connection, state);
	}
}
