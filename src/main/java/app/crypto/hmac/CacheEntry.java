/*
 * Holds a key array, a value array and an optional owning BaseAeadEngine. TlsSession rebinds the
 * owner when it hands the entry out and clears the owner when the entry is displaced.
 */
package app.crypto.hmac;

public class CacheEntry
{
	private byte[] keyBytes;
	private byte[] valueBytes;
	private BaseAeadEngine owner;

	public void setValueBytes(byte[] valueBytes)
	{
		this.valueBytes = valueBytes;
	}

	public BaseAeadEngine getOwner()
	{
		return this.owner;
	}

	public void setOwner(BaseAeadEngine owner)
	{
		this.owner = owner;
	}

	public byte[] getValueBytes()
	{
		return this.valueBytes;
	}

	public void setKeyBytes(byte[] keyBytes)
	{
		this.keyBytes = keyBytes;
	}

	public void clearOwner()
	{
		this.owner = null;
	}

	public byte[] getKeyBytes()
	{
		return this.keyBytes;
	}
}
