/*
 * Turns incoming handshake bytes into server message objects and builds outgoing client messages
 * from a type code. processHandshake reads a type byte, a length and a body, then picks a message
 * class for that type. The message processes its body, the type is recorded as the last handshake
 * message, and any message actually built is sent and appended to the context's handshake message
 * buffer as type, length and body. createHandshakeMessage only constructs a client message and
 * leaves the caller to drive it. Both methods throw on a type they do not map.
 */
package crypto.cipher.suite;

import app.array2.StringUtils2;
import app.reflect.Culture;
import tls.handshake.messages.HandshakeMessage;
import tls.handshake.messages.HandshakeTypeRegistry;
import image.png.util.BitFlags;

final class HandshakeProtocol extends RecordProtocol {

    public HandshakeProtocol(app.file.ByteStream stream, ProtocolParameters security) {
        super(stream, security);
    }

    @Override
    protected final void processHandshake(
            final ParameterAnnotationFilter reader) {
        int msgLength;
        byte[] msgData;
        byte msgType = crypto.cipher.lang.Conversions.toByte(reader.readByte(), 6);

        msgLength = reader.readInt();
        // A length of zero or less leaves the body null, so message constructors and the append
        // step below must cope with a missing body, and a non-positive length is never used to
        // size an array.
        if (msgLength > 0) {
            msgData = new byte[msgLength];
            reader.read(msgData, 0, msgLength);
        } else {
            msgData = null;
        }

        // The cast requires the inherited context to be a ProtocolParameters; if it is not, a
        // ClassCastException stops the method before any dispatch happens.
        ProtocolParameters ctx = (ProtocolParameters) this.context;

        final HandshakeMessage msg;

        switch (msgType) {
            case 2:
                msg = new crypto.cipher.messages.ServerHelloMessage(
                        context, msgData);
                break;
            case 11:
                msg = new crypto.cipher.messages.ServerCertificateMessage(
                        context, msgData);
                break;
            case 12:
                msg = new crypto.cipher.messages.ServerKeyExchangeMessage(
                        context, msgData);
                break;
            case 13:
                msg = new crypto.cipher.messages.CertificateRequestMessage(
                        context, msgData);
                break;
            case 14:
                msg = new crypto.cipher.messages.ServerHelloDoneMessage(
                        context, msgData);
                break;
            case 20:
                msg = new crypto.cipher.messages.ServerFinishedMessage(
                        context, msgData);
                break;
            // Type 0 builds no message. In state 1 it answers with an alert, and otherwise it
            // moves the context back to state 0. Either way nothing is processed, sent or appended
            // below, but the type is still recorded as the last handshake message.
            case 0:
                if (ctx.getState() == 1) {
                    sendAlert((byte) 1, (byte) 100);

                    msg = null;
                    break;
                }

                ctx.setState(0);
                msg = null;
                break;
            // Any other type, including client-only codes such as 1 or 16, aborts with an error
            // that carries code 10 and the type's name from the registry.
            default:
                throw new FontParseError(
                        (byte) 10,
                        StringUtils2.format(
                                Culture.getDefault(),
                                "Unknown server handshake message received ({0})",
                                BitFlags.nameOf(HandshakeTypeRegistry.class,
                                        msgType)));
        }

        if (msg != null) {
            msg.processMessage();
        }

        // This runs for every type that reaches this point, including 0, and only after the
        // message has processed its body.
        getContext().setLastHandshakeMessage(msgType);
        if (msg != null) {
            msg.send();
            // The buffer gets the same framing that was read: type, then length, then body. For a
            // length of 0 only the type and length are written.
            getContext().getHandshakeMessages().writeByte(msgType);
            getContext().getHandshakeMessages().writeInt(msgLength);

            if (msgLength > 0) {
                getContext().getHandshakeMessages().write(msgData, 0, msgData.length);
            }
        }
    }

    @Override
    public final HandshakeMessage createHandshakeMessage(final byte msgType) {
        final HandshakeMessage message;

        // Codes 11 and 20 are handled on both sides, but here they yield the client certificate
        // and client finished messages rather than the server ones that processHandshake builds.
        switch (msgType) {
            case 1:
                message = new crypto.cipher.messages.ClientHelloMessage(
                        context);
                break;
            case 11:
                message = new crypto.cipher.messages.ClientCertificateMessage(
                        context);
                break;
            case 20:
                message = new crypto.cipher.messages.ClientFinishedMessage(
                        context);
                break;
            case 15:
                message = new crypto.cipher.messages.CertificateVerifyMessage(
                        context);
                break;
            case 16:
                message = new crypto.cipher.messages.ClientKeyExchangeMessage(
                        context);
                break;
            // Unlike the receive path, an unknown type here raises InvalidOperationException with
            // no alert code.
            default:
                throw new psd.error.InvalidOperationException(
                        StringUtils2.concatStrings(
                                "Unknown client handshake message type: ",
                                BitFlags.nameOf(HandshakeTypeRegistry.class,
                                        msgType)));
        }

        return message;
    }
}
