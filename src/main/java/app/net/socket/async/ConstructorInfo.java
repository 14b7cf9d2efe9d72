/*
 * Adapts an OperationRunner to AsyncOperation, so that running the operation invokes the runner's
 * runReceive step.
 */
package app.net.socket.async;

final class ConstructorInfo extends AsyncSocket.AsyncOperation {
    private AsyncSocket.OperationRunner runner;

    ConstructorInfo(AsyncSocket.AsyncResult asyncResult, AsyncSocket.OperationRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public final void run() {
        this.runner.runReceive();
    }
}
