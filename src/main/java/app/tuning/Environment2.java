/*
 * Eagerly created singleton whose isEnabled check always returns false.
 */
package app.tuning;

public final class Environment2 {

	private static Environment2 instance = new Environment2();
	
	public static Environment2 getInstance() {
		return instance;
	}
	
	public static boolean isEnabled() {
		return false;
	}

	
}
