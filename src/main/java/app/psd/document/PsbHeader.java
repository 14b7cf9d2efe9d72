/*
 * Header variant with version 2 and a 300000 dimension limit, which validate and write pick up
 * through the overridden getters.
 */
package app.psd.document;

public final class PsbHeader extends PsdHeader
{
	public PsbHeader()
	{
		
	}
	
	public PsbHeader(PsbHeader value)
	{
		super(value);
	}
	
	@Override
	public final short getVersion()
	{
		return 2;
	}
	
	@Override
	public final int getMaxDimension()
	{
		return 300000;
	}
	
	@Override
	public final PsdHeader copy()
	{
		return new PsbHeader(this);
	}	
}
