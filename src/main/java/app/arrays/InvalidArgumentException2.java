/*
 * Exception with an empty constructor and a message constructor, both building on
 * InvalidFormatException.
 */
package app.arrays;

public class InvalidArgumentException2 extends InvalidFormatException {
    public InvalidArgumentException2() {
    }

    public InvalidArgumentException2(String message) {
        super(message);
    }
}
