/*
 * An ObjectAction whose call(value) passes the stored AsyncResult and the value to the static
 * AsyncResult.applyValue.
 */
package app.net.socket;

import thread.scheduling.ObjectAction;

final class TaskValueSetter extends ObjectAction
{
	private AsyncNativeStream.AsyncResult owner;
	
	TaskValueSetter(AsyncNativeStream.AsyncResult obj, AsyncNativeStream.AsyncResult instance)
	{
		owner = instance;
	}

	@Override
	public final void call(Object value)
	{
		AsyncNativeStream.AsyncResult.applyValue(owner, value);
	}
}
