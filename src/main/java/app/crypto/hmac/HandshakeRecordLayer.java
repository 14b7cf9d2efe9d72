/*
 * Sends and receives handshake records for the client side, with a secure mode set by
 * loadSecureFlag. When secure mode is off, record encryption and application-data reads go to the
 * base class. When it is on, encryptRecord splits outgoing data into chunks and ciphers each one,
 * and readApplicationData returns the rest of the stream. processHandshakeMessage reads a message
 * header, runs a server-message handler chosen by type, and then copies the raw message into the
 * session record buffer. createClientMessage maps client message types to their handlers in the
 * same way.
 */
package app.crypto.hmac;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.handshake.client.CertHandler;
import app.handshake.client.ClientCertHandler;
import app.handshake.client.ClientFinishHandler;
import app.handshake.client.ClientHelloHandler;
import app.handshake.client.ClientKeyHandler;
import app.handshake.client.DoneHandler;
import app.handshake.client.FinishHandler;
import app.handshake.client.HelloHandler;
import app.handshake.client.KeyExchangeHandler;
import app.handshake.client.RequestHandler;
import app.handshake.client.VerifyHandler;
import app.arrays.BufferHelper;
import app.arrays.InvalidStateException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.collect.Types;
import app.net.socket.async.LingerOption;
import app.text.collation.CultureInfo;
import image.png.util.BitFlags;
import tls.handshake.messages.HandshakeMessage;
import tls.handshake.messages.HandshakeTypeRegistry;

final class HandshakeRecordLayer extends SessionListener {

    /**
     * Starts false and changes only in loadSecureFlag; both overrides check it before doing
     * anything else.
     */
    private boolean secureEnabled = false;

    public HandshakeRecordLayer(final AsyncStream extension, final EndOfStreamException features) {
        super(extension, features);
    }

    @Override
    public final byte[] encryptRecord(final byte contentType, final byte[] buffer, final int offset, final int count) {
        // With secure mode off, the base class does all the work, so the finished-session check
        // below applies only in secure mode.
        if (!secureEnabled)
            return super.encryptRecord(contentType, buffer, offset, count);
        if (this.owner.isFinished())
            throw new TruncatedRecordException((byte) 80, "The session is finished and it's no longer valid.");

        // Broken into sub-records of at most 16384 bytes.
        final DualModeStream buff = new DualModeStream();
        int pos = offset;

        // Example: count 40000 gives chunks of 16384, 16384 and 7232 bytes. When count is 0 the
        // loop body never runs and nothing is written to buff.
        while (pos < offset + count) {
            short copyLen = 16384;
            final int remaining = offset + count - pos;

            // Only the last chunk is shortened; while more than 16384 bytes remain, copyLen stays
            // at the full size.
            if (remaining <= 16384)
                copyLen = Types.toShortBits(remaining, 9);

            byte[] rec = new byte[copyLen];
            BufferHelper.copy(SystemArray.wrapVector(buffer), pos, SystemArray.wrapVector(rec), 0, copyLen);

            // Encrypting the current record...
            if (getSession().getWriteHolder() != null
                    && getSession().getWriteHolder().getOwner() != null)
                rec = super.applyCipher(contentType, rec);

            // Chunks are written plain when the session has no write holder or the holder has no
            // owner.
            buff.writeBytes(rec);
            pos += copyLen;
        }

        return buff.takeRemaining();
    }

    @Override
    public final byte[] readApplicationData(final AsyncStream stream) {
        if (!secureEnabled)
            return super.readApplicationData(stream);
        if (this.owner.isClosed())
            throw new TruncatedRecordException((byte) 80, "The session is finished and it's no longer valid.");

        // The compression method is set to 1 before any bytes are read.
        owner.setCompressionMethod((byte) 1);

        // Takes every byte from the current position to the end of the stream; the long difference
        // is narrowed to int.
        final int length = (int) (stream.getLength() - stream.getPosition());

        final byte[] buffer = new byte[length];
        stream.read(buffer, 0, length);

        return buffer;
    }

    protected final boolean loadSecureFlag() {
        // If the cast gives null, secureEnabled keeps its earlier value and that value is
        // returned.
        final LingerOption info = Types.castTo(bitPos, LingerOption.class);
        if (info != null)
            secureEnabled = info.isEnabled();

        return this.secureEnabled;
    }

    @Override
    protected final void processHandshakeMessage(final DualModeStream reader) {
        // Header layout: a one-byte type followed by a three-byte length.
        final byte messageType = reader.readByte2();
        final int messageLen = reader.readUint24();
        byte[] message = null;
        // A zero length leaves message null, and handlers are built with null.
        if (messageLen > 0) {
            message = new byte[messageLen];
            // A short read raises alert 50 instead of passing a partial body to a handler.
            if (reader.read(message, 0, message.length) != messageLen)
                throw new TruncatedRecordException((byte) 50, "Handshake message is shorter than its declared length.");
        }

        final EndOfStreamException context = (EndOfStreamException) this.owner;
        HandshakeMessage handshake = null;

        switch ((short) messageType) {
            // Type 0 creates no handler: in connection state 1 it sends alert (1, 100), in any
            // other state it resets the state to 0.
            case 0:
                if (context.getConnectionState() != 1)
                    context.setConnectionState(0);
                else
                    this.sendAlert((byte) 1, (byte) 100);
                break;

            case 2:
                handshake = new HelloHandler(this.owner, message);
                break;

            case 11:
                handshake = new CertHandler(this.owner, message);
                break;

            case 12:
                handshake = new KeyExchangeHandler(this.owner, message);
                break;

            case 13:
                handshake = new RequestHandler(this.owner, message);
                break;

            case 14:
                handshake = new DoneHandler(this.owner, message);
                break;

            case 20:
                handshake = new FinishHandler(this.owner, message);
                break;

            // Any type without a case is rejected with alert code 10, and the registry name of the
            // type goes into the text.
            default:
                throw new TruncatedRecordException((byte) 10,
                        StringHelper.format(CultureInfo.getCurrent(), "Unknown server handshake message received ({0})",
                                BitFlags.nameOf(HandshakeTypeRegistry.class, messageType)));
        }

        // The handler processes its message before the session's compression method is updated.
        if (handshake != null)
            handshake.processMessage();

        // This runs for every accepted type, type 0 included, and it passes the message type.
        getSession().setCompressionMethod(messageType);

        // Only messages that had a handler are sent and then copied, as type, length and body,
        // into the record buffer; type 0 is never recorded.
        if (handshake != null) {
            handshake.send();
            getSession().getRecordBuffer().writeByte(messageType);
            getSession().getRecordBuffer().writeUint24(messageLen);
            if (messageLen > 0)
                getSession().getRecordBuffer().write(message, 0, message.length);
        }
    }

    @Override
    public final HandshakeMessage createClientMessage(final byte messageKind) {
        HandshakeMessage handshake = null;

        // The client types accepted are 1, 11, 16, 15 and 20. Any other type throws
        // InvalidStateException rather than sending an alert.
        switch (messageKind) {
            case 1:
                handshake = new ClientHelloHandler(this.owner);
                break;

            case 11:
                handshake = new ClientCertHandler(this.owner);
                break;

            case 16:
                handshake = new ClientKeyHandler(this.owner);
                break;

            case 15:
                handshake = new VerifyHandler(this.owner);
                break;

            case 20:
                handshake = new ClientFinishHandler(this.owner);
                break;

            default:
                throw new InvalidStateException(StringHelper.concatStrings("Unknown client handshake message type: ",
                        BitFlags.nameOf(HandshakeTypeRegistry.class, messageKind)));
        }

        return handshake;
    }

}
