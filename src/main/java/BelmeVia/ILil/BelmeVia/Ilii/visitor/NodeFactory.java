/*
 * NodeVisitor list that publishes itself to alphaPresent through a new ChildVisitor when built.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

/**
 * A list of {@linkplain NodeVisitor node visitor} instances; creating one installs
 * a {@link ChildVisitor} for it on {@link alphaPresent}.
 */
final class NodeFactory extends image.png.util.ElementList<NodeVisitor>
{
	/**
	 * Constructor.
	 */
	NodeFactory()
	{
		// Each construction overwrites this field, so only the most recently built list stays
		// installed.
		alphaPresent.lookupProperty = new ChildVisitor(this);
	}
}
