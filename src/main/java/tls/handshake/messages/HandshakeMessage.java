/*
 * Base for handshake messages: a message writes its body into itself, encode wraps it in a four-byte header
 * and caches the result, and send writes that cache to the connection's stream and then clears it.
 * processMessage chooses parseBody or processBody from the connection's protocol type.
 */
package tls.handshake.messages;

import psd.error.NotSupportedException;
import app.arrays.TypeUtil;
import crypto.cipher.suite.EndianDataStream;
import app.crypto.hmac.TlsSession;
import app.array2.ObjectArray;
import app.array2.PrimitiveArrays;

public abstract class HandshakeMessage extends EndianDataStream {

	private TlsSession connection;
	private byte messageType;
	private byte contentType;
	private byte[] cachedEncoded;

	public HandshakeMessage(TlsSession context, byte type) {
		this(context, type, (byte) 0x16);
	}

	public HandshakeMessage(TlsSession context,
			byte type, byte contentType) {
		this.connection = context;
		this.messageType = type;
		this.contentType = contentType;
	}

	/**
	 * Wraps received bytes, but contentType is not set here, so it keeps its default of zero.
	 */
	public HandshakeMessage(TlsSession context, byte type, byte[] data) {
		super(data);
		this.connection = context;
		this.messageType = type;
	}

	/**
	 * Null never matches, not even another null, and arrays of different lengths fail before any
	 * byte is compared through TypeUtil.getRawBits.
	 */
	public static boolean bytesEqual(byte[] a, byte[] b) {
		if ((a == null) || (b == null)) {
			return false;
		} else if (a.length != b.length) {
			return false;
		} else {
			for (int i = 0; i < a.length; i++) {
				if (TypeUtil.getRawBits(Byte.valueOf(a[i]), 6) != TypeUtil
						.getRawBits(Byte.valueOf(b[i]), 6)) {
					return false;
				}
			}

			return true;
		}
	}

	public TlsSession getConnection() {
		return this.connection;
	}

	public byte getMessageType() {
		return this.messageType;
	}

	protected abstract void parseBody();

	public byte[] encode() {
		// Cleared first so that a message that isn't encodable returns null rather than a stale
		// encoding.
		this.cachedEncoded = null;

		if (this.canWrite()) {
			byte[] bytes = this.toByteArray();
			int len = bytes.length;
			// 4-byte header: message type followed by a 24-bit body length
			this.cachedEncoded = new byte[len + 4];
			this.cachedEncoded[0] = this.getMessageType();
			// For a 300-byte body the shifts give 0, 1 and 300, which TypeUtil.toByte turns into
			// the three length bytes.
			this.cachedEncoded[1] = TypeUtil.toByte(len >> 16, 9);
			this.cachedEncoded[2] = TypeUtil.toByte(len >> 8, 9);
			this.cachedEncoded[3] = TypeUtil.toByte(len, 9);

			PrimitiveArrays.copy(ObjectArray.wrapVector(bytes), 0,
					ObjectArray.wrapVector(this.cachedEncoded), 4, len);
		}

		return this.cachedEncoded;
	}

	protected abstract void processBody();

	public void processMessage() {
		// Any protocol type other than the three cases here throws NotSupportedException.
		switch (this.getConnection().getProtocolCode()) {
		case -0x40000000:
		case 192:
			this.processBody();
			break;
		case 0x30:
			this.parseBody();
			break;
		default:
			throw new NotSupportedException("Unsupported security protocol type");
		}

	}

	public void send() {
		if (this.canWrite()) {
			if (this.cachedEncoded == null) {
				this.cachedEncoded = this.encode();
			}

			this.connection.getRecordBuffer().writeBytes(this.cachedEncoded);
			this.clear();
			// Clearing the cache after the reset means every later send encodes the message again.
			this.cachedEncoded = null;
		}

	}

	public byte getContentType() {
		return this.contentType;
	}
}
