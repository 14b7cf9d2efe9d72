/*
 * Maps the integer keys 1 through 13 to factory objects in a static dictionary that is filled
 * once, when the class is loaded. create looks up the factory for a key and passes the dimension
 * on to it. Each call returns a new TiffDataType from the matched factory, or null when no factory
 * is registered, so callers must check for null.
 */
package app.imaging.core.formats.registry;

import app.render.factory.MonoEncoderFactory;
import app.render.factory.WideEncoderFactory;
import app.render.factory.DirectEncoderFactory;
import app.render.factory.TileEncoderFactory;
import app.render.factory.ShortEncoderFactory;
import app.render.factory.DitherEncoderFactory;
import app.render.factory.RowEncoderFactory;
import app.render.factory.BlockEncoderFactory;
import app.render.factory.StripeEncoderFactory;
import app.render.factory.IndexEncoderFactory;
import app.render.factory.PaletteEncoderFactory;
import app.render.factory.PlanarEncoderFactory;
import app.render.factory.ChunkEncoderFactory;

/**
 * Registry mapping integer keys 1 to 13 to their factories.
 */
public final class BoxRegistry {
    /** Dictionary of all registered factories */
    private static final app.collections2.HashDictionary<Integer, BoxFactory> factories = new app.collections2.HashDictionary<>();
    
    static {
        // Every key from 1 to 13 is registered exactly once. The order of the put calls does not
        // matter because no key repeats.
        factories.put(2, new DirectEncoderFactory());
        factories.put(1, new TileEncoderFactory());
        factories.put(12, new ShortEncoderFactory());
        factories.put(11, new PaletteEncoderFactory());
        factories.put(4, new RowEncoderFactory());
        factories.put(5, new BlockEncoderFactory());
        factories.put(6, new MonoEncoderFactory());
        factories.put(3, new DitherEncoderFactory());
        factories.put(9, new ChunkEncoderFactory());
        factories.put(10, new PlanarEncoderFactory());
        factories.put(8, new WideEncoderFactory());
        factories.put(7, new StripeEncoderFactory());
        factories.put(13, new IndexEncoderFactory());
    }
    
    /**
     * Creates an instance using the factory registered for the given key.
     * 
     * @param package_ the registry key
     * @param dimension the value passed on to the factory
     * @return a new TiffDataType instance, or null if the key is not registered
     */
    public static image.jpeg.TiffDataType create(int package_, int dimension) {
        // The key is checked first, so an unregistered key such as 0 or 14 never reaches a factory
        // call.
        if (factories.containsKey(package_)) {
            return (factories.get(package_)).create(dimension);
        }
        
        // Null is the only signal for an unknown key; no exception is thrown.
        return null;
    }
}
