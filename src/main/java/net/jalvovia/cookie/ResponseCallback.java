/*
 * On completion, it forwards any failure to DecodeEntry.fail. Otherwise, it finishes and flushes
 * the owner's writer, when there is one, with the canceled flag and pending state. It then clears
 * the pending state.
 */
package net.jalvovia.cookie;

final class ResponseCallback extends ResponseCallback2 {
	private ResponseCallbackAdapter owner;


	ResponseCallback(ResponseCallbackAdapter definitionflags) {
		super();
		this.owner = definitionflags;
	}

	@Override
	public final void invoke(CallHandle task) {
		if( task.hasFailure() ) {
			DecodeEntry.fail(owner.owner, task.getFailure());
			return;
		}
		if( owner.owner.writer != null ) {
			owner.owner.writer.completeWithStream(task.isCanceled(), owner.owner.pendingState);
			owner.owner.writer.notifyNow();
			DecodeEntry.setPending(owner.owner, null);
		}
	}
}
