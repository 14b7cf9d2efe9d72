package BelmeVia.ILil.BelmeVia.Ilii.visitor;

/**
 * Abstract element that is applied to an {@link alphaPresent}.
 */
public abstract class NodeVisitor extends image.png.util.KeyedItem
{

	/**
	 * Applies this element to the given instance.
	 * 
	 * @param alpha
	 *            the instance to process.
	 */
	public abstract void accept(alphaPresent alpha);

}
