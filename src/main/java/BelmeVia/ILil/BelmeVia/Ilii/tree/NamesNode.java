/*
 * Binds the generic tree to leaf arrays stored under "Names", and createChild builds further
 * NamesNode instances, so a whole subtree reads the same key.
 */
package BelmeVia.ILil.BelmeVia.Ilii.tree;

import app.codec.number.PdfStringModel;
import app.codec.number.PdfObject;

/**
 * Represents an object tree node that stores names and their values.
 * 
 */
public final class NamesNode extends TreeNode<String>
{
	public NamesNode(PdfObject entry)
	{
		super(entry);
	}

	@Override
	public final String keyName()
	{
		return "Names";
	}
	
	@Override
	public final TreeNode<String> createChild(PdfStringModel entry, TreeNode<String> parent)
	{
		return new NamesNode(entry, parent);
	}

	private NamesNode(PdfStringModel entry, TreeNode<String> parent)
	{
		super(entry, parent);
	}
}
