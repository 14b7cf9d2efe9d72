/*
 * Exposes a data object, a SignalBase context and a completion flag.
 */
package app.arrays;

public interface ElementHandle
{
	public Object getData();
	public app.threading.SignalBase getContext();
	public boolean isComplete();
}
