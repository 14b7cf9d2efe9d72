/*
 * Groups a content builder's color, path and builder views with its resources, provider and finish
 * step.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources;

import app.codec.number.PdfObject;

public interface PdfIndexedColorSpace
{

    DictLookup getColor();

    ShapeBuilder getPath();

    PdfObject getResources();

    ResourceProvider getProvider();

    ResourceBuilder asBuilder();

    PdfIndexedColorSpace finish();
}
