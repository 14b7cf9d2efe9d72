/*
 * Color-setting view whose setters take a function spec or a color-space spec and return a
 * DictLookup so calls can chain; asIndexed switches to the indexed view.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources;

import pdf.engine.core.common.colorspaces.ColorSpaceSpec;
import pdf.engine.core.common.functions.FunctionSpec;

public interface DictLookup
{

    DictLookup setFunctionColor(FunctionSpec functionspec);

    DictLookup setColorSpaceColor(ColorSpaceSpec colorvaluespec);

    PdfIndexedColorSpace asIndexed();

    DictLookup setFunctionAlt(FunctionSpec function);

    DictLookup setNamedColor(ColorSpaceSpec colorspec);
}
