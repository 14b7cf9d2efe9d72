/*
 * Composite that builds a context by reflection. It looks up a constructor on the supplied class
 * taking (ColorModel, ColorModel, RenderingHints) and calls it on every createContext.
 */
package app.drawing.shapes;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.lang.reflect.Constructor;

final class CompositeFactory implements Composite
{          
    private static final Class[] CONSTRUCTOR_PARAM_TYPES = new Class[]
    {
        java.awt.image.ColorModel.class, java.awt.image.ColorModel.class, java.awt.RenderingHints.class
    };
    private Constructor constructor;

    CompositeFactory(Class cls)
    {
        try
        {
            // If the class has no such public constructor, the field stays null.
            constructor = cls.getConstructor(CONSTRUCTOR_PARAM_TYPES);
        }
        catch(NoSuchMethodException nsme) { }
    }

    @Override
    public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints)
    {
        try
        {
            // Any failure is caught and yields a null context, including a null constructor or a
            // throwing constructor.
            return (CompositeContext)constructor.newInstance(new Object[] {srcColorModel, dstColorModel, hints});
        }
        catch(Exception ex)
        {
            return null;
        }
    }
}
