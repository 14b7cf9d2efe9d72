/*
 * Base of the record holders of the tile renderer. It declares no members: the render steps
 * themselves are RenderOp subclasses.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

public abstract class Renderer {
}
