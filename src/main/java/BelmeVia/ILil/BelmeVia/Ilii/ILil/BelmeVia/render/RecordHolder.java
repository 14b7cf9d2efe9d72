/*
 * An empty Renderer subclass that adds no members or behavior of its own.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render;

public class RecordHolder extends Renderer {
}
