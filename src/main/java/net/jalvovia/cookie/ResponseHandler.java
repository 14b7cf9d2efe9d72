/*
 * Completion callback that reports a DecodeEntry's outcome to an AsyncOperation listener. A failed
 * handle finishes the listener with the handle's failure. A completed entry finishes the listener
 * with its pending value or its stored error, releasing the listener each time. Otherwise an entry
 * not yet in progress is marked so, its count is reset, and a freshly created handler acquires the
 * connection for the entry's key.
 */
package net.jalvovia.cookie;

import app.arrays.SystemException;

final class ResponseHandler extends ResponseCallback2 {
	private DecodeEntry owner;
	private AsyncOperation listener;

	ResponseHandler(DecodeEntry owner, AsyncOperation listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void invoke(CallHandle handle) {
		// The handle's cancel flag is what gets forwarded to the listener as the
		// completed-synchronously argument.
		boolean completedSynchronously = handle.isCanceled();
		if (!handle.hasFailure()) {
			if (this.owner.completed) {
				SystemException error = this.owner.failure;
				// A pending value with no error begins the listener with that value; with an error
				// it finishes instead. Either way the listener is released and nothing else runs.
				if (this.owner.pending != null) {
					if (error == null) {
						this.listener.completeWithResponse(completedSynchronously,
								this.owner.pending);

						this.listener.notifyNow();
						return;
					}

					this.listener.finish(completedSynchronously, error);
					this.listener.notifyNow();
					return;
				}

				if (error != null) {
					this.listener.finish(completedSynchronously, error);
					this.listener.notifyNow();
					return;
				}

			}

			// A completed entry with neither pending value nor error falls through to here. The
			// inProgress guard keeps the handler from being created and acquiring a connection
			// twice.
			if (!this.owner.inProgress) {
				DecodeEntry.setInProgress(this.owner, true);
				DecodeEntry.setCount(this.owner, 0);
				this.owner.handler = this.owner.createHandler();
				this.owner.connection = this.owner.handler.acquire(this.owner,
						this.owner.key);

			}

		} else {
			this.listener.finish(completedSynchronously, handle.getFailure());
			this.listener.notifyNow();
		}

	}
}
