/*
 * The record layer of a secure session. Outgoing data is cut into records of at most 16384 bytes,
 * each written as content type, protocol version, length and fragment; once the write side of the
 * session has a cipher, every fragment is MACed and encrypted first. Incoming records are read
 * back the same way, decrypted and checked when the read side has a cipher, and then applied:
 * alerts and ChangeCipherSpec here, handshake messages through processHandshakeMessage, and
 * application data returned to the caller. owner is the session it works for, bitPos the stream
 * under it; a subclass parses the peer's handshake messages and creates its own.
 */
package app.crypto.hmac;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.BufferHelper;
import app.arrays.ElementHandle;
import app.arrays.SystemArray;
import app.collect.Types;
import tls.handshake.messages.HandshakeMessage;

public abstract class SessionListener
{
    private static final int MAX_FRAGMENT_SIZE = 16384;

    protected AsyncStream bitPos;
    protected TlsSession owner;

    /**
     * Application data of the last record a read begun by beginReceiveRecord brought in, null
     * when that record carried none.
     */
    private byte[] received;

    public SessionListener(AsyncStream innerStream, TlsSession context)
    {
        this.bitPos = innerStream;
        this.owner = context;
        this.owner.setCallbacks(this);
    }

    public TlsSession getSession()
    {
        return this.owner;
    }

    protected abstract void processHandshakeMessage(DualModeStream reader);

    public abstract HandshakeMessage createClientMessage(byte messageKind);

    /**
     * Starts reading the next record: its content type byte comes in asynchronously, and
     * access$5900 reads and applies the rest once it is there.
     */
    public ElementHandle beginReceiveRecord()
    {
        if (this.owner.isClosed())
            throw new TruncatedRecordException((byte) 80, "The session is finished and it's no longer valid.");

        byte[] contentType = new byte[1];
        return this.bitPos.beginRead(contentType, 0, 1, new EvictCallback(this), contentType);
    }

    static void access$5900(SessionListener listener, ElementHandle result)
    {
        byte[] contentType = (byte[]) result.getData();
        listener.received = listener.bitPos.endRead(result) == 0 ? null : listener.processRecord(contentType[0]);
    }

    /** The application data the last record read through beginReceiveRecord carried. */
    public byte[] getReceived()
    {
        return this.received;
    }

    /**
     * Reads the rest of a record whose content type came in, and applies it; returns its
     * application data, or null when it carried none.
     */
    byte[] processRecord(byte contentType)
    {
        if (contentType < 20 || contentType > 23)
            throw new TruncatedRecordException((byte) 50, "Unknown record received from server.");

        byte[] buffer = readApplicationData(this.bitPos);
        if (buffer == null)
            return null;

        // Once the read side has a cipher, every record, alerts included, is decrypted and checked.
        if (this.owner.getReadHolder() != null && this.owner.getReadHolder().getOwner() != null)
            buffer = decryptFragment(contentType, buffer);

        switch (contentType)
        {
            case 21:
                processAlert(buffer[0], buffer[1]);
                return null;
            case 20:
                // The peer's keys take over the read side, which starts counting again.
                this.owner.setLastAccessTime(0);
                if (Types.isInstance(this.owner, EndOfStreamException.class))
                    this.owner.activatePendingHolder(true);
                else
                    this.owner.assignHolders(false);
                return null;
            case 22:
                DualModeStream message = new DualModeStream(buffer);
                while (message.getPosition() < message.getLength())
                    processHandshakeMessage(message);
                return null;
            default:
                return buffer;
        }
    }

    /**
     * Reads the rest of a standard record from stream: version, length and then the fragment,
     * which may come in several reads.
     */
    public byte[] readApplicationData(AsyncStream stream)
    {
        byte[] header = new byte[4];
        if (stream.read(header, 0, 4) != 4)
            throw new TruncatedRecordException("buffer underrun");

        int length = (Types.toInt(header[2], 6) << 8) | Types.toInt(header[3], 6);
        byte[] buffer = new byte[length];
        int total = 0;
        while (total != length)
        {
            int count = stream.read(buffer, total, length - total);
            if (count == 0)
                throw new TruncatedRecordException((byte) 0, "Received 0 bytes from stream. It must be closed.");
            total += count;
        }
        return buffer;
    }

    private void processAlert(byte level, byte description)
    {
        // A fatal alert ends the session; of the warnings only close_notify changes anything.
        if (level == 2)
            throw new TruncatedRecordException(description, "The peer sent a fatal alert (" + description + ").");
        if (description == 0)
            this.owner.setClosed(true);
    }

    public void sendAlert(byte level, byte description)
    {
        sendRecord((byte) 21, new byte[] {level, description});
        if (level == 1 && description == 0)
            this.owner.setFinished(true);
    }

    public void sendRecord(byte contentType, byte[] data)
    {
        byte[] record = encryptRecord(contentType, data, 0, data.length);
        this.bitPos.write(record, 0, record.length);
    }

    /**
     * Builds this side's handshake message of the given type as a record, ready to be written,
     * and adds it to the handshake messages that the Finished messages hash.
     */
    public byte[] encodeHandshake(byte messageKind)
    {
        HandshakeMessage message = createClientMessage(messageKind);
        message.processMessage();
        byte[] data = message.encode();
        byte[] record = encryptRecord(message.getContentType(), data, 0, data.length);
        message.send();
        return record;
    }

    static void access$6000(SessionListener listener, ElementHandle result)
    {
        listener.bitPos.endWrite(result);
    }

    public byte[] encryptRecord(byte contentType, byte[] buffer, int offset, int count)
    {
        if (this.owner.isFinished())
            throw new TruncatedRecordException((byte) 80, "The session is finished and it's no longer valid.");

        DualModeStream record = new DualModeStream();
        int position = offset;
        while (position < offset + count)
        {
            int length = Math.min(offset + count - position, MAX_FRAGMENT_SIZE);
            byte[] fragment = new byte[length];
            BufferHelper.copy(SystemArray.wrapVector(buffer), position, SystemArray.wrapVector(fragment), 0, length);

            if (this.owner.getWriteHolder() != null && this.owner.getWriteHolder().getOwner() != null)
                fragment = applyCipher(contentType, fragment);

            record.writeByte2(contentType);
            record.writeUint16(this.owner.getWireVersion());
            record.writeUint16((short) fragment.length);
            record.writeBytes(fragment);
            position += length;
        }
        return record.takeRemaining();
    }

    /** MACs and encrypts one fragment with the write side's cipher. */
    protected byte[] applyCipher(byte contentType, byte[] fragment)
    {
        BaseAeadEngine cipher = this.owner.getWriteHolder().getOwner();
        byte[] mac = Types.isInstance(this.owner, EndOfStreamException.class)
                ? cipher.encryptPayload(contentType, fragment)
                : cipher.decryptPayload(contentType, fragment);
        byte[] encrypted = cipher.concatWithPadding(fragment, mac);
        this.owner.setExpirationTime(this.owner.getExpirationTime() + 1);
        return encrypted;
    }

    private byte[] decryptFragment(byte contentType, byte[] fragment)
    {
        BaseAeadEngine cipher = this.owner.getReadHolder().getOwner();
        byte[][] data = new byte[1][];
        byte[][] mac = new byte[1][];
        cipher.splitMessage(fragment, data, mac);

        byte[] expected = Types.isInstance(this.owner, EndOfStreamException.class)
                ? cipher.decryptPayload(contentType, data[0])
                : cipher.encryptPayload(contentType, data[0]);
        if (!java.security.MessageDigest.isEqual(expected, mac[0]))
            throw new TruncatedRecordException((byte) 20, "Bad record MAC");
        this.owner.setLastAccessTime(this.owner.getLastAccessTime() + 1);
        return data[0];
    }
}
