/*
 * Holds the handler list for a SessionPool, and building it also attaches a FanOutListener.
 */
package app.http.codec;

final class SessionQueue extends image.png.util.ElementList<app.array2.TypedHandler>
{
	private SessionPool owner;

	SessionQueue(SessionPool owner)
	{
		super();
		this.owner = owner;
		new FanOutListener(this);
	}
}
