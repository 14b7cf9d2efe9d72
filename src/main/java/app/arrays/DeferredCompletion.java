/*
 * An AsyncTask that passes result, context and action to its superclass and, when executed, hands
 * the stored callback to node.execute.
 */
package app.arrays;

import app.net.task.AsyncTask;

@SuppressWarnings("serial")
final class DeferredCompletion extends AsyncTask
{
	private Node2 node;
	private ElementHandle callback;

	DeferredCompletion(Node2 node, OperationResult result, Node2 context, Object action, ElementHandle callback)
	{
		super (result, context, action);
		this.node = node;
		this.callback = callback;
	}

	@Override
	public final void execute()
	{
		node.execute(callback);
	}
}
