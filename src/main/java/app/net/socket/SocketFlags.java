/*
 * Read-only holder of an enabled flag and an integer level.
 */
package app.net.socket;

public class SocketFlags
{
	
	private boolean enabled;
	private int level;

	public boolean getEnabled(){return enabled;}

	public int getLevel(){return level;}

	
}
