/*
 * Defines no fields or behaviour beyond a no-argument constructor.
 */
package app.reflect;

public class Argument {

	public Argument() {
	
	}

}
