package app.cache;

import image.png.util.Registered;

/**
 * Represents a marker class.
 */
@Registered
public abstract class Marker {
}
