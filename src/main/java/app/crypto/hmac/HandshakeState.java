/*
 * A TlsSession whose protected constructor always passes 0 to its superclass.
 */
package app.crypto.hmac;

public class HandshakeState extends TlsSession {
    protected HandshakeState() {
        super(0);
    }
}
