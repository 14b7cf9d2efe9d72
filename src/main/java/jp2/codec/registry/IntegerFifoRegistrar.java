/*
 * When this class is first initialized, registers a FifoRegistration that ties it to Integer in
 * BitFlags.
 */
package jp2.codec.registry;

import image.png.util.BitFlags;

public final class IntegerFifoRegistrar extends BitFlags 
{    
    static 
    {
    	BitFlags.register(new jp2.codec.registry.FifoRegistration(IntegerFifoRegistrar.class, Integer.class));
    }
    
    /**
     * Private, so the class is never instantiated; it has no members besides its static
     * registration.
     */
    private IntegerFifoRegistrar() {}     
}
