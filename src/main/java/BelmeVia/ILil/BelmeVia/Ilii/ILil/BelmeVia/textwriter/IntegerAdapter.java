/*
 * When the class is first initialized, a SeekOrigin pairing IntegerAdapter with Integer is
 * registered with BitFlags.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import image.png.util.BitFlags;
import image.png.util.Registered;

@Registered
final public class IntegerAdapter extends BitFlags {

   static {  
      /*
       * Autoregister the Integer adapter 
       */
      BitFlags.register(new SeekOrigin(IntegerAdapter.class, Integer.class));
   }
 
}
