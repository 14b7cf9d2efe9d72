/*
 * Data payload that stores a byte array by reference.
 */
package app.anim;

public final class ByteData extends Data
{
	public final void setBytes(byte[] arg)
	{
		this.bytes = arg;
	}

	public final byte[] getBytes()
	{
		return this.bytes;
	}

	private byte[] bytes;

}
