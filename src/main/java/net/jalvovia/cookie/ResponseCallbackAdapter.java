/*
 * Routes a finished call back to its DecodeEntry. On failure the error goes to handleFailure and
 * nothing else runs. Otherwise the owner is marked active and connect starts, with a
 * ResponseCallback that wraps this adapter.
 */
package net.jalvovia.cookie;

final class ResponseCallbackAdapter extends ResponseCallback2 {
    final DecodeEntry owner;

    ResponseCallbackAdapter(DecodeEntry decodeEntry) {
        this.owner = decodeEntry;
    }

    @Override
    public final void invoke(CallHandle callHandle) {
        if (callHandle.hasFailure()) {
            this.owner.handleFailure(callHandle.getFailure());
            return;
        }
        this.owner.markActive(true);
        this.owner.connect(new ResponseCallback(this));
    }
}
