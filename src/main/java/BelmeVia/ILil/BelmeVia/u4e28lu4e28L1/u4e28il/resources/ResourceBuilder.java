/*
 * Builder view with a single finish step that yields the indexed color-space view.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources;

public interface ResourceBuilder
{

    PdfIndexedColorSpace finish();
}
