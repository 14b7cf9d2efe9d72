/*
 * Wraps one int as a map key whose equality and hash depend only on that value. Two instances
 * built from the same int are therefore interchangeable as keys.
 */
package font.table;

import app.arrays.Int32Helper;
import app.collect.Types;

/** 
 A key wrapping an int value.
*/
public class IntHolder2 extends AbstractKey {
	private int value;

	/** 
	 @param value the value of int
	*/
	public IntHolder2(int value) {
		this.value = value;
	}

	/** 
	 Null-safe inequality check.
	 
	 @param a the value of IntHolder2
	 @param b the value of Object
	 @return a value of type boolean.
	*/
	public static boolean notEqual(IntHolder2 a, Object b) {
		// When both are null the result is false; a null a with a non-null b gives true.
		return a != null ? !a.equals(b) : b != null;
	}

	/** 
	 @return the value of int
	*/
	public int intValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		IntHolder2 gc = Types.cast(obj, IntHolder2.class);
		return gc != null && value == gc.value;
	}

	@Override
	public int hashCode() {
		return Int32Helper.toInt32(value);
	}

	@Override
	public String toString() {
		return Int32Helper.formatDefault(value);
	}

	/** 
	 The key with value 0.
	*/
	public static IntHolder2 ZERO;
	static {
		// Shared instance for value 0; any new instance built from 0 still equals it, because
		// equality is by value.
		ZERO = new IntHolder2(0);
	}
}
