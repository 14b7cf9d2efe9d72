package app.http.codec;

import app.array2.Marker2;
import app.array2.TypedHandler;

/**
 * Decrements the active call count of a connection when notified.
 */

final class RequestReleaser extends TypedHandler
{
    private ClientConnection request;

    RequestReleaser(ClientConnection request) {
        this.request = request;
    }

    @Override
    public final void handle( Object sender, Marker2 e )
    {
        request.activeCalls--;
    }
}
