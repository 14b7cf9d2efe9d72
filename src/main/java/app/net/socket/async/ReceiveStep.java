/*
 * Adapts an OperationRunner to AsyncOperation, so that running the operation invokes the runner's
 * runReceive step.
 */
package app.net.socket.async;

final class ReceiveStep extends AsyncSocket.AsyncOperation {
    private AsyncSocket.OperationRunner runner;

    ReceiveStep(AsyncSocket socket, AsyncSocket.OperationRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public final void run() {
        this.runner.runReceive();
    }
}
