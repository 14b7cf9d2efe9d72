/*
 * Exposes one integer count; PdfImageResource reports its pending operator total.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources;

public interface FontSet
{

    int getCount();
}
