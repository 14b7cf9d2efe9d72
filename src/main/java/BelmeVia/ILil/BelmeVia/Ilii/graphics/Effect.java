/*
 * Base for registered, cloneable effects that report whether they are active.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.Registered;

@Registered
public abstract class Effect extends Visitor{
    public abstract boolean isActive();
}
