/*
 * Adapts an OperationRunner to AsyncOperation, so that running the operation invokes the runner's
 * runSend step.
 */
package app.net.socket.async;

final class DecodeEntry extends AsyncSocket.AsyncOperation {
    private AsyncSocket.OperationRunner runner;

    DecodeEntry(AsyncSocket socket, AsyncSocket.OperationRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public final void run() {
        this.runner.runSend();
    }
}
