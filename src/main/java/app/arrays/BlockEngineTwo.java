/*
 * Unchecked exception for an argument outside its allowed range, thrown outside the
 * SystemException family so that callers can tell the two apart.
 */
package app.arrays;

public class BlockEngineTwo extends RuntimeException {
    public BlockEngineTwo() {
        super("Specified argument was out of the range of valid values.");
    }

    public BlockEngineTwo(String message) {
        super(message);
    }
}
