/*
 * Carries the Registered annotation but declares no fields, methods or explicit constructors.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.Registered;

@Registered
public class TextField {


}
