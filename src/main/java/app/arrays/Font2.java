/*
 * Stateless singleton: the private constructor makes INSTANCE the only object.
 */
package app.arrays;

public class Font2 {

    public static final Font2 INSTANCE = new Font2();

    private Font2() {
    }
}
