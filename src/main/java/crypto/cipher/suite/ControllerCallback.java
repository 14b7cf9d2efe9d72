/*
 * A Task that hands the Content it runs with to its owning ConnectionHandler's
 * completeTaskCallback.
 */
package crypto.cipher.suite;

import image.png.util.Content;
import image.png.util.Task;

final class ControllerCallback extends Task
{
	
	private ConnectionHandler owner;

	ControllerCallback(ConnectionHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public final void execute(Content content)
	{
		this.owner.completeTaskCallback(content);
	}
}
