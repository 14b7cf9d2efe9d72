/*
 * Holds a packed value together with the two 4-bit parts split from it by setPacked.
 */
package app.anim;

public final class NibblePair extends Element2
{
	public final int getLow()
	{
		return this.low;
	}

	public final int getPacked()
	{
		return this.packed;
	}

	public final int getHigh()
	{
		return this.high;
	}

	// Splits the packed byte into its high and low nibbles
	public final void setPacked(int arg)
	{
		this.packed = arg;
		// For 0xA7 this gives high 0xA and low 0x7; bits above the low byte affect neither part,
		// though packed keeps them.
		this.high = ((arg >> 4) & 0xF);
		this.low = (arg & 0xF);
	}

	private int packed;

	private int high;

	private int low;

}
