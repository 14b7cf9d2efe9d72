/*
 * Keeps the mutable state of one protocol session: randoms, secrets, ticket, negotiated version
 * flags, cipher suite, handshake buffers and four CacheEntry slots for the read and write
 * directions. Callers drive it through plain getters and setters, and the array getters return the
 * stored arrays themselves, so clearSecrets zeroes every copy a caller still holds.
 * protocolVersion starts as a set of allowed flags; applyServerVersion narrows it to the one flag
 * that matches the server's reply, and getProtocolCode and getWireVersion then report that choice.
 * assignHolders and activatePendingHolder rotate the CacheEntry slots, and reset returns the
 * handshake state to a fresh start while keeping the negotiated settings.
 */
package app.crypto.hmac;

import app.arrays.Attributes;
import app.arrays.SystemArray;
import app.arrays.UnsupportedMethodException;
import app.collect.Types;
import app.crypto.digest.RandomNumberGenerator;

public abstract class TlsSession
{
	private byte[] sessionId;
	private byte[] certificate;
	private byte[] serverRandom;
	private byte[] clientRandom;
	private byte[] localRandom;
	private byte[] ticket;
	private byte[] encryptedKey;
	private byte[] masterSecret;
	private byte[] preMasterSecret;
	private byte compressionMethod;
	private boolean verifyPeer;
	private boolean extendedMasterSecret;
	private boolean resumable;
	private boolean sessionResumed;
	/**
	 * finished: this side sent close_notify; closed: the peer did. No record may then go in that
	 * direction.
	 */
	private boolean finished;
	private boolean closed;
	/**
	 * Created once in the constructor and kept across reset; randomBytes draws from it.
	 */
	private RandomNumberGenerator secureRandom;
	/**
	 * Bit flags, not a single version: it may hold several allowed flags until applyServerVersion
	 * replaces them with exactly one.
	 */
	private int protocolVersion;
	private int cipherSuite;
	private byte[] sessionKey;
	private CipherSuiteList keyExchange;
	private long expirationTime;
	private long lastAccessTime;
	/**
	 * Set to 0 by the constructor and by reset; any other value comes only through
	 * setConnectionState.
	 */
	private int connectionState;
	private ProtocolSettings handshakeBuffer;
	private HandshakeHash handshakeHash;
	private DualModeStream recordBuffer;
	/**
	 * readHolder and writeHolder are the active entries for each direction, pendingHolder is the
	 * one being prepared, and currentHolder receives the entry that activatePendingHolder
	 * displaces.
	 */
	private CacheEntry readHolder;
	private CacheEntry writeHolder;
	private CacheEntry currentHolder;
	private CacheEntry pendingHolder;
	private SessionListener callbacks;

	/**
	 * Sets the same starting values that reset restores, and is the only place the random
	 * generator is created.
	 */
	public TlsSession(int protocolVersion)
	{
		this.setProtocolVersion(protocolVersion);
		this.cipherSuite = 0;

		this.handshakeBuffer = new ProtocolSettings();

		this.handshakeHash = new HandshakeHash();
		this.recordBuffer = new DualModeStream();
		this.certificate = null;
		this.connectionState = 0;
		this.secureRandom = RandomNumberGenerator.create();
	}

	public byte[] getServerRandom()
	{
		return this.serverRandom;
	}

	public void setSessionKey(byte[] sessionKey)
	{
		this.sessionKey = sessionKey;
	}

	public void setLastAccessTime(long lastAccessTime)
	{
		this.lastAccessTime = lastAccessTime;
	}

	public byte[] getLocalRandom()
	{
		return this.localRandom;
	}

	public ProtocolSettings getHandshakeBuffer()
	{
		return this.handshakeBuffer;
	}

	public void setEncryptedKey(byte[] encryptedKey)
	{
		this.encryptedKey = encryptedKey;
	}

	public byte[] getPreMasterSecret()
	{
		return this.preMasterSecret;
	}

	/**
	 * Maps a wire version to a protocol flag: 0x300 gives 0x30 and 0x301 gives 0xc0. A higher
	 * version gives 0xc0 only when checkProtocol is true; with false, 0x303 falls through to the
	 * exception, as do all lower or unknown values.
	 */
	public int getProtocolFlags(short protocolVersion, boolean checkProtocol)
	{
		switch (protocolVersion)
		{
			case 0x300:
			{
				return 0x30;
			}
			case 0x301:
			{
				return 0xc0;
			}
			default:
			{
				if (checkProtocol && (protocolVersion > 0x301))
				{
					return 0xc0;
				}
				break;
			}
		}
		throw new UnsupportedMethodException("Unsupported security protocol type");
	}

	public HandshakeHash getHandshakeHash()
	{
		return this.handshakeHash;
	}

	public byte[] getEncryptedKey()
	{
		return this.encryptedKey;
	}

	public void setExpirationTime(long expirationTime)
	{
		this.expirationTime = expirationTime;
	}

	/**
	 * Integer division drops the fraction of a second before the value is converted, so calls
	 * within the same second return the same result.
	 */
	public int getUnixTime()
	{
		// Ticks (100 ns since 0001-01-01) minus the Unix epoch offset, converted to seconds.
		return Types.getDouble((Attributes.current().utcNow().getTicks() - 0x89f7ff5f7b58000L) / 0x989680L, 11);
	}

	public long getLastAccessTime()
	{
		return this.lastAccessTime;
	}

	/**
	 * Moves pendingHolder into the read slot when state is true, or into the write slot when it is
	 * false. The entry it displaces loses its owner and becomes currentHolder; if that slot was
	 * empty, currentHolder becomes null and the next getCurrentHolder creates a new entry.
	 * pendingHolder is left pointing at the entry just activated.
	 */
	public void activatePendingHolder(boolean state)
	{
		CacheEntry entry = null;
		if (state)
		{
			entry = this.readHolder;
			this.readHolder = this.pendingHolder;
		}
		else
		{
			entry = this.writeHolder;
			this.writeHolder = this.pendingHolder;
		}
		if (entry != null)
		{
			entry.clearOwner();
		}
		this.currentHolder = entry;
	}

	public SessionListener getCallbacks()
	{
		return this.callbacks;
	}

	/**
	 * Creates the entry on first use. Whenever the entry has an owner, that owner's setParams
	 * receives this session on every call, not only the first.
	 */
	public CacheEntry getCurrentHolder()
	{
		if (this.currentHolder == null)
		{
			this.currentHolder = new CacheEntry();
		}
		if (this.currentHolder.getOwner() != null)
		{
			this.currentHolder.getOwner().setParams(this);
		}
		return this.currentHolder;
	}

	/**
	 * Reverse of getProtocolFlags for the resolved code: 0xc0 gives 0x301 and 0x30 gives 0x300.
	 * getProtocolCode throws before the switch when no known flag is set.
	 */
	public short getWireVersion()
	{
		switch (this.getProtocolCode())
		{
			case 0xc0000000:
			case 0xc0:
			{
				return 0x301;
			}
			case 0x30:
			{
				return 0x300;
			}
		}
		throw new UnsupportedMethodException("Unsupported security protocol type");
	}

	public void setServerRandom(byte[] serverRandom)
	{
		this.serverRandom = serverRandom;
	}

	public byte[] getMasterSecret()
	{
		return this.masterSecret;
	}

	public CipherSuiteList getKeyExchange()
	{
		return this.keyExchange;
	}

	public void setMasterSecret(byte[] masterSecret)
	{
		this.masterSecret = masterSecret;
	}

	public void setExtendedMasterSecret(boolean extendedMasterSecret)
	{
		this.extendedMasterSecret = extendedMasterSecret;
	}

	public int getCipherSuite()
	{
		return this.cipherSuite;
	}

	public void setKeyExchange(CipherSuiteList keyExchange)
	{
		this.keyExchange = keyExchange;
	}

	public void setPreMasterSecret(byte[] preMasterSecret)
	{
		this.preMasterSecret = preMasterSecret;
	}

	public boolean getSessionResumed()
	{
		return this.sessionResumed;
	}

	public void setCallbacks(SessionListener callbacks)
	{
		this.callbacks = callbacks;
	}

	public long getExpirationTime()
	{
		return this.expirationTime;
	}

	public void setCompressionMethod(byte compressionMethod)
	{
		this.compressionMethod = compressionMethod;
	}

	public CacheEntry getReadHolder()
	{
		return this.readHolder;
	}

	public void setResumable(boolean resumable)
	{
		this.resumable = resumable;
	}

	public boolean getResumable()
	{
		return this.resumable;
	}

	public DualModeStream getRecordBuffer()
	{
		return this.recordBuffer;
	}

	public void setLocalRandom(byte[] localRandom)
	{
		this.localRandom = localRandom;
	}

	/**
	 * Strict form of getProtocolFlags: versions above 0x301 throw instead of mapping to 0xc0.
	 */
	public int getExactProtocolFlags(short protocolVersion)
	{
		return this.getProtocolFlags(protocolVersion, false);
	}

	public int getConnectionState()
	{
		return this.connectionState;
	}

	public void setCipherSuite(int cipherSuite)
	{
		this.cipherSuite = cipherSuite;
	}

	/**
	 * Same lazy creation and owner rebinding as getCurrentHolder, applied to the pending slot.
	 */
	public CacheEntry getPendingHolder()
	{
		if (this.pendingHolder == null)
		{
			this.pendingHolder = new CacheEntry();
		}
		if (this.pendingHolder.getOwner() != null)
		{
			this.pendingHolder.getOwner().setParams(this);
		}
		return this.pendingHolder;
	}

	public byte[] getSessionId()
	{
		return this.sessionId;
	}

	public byte[] getSessionKey()
	{
		return this.sessionKey;
	}

	public boolean getExtendedMasterSecret()
	{
		return this.extendedMasterSecret;
	}

	public int getProtocolVersion()
	{
		return this.protocolVersion;
	}

	public void setClientRandom(byte[] clientRandom)
	{
		this.clientRandom = clientRandom;
	}

	public void setProtocolVersion(int protocolVersion)
	{
		this.protocolVersion = protocolVersion;
	}

	public void setSessionId(byte[] sessionId)
	{
		this.sessionId = sessionId;
	}

	public void setCertificate(byte[] certificate)
	{
		this.certificate = certificate;
	}

	public byte[] getTicket()
	{
		return this.ticket;
	}

	/**
	 * With state true, currentHolder becomes the write entry and pendingHolder the read entry;
	 * with false the roles swap. pendingHolder is then set to currentHolder, so one entry fills
	 * both the pending slot and one direction. Example: current A and pending B with state true
	 * give write A, read B, pending A.
	 */
	public void assignHolders(boolean state)
	{
		if (state)
		{
			this.writeHolder = this.currentHolder;
			this.readHolder = this.pendingHolder;
		}
		else
		{
			this.readHolder = this.currentHolder;
			this.writeHolder = this.pendingHolder;
		}
		this.pendingHolder = this.currentHolder;
	}

	/**
	 * Replaces the handshake buffer, hash and record buffer with new objects, so references taken
	 * earlier from their getters no longer reach this session. clearSecrets runs after the new
	 * record buffer is in place, so resetSequence acts on the fresh buffer. Protocol version, key
	 * exchange, flags and cache entries are kept.
	 */
	public void reset()
	{
		this.cipherSuite = 0;
		this.handshakeBuffer = new ProtocolSettings();

		this.handshakeHash = new HandshakeHash();

		this.recordBuffer = new DualModeStream();

		this.certificate = null;
		this.connectionState = 0;
		this.clearSecrets();
	}

	public void setVerifyPeer(boolean verifyPeer)
	{
		this.verifyPeer = verifyPeer;
	}

	/**
	 * Each array is overwritten with zeros in place before its field is nulled. Because the
	 * getters hand out these same arrays, any caller still holding one sees zeros. certificate is
	 * not touched here; reset clears it separately.
	 */
	public void clearSecrets()
	{
		if (this.masterSecret != null)
		{
			SystemArray.clear(SystemArray.wrapVector(this.masterSecret), 0, this.masterSecret.length);
			this.masterSecret = null;
		}
		if (this.sessionKey != null)
		{
			SystemArray.clear(SystemArray.wrapVector(this.sessionKey), 0, this.sessionKey.length);
			this.sessionKey = null;
		}
		if (this.sessionId != null)
		{
			SystemArray.clear(SystemArray.wrapVector(this.sessionId), 0, this.sessionId.length);
			this.sessionId = null;
		}
		if (this.serverRandom != null)
		{
			SystemArray.clear(SystemArray.wrapVector(this.serverRandom), 0, this.serverRandom.length);
			this.serverRandom = null;
		}
		if (this.clientRandom != null)
		{
			SystemArray.clear(SystemArray.wrapVector(this.clientRandom), 0, this.clientRandom.length);
			this.clientRandom = null;
		}
		if (this.ticket != null)
		{
			SystemArray.clear(SystemArray.wrapVector(this.ticket), 0, this.ticket.length);
			this.ticket = null;
		}
		if (this.encryptedKey != null)
		{
			SystemArray.clear(SystemArray.wrapVector(this.encryptedKey), 0, this.encryptedKey.length);
			this.encryptedKey = null;
		}
		if (this.preMasterSecret != null)
		{
			SystemArray.clear(SystemArray.wrapVector(this.preMasterSecret), 0, this.preMasterSecret.length);
			this.preMasterSecret = null;
		}
		if (this.localRandom != null)
		{
			SystemArray.clear(SystemArray.wrapVector(this.localRandom), 0, this.localRandom.length);
			this.localRandom = null;
		}
		// Runs even when every array was already null, so the record buffer's sequence state is
		// always reset.
		this.recordBuffer.resetSequence();
	}

	public byte[] getCertificate()
	{
		return this.certificate;
	}

	public byte getCompressionMethod()
	{
		return this.compressionMethod;
	}

	public byte[] getClientRandom()
	{
		return this.clientRandom;
	}

	/**
	 * Reduces the flag set to a single code. 0xc0 wins if both of its bits are set, or if both top
	 * bits are set (0xc0000000 as an int equals -1073741824). Otherwise 0x30 is returned when both
	 * of its bits are set. Example: 0xf0 gives 0xc0, 0x30 gives 0x30, and 0x40 throws.
	 */
	public int getProtocolCode()
	{
		int protocolCode = this.protocolVersion;
		if (((protocolCode & 0xc0) != 0xc0) && ((protocolCode & 0xc0000000) != -1073741824))
		{
			if ((protocolCode & 0x30) == 0x30)
			{
				return 0x30;
			}
			throw new UnsupportedMethodException("Unsupported security protocol type");
		}
		return 0xc0;
	}

	public CacheEntry getWriteHolder()
	{
		return this.writeHolder;
	}

	public void setSessionResumed(boolean sessionResumed)
	{
		this.sessionResumed = sessionResumed;
	}

	public boolean isFinished()
	{
		return this.finished;
	}

	public void setFinished(boolean finished)
	{
		this.finished = finished;
	}

	public boolean isClosed()
	{
		return this.closed;
	}

	public void setClosed(boolean closed)
	{
		this.closed = closed;
	}

	public void setConnectionState(int connectionState)
	{
		this.connectionState = connectionState;
	}

	/**
	 * Returns a new array of size bytes filled by the session's generator. A size of 0 gives an
	 * empty array, and a negative size fails when the array is allocated.
	 */
	public byte[] randomBytes(int size)
	{
		byte[] buffer = new byte[size];
		this.secureRandom.getBytes(buffer);
		return buffer;
	}

	public boolean getVerifyPeer()
	{
		return this.verifyPeer;
	}

	/**
	 * Accepts the server's version only if it maps exactly to 0x30 or 0xc0 and that flag is fully
	 * contained in the offered protocolVersion. When both top bits are set, any mapped version is
	 * accepted. On success protocolVersion becomes just that flag and the key exchange list is
	 * rebuilt for it. Example: offered 0xf0 and server 0x301 give flag 0xc0, which is kept;
	 * offered 0x30 with server 0x301 fails the check and throws.
	 */
	public void applyServerVersion(short serverVersion)
	{
		int version = this.getExactProtocolFlags(serverVersion);
		if (((this.getProtocolVersion() & version) != version) && ((this.getProtocolVersion() & 0xc0000000) != -1073741824))
		{
			throw new TruncatedRecordException((byte)70, "Incorrect protocol version received from server");
		}
		this.setProtocolVersion(version);
		this.setKeyExchange(CipherSuiteFactory.createCipherSuites(Types.isInstance(this, HandshakeState.class), version));
	}

	public void setTicket(byte[] ticket)
	{
		this.ticket = ticket;
	}
}
