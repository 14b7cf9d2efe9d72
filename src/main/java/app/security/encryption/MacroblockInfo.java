/*
 * Holds a document's shared encryption state (trailer, trailerable, identifier and two
 * SignatureCreator filters) and routes strings, byte arrays and streams through those filters.
 * cryptFilter serves decryptBytes, decryptStream and encryptString. streamCryptFilter serves
 * decryptString, encryptStream and encryptBytes, and alone decides isEncryptionEnabled. Each call
 * returns its input unchanged while the filter it uses is null; otherwise the filter is keyed by
 * the object and generation numbers of ob's parent.
 */
package app.security.encryption;

import app.arrays.InsufficientMemoryException;
import app.arrays.NotImplementedException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.bitstream.ByteCharHelper;
import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import asn1.SignatureCreator;

class MacroblockInfo implements DictLookup
{
	private app.codec.number.PdfDictionary trailer;

	/**
	 * The current identifier for document(s) encryption usage.
	 */
	private String identifier;

	private CosDocument trailerable;

	private SignatureCreator cryptFilter;

	private Permissions permissions;

	/**
	 * The global crypt filter for streams only active if encryption is enabled.
	 */
	private SignatureCreator streamCryptFilter;

	@Override
	public String getIdentifier()
	{
		// Without one given, the identifier is the empty user password that a document opened
		// without a password is decrypted with; later calls return it until setIdentifier
		// changes it.
		if (this.identifier == null)
		{
			identifier = "";
		}
		return this.identifier;
	}

	@Override
	public String encryptString(String value, PdfObject ob)
	{
		if (cryptFilter == null)
		{
			return value;
		}
		// Goes through decryptBytes, so the result depends on cryptFilter and on ob's parent
		// numbers.
		byte[] decryptBuffer = this.decryptBytes(ByteCharHelper.stringToBytes(value), ob);
		return ByteCharHelper.bytesToString(decryptBuffer);
	}

	@Override
	public String decryptString(String value, PdfObject ob)
	{
		// Returns value unchanged when there is no stream filter, when ob has no parent to supply
		// the key numbers, or when value is the literal UnknownVal.
		if (streamCryptFilter == null || ob.getParent() == null || "UnknownVal".equals(value))
		{
			return value;
		}
		byte[] decryptBuffer = streamCryptFilter.encrypt(ByteCharHelper.stringToBytes(value), ob.getParent().getObjectNumber(),
				ob.getParent().getGeneration());
		// The filter output passes through normalizeBytes before it is turned back into a string.
		return ByteCharHelper.bytesToString(ByteCharHelper.normalizeBytes(decryptBuffer));
	}

	public CosDocument getTrailerable()
	{
		return trailerable;
	}

	@Override
	public void setIdentifier(String value)
	{
		identifier = value;
	}

	public void setPermissions(Permissions value)
	{
		this.permissions = value;
	}

	@Override
	public AsyncStream decryptStream(AsyncStream data, PdfObject ob)
	{
		if (this.cryptFilter == null)
		{
			return data;
		}
		try
		{
			data.seek(0L, 2);
			int length = (int) data.getPosition();
			data.seek(0L, 0);
			byte[] bytes = new byte[length];
			data.read(bytes, 0, length);
			// The result goes into a new in-memory buffer, rewound so callers read it from the
			// start.
			AsyncStream retval = new ByteArrayBuffer(decryptBytes(bytes, ob));
			retval.seek(0L, 0);
			return retval;
		}
		catch (InsufficientMemoryException ex)
		{
			// Running out of memory while buffering surfaces as NotImplementedException.
			throw new NotImplementedException("Decryption of huge streams is not implemented.");
		}
	}

	@Override
	public AsyncStream encryptStream(AsyncStream data, PdfObject ob)
	{
		if (this.streamCryptFilter == null)
		{
			return data;
		}
		try
		{
			data.seek(0L, 2);
			int length = (int) data.getPosition();
			data.seek(0L, 0);
			byte[] bytes = new byte[length];
			data.read(bytes, 0, length);
			// Same buffering as decryptStream, but through encryptBytes and the stream filter.
			AsyncStream retval = new ByteArrayBuffer(encryptBytes(bytes, ob));
			retval.seek(0L, 0);
			return retval;
		}
		catch (InsufficientMemoryException ex)
		{
			throw new NotImplementedException("Encryption of huge streams is not implemented.");
		}
	}

	public byte[] decryptBytes(byte[] bytes, PdfObject ob)
	{
		if (this.cryptFilter == null)
		{
			return bytes;
		}
		// ob must have a parent here; its object and generation numbers key the decryption, and
		// the result is cast to byte[].
		Object retval = cryptFilter.decrypt(bytes, ob.getParent().getObjectNumber(), ob.getParent().getGeneration());
		return (byte[]) retval;
	}

	/**
	 * Gets the trailer.
	 */
	public PdfDictionary getTrailer()
	{
		return trailer;
	}

	/**
	 * Sets the trailer.
	 */
	public void setTrailer(PdfDictionary value)
	{
		trailer = value;
	}

	/**
	 * Sets the trailerable.
	 */
	public void setTrailerable(CosDocument value)
	{
		trailerable = value;
	}

	/**
	 * Sets the cryptFilter.
	 */
	public void setCryptFilter(SignatureCreator value)
	{
		cryptFilter = value;
	}

	/**
	 * Gets the cryptFilter.
	 */
	public SignatureCreator getCryptFilter()
	{
		return cryptFilter;
	}

	/**
	 * Gets a global value indicating whether encryption is enabled.
	 *
	 */
	@Override
	public boolean isEncryptionEnabled()
	{
		// Only the stream filter counts, so this can return false while cryptFilter still
		// decrypts.
		return streamCryptFilter != null;
	}

	/**
	 * Sets the streamCryptFilter.
	 */
	public void setStreamCryptFilter(SignatureCreator value)
	{
		streamCryptFilter = value;
	}

	@Override
	public byte[] encryptBytes(byte[] b, PdfObject ob)
	{
		if (streamCryptFilter == null)
		{
			return b;
		}
		// Like decryptBytes, this needs a non-null parent on ob whenever a stream filter is set.
		byte[] result = streamCryptFilter.encrypt(b, ob.getParent().getObjectNumber(), ob.getParent().getGeneration());
		return result;
	}

	@Override
	public void setEnabled(boolean value)
	{
		// Does nothing here; EncryptionSetup overrides it to rebuild or clear the stream filter.
		return;
	}
}
