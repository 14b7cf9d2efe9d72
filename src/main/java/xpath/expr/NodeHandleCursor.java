/*
 * A NodeCursor that wraps a NodeHandle and forwards every navigation and query call to an inner
 * cursor. When the other cursor in a comparison or move is also a NodeHandleCursor, its inner
 * cursor is unwrapped first so the two inner cursors deal with each other directly. Cloning shares
 * the handle but clones the inner cursor, so a copy moves independently. Which inner cursor is
 * built is decided once per construction by the static sameKind flag.
 */
package xpath.expr;

import css.values.ComponentLookup;
import app.arrays.TypeUtil;

class NodeHandleCursor extends NodeCursor implements ValueProvider
{
	// true when this class and XmlDocumentImpl come from the same module
	private static boolean sameKind = (TypeUtil.forClass (NodeHandleCursor.class).getModule () == TypeUtil.forClass (XmlDocumentImpl.class).getModule ());
	/**
	 * Shared with clones and never reassigned after construction.
	 */
	private NodeHandle handle;
	/**
	 * Receives all forwarded calls; each clone holds its own copy made by cloneCursor.
	 */
	private NodeCursor delegate;

	/**
	 * Used by cloneCursor; because the delegate is cloned, moving the copy leaves this cursor's
	 * position unchanged.
	 */
	private NodeHandleCursor (NodeHandleCursor source)
	{
		handle = source.handle;
		delegate = source.delegate.cloneCursor ();
	}

	public NodeHandleCursor (NodeHandle nodeHandle)
	{
		handle = nodeHandle;
		// With sameKind the node is wrapped in a Disposable directly; otherwise the cursor is
		// taken from the handle's wrap.
		if (sameKind)
		{
			delegate = new Disposable (nodeHandle.getNode ());
		}
		else
		{
			delegate = nodeHandle.wrap ();
		}
	}

	@Override
	public boolean isSamePosition (NodeCursor other)
	{
		NodeHandleCursor wrapper = null;
		if (other instanceof NodeHandleCursor) wrapper = (NodeHandleCursor)other;
		if (wrapper != null)
		{
			return delegate.isSamePosition (wrapper.delegate);
		}
		return delegate.isSamePosition (other);
	}
	
	@Override
	public void moveToRoot ()
	{
		delegate.moveToRoot ();
	}
	
	@Override
	public String getText ()
	{
		return delegate.getText ();
	}
	
	@Override
	public boolean moveToFirstAttribute ()
	{
		return delegate.moveToFirstAttribute ();
	}
	
	@Override
	public int compareDocumentOrder (NodeCursor other)
	{
		NodeHandleCursor wrapper = null;
		if (other instanceof NodeHandleCursor) wrapper = (NodeHandleCursor)other;
		// Unwrapping keeps both sides at the same level: two NodeHandleCursor objects compare
		// their delegates, while any other cursor is passed to the delegate as it is.
		if (wrapper != null)
		{
			return delegate.compareDocumentOrder (wrapper.delegate);
		}
		return delegate.compareDocumentOrder (other);
	}
	
	@Override
	public int getDepth ()
	{
		return delegate.getDepth ();
	}

	@Override
	public int getNodeKind ()
	{
		return delegate.getNodeKind ();
	}
	
	@Override
	public boolean moveToFirstNamespace (int scope)
	{
		return delegate.moveToFirstNamespace (scope);
	}
	
	@Override
	public NodeCursor cloneCursor ()
	{
		return new NodeHandleCursor (this);
	}
	
	@Override
	public boolean moveToNamespace (String name)
	{
		return delegate.moveToNamespace (name);
	}
	
	@Override
	public boolean moveToId (String id)
	{
		return delegate.moveToId (id);
	}
	
	@Override
	public boolean isAncestorOf (NodeCursor other)
	{
		NodeHandleCursor wrapper = null;
		if (other instanceof NodeHandleCursor) wrapper = (NodeHandleCursor)other;
		if (wrapper != null)
		{
			return delegate.isAncestorOf (wrapper.delegate);
		}
		return delegate.isAncestorOf (other);
	}
	
	@Override
	public boolean moveToAttribute (String localName, String namespaceUri)
	{
		return delegate.moveToAttribute (localName, namespaceUri);
	}
	
	@Override
	public XmlNode getNodeValue ()
	{
		// Needs the delegate to implement ValueProvider as well; otherwise the cast throws
		// ClassCastException.
		return ((ValueProvider)delegate).getNodeValue ();
	}
	
	@Override
	public boolean moveToFirstSibling ()
	{
		return delegate.moveToFirstSibling ();
	}
	
	@Override
	public boolean hasChildren ()
	{
		return delegate.hasChildren ();
	}
	
	@Override
	public boolean moveToNextAttribute ()
	{
		return delegate.moveToNextAttribute ();
	}
	
	@Override
	public boolean moveToParent ()
	{
		return delegate.moveToParent ();
	}
	
	@Override
	public String getNamespaceUri ()
	{
		return delegate.getNamespaceUri ();
	}
	
	@Override
	public boolean moveToNextNamespace (int scope)
	{
		return delegate.moveToNextNamespace (scope);
	}
	
	@Override
	public boolean moveToNode (NodeCursor other)
	{
		NodeHandleCursor wrapper = null;
		if (other instanceof NodeHandleCursor) wrapper = (NodeHandleCursor)other;
		if (wrapper != null)
		{
			return delegate.moveToNode (wrapper.delegate);
		}
		return delegate.moveToNode (other);
	}
	
	@Override
	public boolean moveToNextSibling ()
	{
		return delegate.moveToNextSibling ();
	}
	
	@Override
	public String getBaseUri ()
	{
		return delegate.getBaseUri ();
	}
	
	@Override
	public boolean moveToFirstChild ()
	{
		return delegate.moveToFirstChild ();
	}
	
	@Override
	public String getLanguage ()
	{
		return delegate.getLanguage ();
	}
	
	@Override
	public String getLocalName ()
	{
		return delegate.getLocalName ();
	}
}
