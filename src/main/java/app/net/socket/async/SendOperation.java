/*
 * Asynchronous operation whose run step hands off to the shared runner's send routine.
 */
package app.net.socket.async;

final class SendOperation extends AsyncSocket.AsyncOperation
{
    private AsyncSocket.OperationRunner runner;

    SendOperation(AsyncSocket.AsyncResult result, AsyncSocket.OperationRunner runner)
    {
        this.runner = runner;
    }

    @Override
    public final void run()
    {
        runner.runSend();
    }

}
