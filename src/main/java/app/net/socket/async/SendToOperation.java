/*
 * Asynchronous operation whose run step hands off to the shared runner's send-to routine.
 */
package app.net.socket.async;

final class SendToOperation extends AsyncSocket.AsyncOperation
{
    private AsyncSocket.OperationRunner runner;

    SendToOperation(AsyncSocket.AsyncResult result, AsyncSocket.OperationRunner runner)
    {
        this.runner = runner;
    }

    @Override
    public final void run()
    {
        runner.runSendTo();
    }

}
