package app.array2;

import image.png.util.Registered;

/**
 * Shared singleton instance.
 *
 */
@Registered
public class Singleton {

    /** Singleton instance. */
    public static final Singleton INSTANCE = new Singleton();

    /** Private constructor to prevent instantiation. */
    private Singleton() {
    }
}
