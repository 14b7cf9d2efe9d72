/*
 * Keeps an operand stack as an int array and a double array, plus a type array that records the
 * order of all entries. A pop reads the top type to choose the value array, then lowers both tops.
 * Every top starts at -1, so an empty stack has size zero.
 */
package font.table;

/** 
 A stack of PostScript operands that records the type of each entry.
*/
final class PostScriptStack {
	/** 
	 Double values.
	*/
	private double[] doubleStack = new double[100];
	/** 
	 Int values.
	*/
	private int[] intStack = new int[100];
	/** 
	 Type of each entry: 1 for an int, 2 for a double.
	*/
	private int[] typeStack = new int[100];
	private int doubleTop;
	private int intTop;
	private int typeTop;
	/**
	 * Initializes a new instance of the PostScriptStack class.
	 */
	public PostScriptStack()
	{
		reset();
	}

	/** 
	 Gets the type of the top element of the stack
	 
	 @return 1 for an int, 2 for a double
	*/
	private int peekType()
	{
		// Callers need a non-empty stack here, because typeTop is -1 when nothing is loaded.
		return typeStack[typeTop];
	}

	/** 
	 Reset the stack
	*/
	public final void reset() {
		doubleTop = -1;
		intTop = -1;
		typeTop = -1;
	}

	/** 
	 Returns the number of currently loaded items.
	 
	 @return a value of type int.
	*/
	public final int size() {
		return typeTop + 1;
	}

	/** 
	 Gets an element of the given index, counting from
	 the top
	 
	 @param fromTop the value of int
	 @return the value of double
	*/
	public final double peekDouble(int fromTop) {
		int top = peekType();
		if (top != 1) {
			if (top != 2) {
				throw new FontParseException5("Unexpected PS object type in PS program.");
			}
			// fromTop counts back within the array of the top entry's type, so 0 reads the top
			// entry and 1 reads the one below it in that array.
			return doubleStack[doubleTop - fromTop];
		}
		return intStack[intTop - fromTop];
	}

	/** 
	 Removes the top element of the stack and returns it as a double
	 
	 @return the value of double
	*/
	public final double popDouble() {
		int top = peekType();
		if (top != 1) {
			if (top != 2) {
				throw new FontParseException5("Unexpected PS object type in PS program.");
			}
			--typeTop;
			// Example: after pushing 1.5 and then 2.5, this returns 2.5 and leaves both typeTop
			// and doubleTop at 0.
			return doubleStack[doubleTop--];
		}
		else {
			--typeTop;
			return intStack[intTop--];
		}
	}

	/** 
	 Pushes a value onto the stack
	 
	 @param value the value of double
	*/
	public final void pushDouble(double value) {
		// Capacity doubles when the next slot would fall past the end: with 100 slots, pushing
		// while doubleTop is 99 grows the array to 200 before the value is stored.
		if (doubleTop + 1 >= doubleStack.length) {
			double[] tmp = new double[doubleStack.length << 1];
			for (int i = 0; i < doubleStack.length; i++) {
				tmp[i] = doubleStack[i];
			}
			doubleStack = tmp;
			if (tmp.length > typeStack.length) {
				int[] tmpType = new int[tmp.length];
				for (int i = 0; i < typeStack.length; i++) {
					tmpType[i] = typeStack[i];
				}
				typeStack = tmpType;
			}
		}
		typeTop++;
		doubleTop++;
		doubleStack[doubleTop] = value;
		typeStack[typeTop] = 2;
	}
}
