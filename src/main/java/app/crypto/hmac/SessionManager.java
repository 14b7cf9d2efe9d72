/*
 * The client side of a secure stream (see AbstractValue for the record layer). It creates the
 * client session (EndOfStreamException, offering TLS 1.0) for the target host and the
 * client record layer (HandshakeRecordLayer) on the inner stream, and drives the handshake: the
 * client hello; the server's messages up to its hello done; the client's certificate when asked
 * for, key exchange, ChangeCipherSpec and Finished, written at once; then the server's
 * ChangeCipherSpec and Finished. When the server resumes a cached session its ChangeCipherSpec and
 * Finished follow its hello at once, and the client's come after them. Each flight is one write
 * that dispatch takes back, and each record read comes back through access$5900.
 * The certificate decisions stay with the session's callbacks: chain judges the server's
 * certificate after the engine's own trust check (its failures come as error codes), selection
 * would pick a client certificate and handler its private key; the engine sends no client
 * certificate, so these two are kept but not asked.
 */
package app.crypto.hmac;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.ElementHandle;
import app.cert.path.CertificateWrapper;

public class SessionManager extends AbstractValue
{
    /** The steps of the handshake, in order; a resumed session goes from SERVER_HELLO to RESUMED. */
    private static final int START = 0;
    private static final int SERVER_HELLO = 1;
    private static final int SERVER_FINISHED = 2;
    private static final int RESUMED = 3;
    private static final int DONE = 4;

    FontSet handler;
    SuiteFilter chain;
    private ValueNode selection;

    private final String targetHost;
    private final core.internal.engine.pdf.runtime.system.security.cryptography.x509.AbstractValue clientCertificates;
    private CertificateWrapper serverCertificate;
    private int state = START;
    /** The client's ChangeCipherSpec of a resumed session, built before its keys take over. */
    private byte[] changeCipherSpec;

    public SessionManager(AsyncStream innerStream, String targetHost,
            core.internal.engine.pdf.runtime.system.security.cryptography.x509.AbstractValue clientCertificates)
    {
        super(innerStream);
        this.targetHost = targetHost;
        this.clientCertificates = clientCertificates;
        this.handler = new NullSessionFactory(this);
        this.selection = new NullSessionFactory3(this);
        EndOfStreamException session = new EndOfStreamException(0xc0);
        session.getHandshakeHash().setName(targetHost);
        session.setClientStream(this);
        this.context = session;
        this.protocol = new HandshakeRecordLayer(innerStream, session);
    }

    /** Adds a key selector; every selector is asked and the last one's key is used. */
    public void addPrivateKeySelection(FontSet selector)
    {
        FontSet previous = this.handler;
        ConnectionInitializer list = new ConnectionInitializer(this);
        list.add2(previous);
        list.add2(selector);
    }

    /** Adds a server certificate check; every check runs and the last one decides. */
    public void addServerCertValidation(SuiteFilter filter)
    {
        SuiteFilter previous = this.chain;
        StateInitializer list = new StateInitializer(this);
        if (previous != null)
            list.add2(previous);
        list.add2(filter);
    }

    public void setClientCertSelection(ValueNode selection)
    {
        this.selection = selection;
    }

    public CertificateWrapper getServerCertificate()
    {
        return this.serverCertificate;
    }

    /**
     * Judges the server's end certificate once the engine's trust check has run; errors holds its
     * failures as error codes, none when the certificate is trusted. Without chain a certificate
     * with any error is refused.
     */
    public boolean acceptServerCertificate(CertificateWrapper certificate, int[] errors)
    {
        this.serverCertificate = certificate;
        return this.chain == null ? errors.length == 0 : this.chain.accepts(certificate, errors);
    }

    /** Drives the handshake until it needs the peer or ends; the I/O callbacks call it again. */
    @Override
    protected void step()
    {
        switch (this.state)
        {
            case START:
                this.state = SERVER_HELLO;
                this.send(this.protocol.encodeHandshake((byte) 1));
                return;
            case SERVER_HELLO:
                if (this.context.getSessionResumed())
                {
                    // The server goes on with the cached keys: they take over once its
                    // ChangeCipherSpec comes, and this side's after its Finished.
                    this.changeCipherSpec = this.protocol.encryptRecord((byte) 20, new byte[] {1}, 0, 1);
                    this.activateKeys();
                    this.state = RESUMED;
                    this.step();
                }
                else if (this.context.getCompressionMethod() == 14)
                {
                    this.state = SERVER_FINISHED;
                    this.sendClientFlight();
                }
                else
                    this.beginReceiveRecord();
                return;
            case RESUMED:
                if (this.context.getConnectionState() != 2)
                {
                    this.beginReceiveRecord();
                    return;
                }
                this.state = DONE;
                byte[] finished = this.protocol.encodeHandshake((byte) 20);
                byte[] flight = new byte[this.changeCipherSpec.length + finished.length];
                System.arraycopy(this.changeCipherSpec, 0, flight, 0, this.changeCipherSpec.length);
                System.arraycopy(finished, 0, flight, this.changeCipherSpec.length, finished.length);
                this.send(flight);
                return;
            case SERVER_FINISHED:
                if (this.context.getConnectionState() != 2)
                {
                    this.beginReceiveRecord();
                    return;
                }
                this.finish(null);
                return;
            default:
                this.finish(null);
        }
    }

    /**
     * The client's flight of a full handshake: its (empty) certificate when the server asked for
     * one, the key exchange, ChangeCipherSpec and, under the new keys, Finished.
     */
    private void sendClientFlight()
    {
        DualModeStream flight = new DualModeStream();
        if (this.context.getHandshakeBuffer().isClientAuth())
            flight.writeBytes(this.protocol.encodeHandshake((byte) 11));
        flight.writeBytes(this.protocol.encodeHandshake((byte) 16));
        flight.writeBytes(this.protocol.encryptRecord((byte) 20, new byte[] {1}, 0, 1));
        this.activateKeys();
        flight.writeBytes(this.protocol.encodeHandshake((byte) 20));
        this.send(flight.takeRemaining());
    }

    /**
     * The negotiated suite's keys take over the write side, which starts counting again; the read
     * side follows when the server's ChangeCipherSpec comes.
     */
    private void activateKeys()
    {
        this.context.getCurrentHolder().getOwner().init();
        this.context.setExpirationTime(0);
        this.context.assignHolders(true);
    }

    private void send(byte[] records)
    {
        this.innerStream.beginWrite(records, 0, records.length, new EventForwarder(this), null);
    }

    /** Takes back a handshake flight's write, then goes on with the handshake. */
    static void dispatch(SessionManager manager, ElementHandle result)
    {
        try
        {
            manager.innerStream.endWrite(result);
            manager.step();
        }
        catch (RuntimeException ex)
        {
            manager.finish(ex);
        }
    }
}
