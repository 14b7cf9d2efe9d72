/*
 * Adapts an OperationRunner to AsyncOperation, so that running the operation invokes the runner's
 * runReceive step; runReceive starts it to receive the rest of a partly filled request.
 */
package app.net.socket.async;

final class ValueNode extends AsyncSocket.AsyncOperation {
    private AsyncSocket.OperationRunner runner;

    ValueNode(AsyncSocket.OperationRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public final void run() {
        this.runner.runReceive();
    }
}
