/*
 * Hands every caller the same Presence instance, which is created once when the class loads.
 */
package font.table;

public final class ServiceLocator
{
	private static Presence defaultService = new BooleanFlag();//assign instance of the Presence interface

	public static Presence getDefaultService()
	{
		return defaultService;
	}
}
