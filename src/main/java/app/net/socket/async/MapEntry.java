/*
 * Adapts an OperationRunner to AsyncOperation, so that running the operation invokes the runner's
 * runReceiveFrom step.
 */
package app.net.socket.async;

final class MapEntry extends AsyncSocket.AsyncOperation {
    private AsyncSocket.OperationRunner runner;

    MapEntry(AsyncSocket.AsyncResult asyncResult, AsyncSocket.OperationRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public final void run() {
        this.runner.runReceiveFrom();
    }
}
