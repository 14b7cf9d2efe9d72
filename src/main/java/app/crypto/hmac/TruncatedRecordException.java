/*
 * Failure of the secure channel: a record or message that ends too early ("buffer underrun"), a
 * protocol version the server may not pick, a finished session used again. The alert code, when
 * given, is the TLS alert description to send to the peer (for example 70 for a protocol version
 * error, 80 for an internal error); without one it is 80.
 */
package app.crypto.hmac;

import app.arrays.SystemException;

public class TruncatedRecordException extends SystemException
{
    private final byte alert;

    public TruncatedRecordException(final String message)
    {
        this((byte) 80, message);
    }

    public TruncatedRecordException(final byte alert, final String message)
    {
        super(message);
        this.alert = alert;
    }

    /** The alert description the peer is told the session ends with. */
    public byte getAlert()
    {
        return this.alert;
    }
}
