/*
 * Adapts an OperationRunner to AsyncOperation, so that running the operation invokes the runner's
 * runAsync step.
 */
package app.net.socket.async;

final class BlockCore extends AsyncSocket.AsyncOperation {
    private AsyncSocket.OperationRunner runner;

    BlockCore(AsyncSocket.OperationRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public final void run() {
        this.runner.runSendTo();
    }
}
