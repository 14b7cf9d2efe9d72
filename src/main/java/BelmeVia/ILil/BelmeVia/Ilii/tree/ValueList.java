/*
 * Reads a flat array of alternating key and value entries as pairs.
 */
package BelmeVia.ILil.BelmeVia.Ilii.tree;

import app.codec.number.ArrayNode;
import app.codec.number.PdfObject;

final class ValueList<T extends Comparable>
{
	private TreeNode<T> parent;
	private ArrayNode source;
	
	public ValueList(TreeNode<T> parent, ArrayNode source)
	{	
		this.source = source;		
		this.parent = parent;
	}
	
	final PdfObject valueAt(int index)
	{		
		// Values sit at odd positions: index 2 maps to 2*2+1 = 5.
		return source.get((index << 1) + 1);
	}
	
	final public int size()
	{
		// Seven entries give 3 pairs.
		return source.getCount() / 2;
	}
}
