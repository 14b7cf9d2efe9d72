/*
 * Color-setting view whose setters take a function spec or a color-space spec and return a
 * DictLookup so calls can chain; asIndexed switches to the indexed view.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources;

import colorspace.ColorSpaceModel;
import pdf.function.FunctionBase;

public interface DictLookup
{

    DictLookup setFunctionColor(FunctionBase functionspec);

    DictLookup setColorSpaceColor(ColorSpaceModel colorvaluespec);

    PdfIndexedColorSpace asIndexed();

    DictLookup setFunctionAlt(FunctionBase function);

    DictLookup setNamedColor(ColorSpaceModel colorspec);
}
