package app.geometry;

/**
 * Keeps a static reference to the first entry of Cloneable_Marker.buffers, read when the class
 * initialises.
 */
final class SharedBytesHolder
{
    static byte[] defaultBytes = Cloneable_Marker.buffers[0];
}
