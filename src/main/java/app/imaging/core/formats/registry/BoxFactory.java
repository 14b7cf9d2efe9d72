package app.imaging.core.formats.registry;

/**
 * Factory interface used by {@link BoxRegistry} to create instances for a registered key.
 */
public interface BoxFactory {
    /**
     * Creates an instance for the given value.
     * 
     * @param dimension the value passed on by the registry
     * @return a new TiffDataType instance
     */
    image.jpeg.TiffDataType create(int dimension);
}
