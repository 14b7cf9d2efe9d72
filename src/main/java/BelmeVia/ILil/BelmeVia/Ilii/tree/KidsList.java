/*
 * Wraps a node's kid array; getChild builds a fresh child through the parent's createChild on
 * every call, with nothing cached, and size is the raw array count.
 */
package BelmeVia.ILil.BelmeVia.Ilii.tree;

import app.codec.number.ArrayNode;

final class KidsList<T extends Comparable>
{
	private ArrayNode source;
	private TreeNode<T> parent;
	public KidsList(TreeNode<T> parent, ArrayNode source)
	{
		this.source = source;
		this.parent = parent;
	}
	
	private TreeNode<T> nodeAt(int index)
	{
		return parent.createChild(source.get(index).asStringModel(),parent);
	}
	
	final public TreeNode<T> getChild(int index)
	{				
		return nodeAt(index);
	}
			
	final public int size()
	{				
		return source.getCount();
	}	
}
