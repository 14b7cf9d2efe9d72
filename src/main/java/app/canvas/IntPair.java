/*
 * A pair of ints with no accessors, handled by value: equality and hashing use both fields, and
 * every copy path ends in copyTo(IntPair), which writes the target's private fields directly.
 */
package app.canvas;

import app.array2.ObjectUtil;
import css.values.Copyable;

public class IntPair extends Copyable<IntPair> {

    private static boolean assertEnabled = true;
    private int first;
    private int second;

    public IntPair() {

    }

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The target must not be null; its previous values are overwritten.
     */
    public void copyTo(IntPair other) {

        other.first = this.first;
        other.second = this.second;
        
    }
    
    @Override
	public Object copyOf() {
    	return this.copy();
	}
    
    @Override
	public Object clone() {
        return this.copy();
    }

    @Override
	public boolean equals(Object other) {
        if (!IntPair.assertEnabled && other == null) {
            throw new AssertionError();
        }

        if (ObjectUtil.isSame(null, other)) {
            return false; // nothing equals null
        }

        // the same instance is always equal
        if (ObjectUtil.isSame(this, other)) {
            return true;
        }

        // if the other object is not an instance of the same type, they
        // can't possibly be equal.
        if (!(other instanceof IntPair)) {
            return false;
        }

        // compare the values
        IntPair val = ((IntPair) other);
        return val.first == this.first && val.second == this.second;
    }

    /**
     * Starting from 0, the steps reduce to 31 * first + second, e.g. (1, 2) gives 33; large values
     * wrap around as int arithmetic does.
     */
    @Override
	public int hashCode() {
    	
    	int seed = 31;
    	int hash = 0;
    	
    	hash *= seed;
    	hash += this.first;
    	hash *= seed;
    	hash += this.second;
    	
        return hash;
        
    }
    
    /**
     * An argument that is not an IntPair throws ClassCastException.
     */
    @Override
	public void copyTo(Object other) {
		
		this.copyTo((IntPair)other);
		
	}

	public IntPair copy() {
		
        IntPair result = new IntPair();
        this.copyTo(result);
        return result;
        
    }

}
