/*
 * Delegates context creation to a held Composite, so the wrapper yields whatever contexts the
 * wrapped rule creates.
 */
package composite;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

public class CompositeWrapper implements Composite
{
	private Composite wrapped;
	public CompositeWrapper(Composite composite)
	{
		wrapped = composite;
	}

	@Override
	public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints)
	{
		// A null composite is accepted by the constructor and fails only here.
		return wrapped.createContext(srcColorModel, dstColorModel, hints);
	}
}
