/*
 * Binds an AsyncSocket.AsyncOperation to an AsyncTask: the blocking call, callback and state go to
 * the AsyncTask constructor, and execute runs the stored operation.
 */
package app.net.socket.async;

import app.arrays.Node2;
import app.arrays.OperationResult;
import app.net.task.AsyncTask;

final class BitReader extends AsyncTask {
    private AsyncSocket.AsyncOperation operation;

    BitReader(AsyncSocket.AsyncOperation operation, OperationResult blockCall, Node2 callback, Object state) {
        super(blockCall, callback, state);
        this.operation = operation;
    }

    @Override
    public final void execute() {
        this.operation.run();
    }
}
