/*
 * Carries per-request settings in public fields plus a body and an integer state. setState is
 * synchronized and treats 4 as terminal: once the state is 4, any attempt to change it throws
 * WebException "Aborted". The body constructor leaves the state at its default 0.
 */
package app.http.codec;

import app.errors.web.WebException;
import app.file.ByteStream;
import app.array2.Version;

final class RequestState
{
    public final NegotiationRequest getBody()
    {
        return _body;
    }
    public RequestState() {
        _state = 0;
    }

    public RequestState(NegotiationRequest body) {
        _body = body;
    }

    public final void setState(int value)
    {
        synchronized (this)
        {
            // Setting 4 again while already in state 4 is allowed; only leaving it throws.
            if (_state == 4 && value != 4)
            {
                throw new WebException("Aborted", 6);
            }

            _state = value;
        }
    }

    public final int getState()
    {

        return this._state;
    }

    public ByteStream filter;
    public PropertyBase handler;
    public String[] headers;
    public int port;
    public Version protocol;
    public String url;
    public Version response;

    private NegotiationRequest _body;
    private int _state;
    public final void setBody(NegotiationRequest body)
    {
        _body = body;
    }
}
