/*
 * Filter that casts each element to Box and accepts it when TypeUtil.isInstance matches
 * ReferenceEntry; the constructor does not keep its node.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.geometry.RawDataFilter;
import app.atoms.Box;
import app.atoms.ReferenceEntry;
import app.arrays.TypeUtil;

final class TypeMatcher extends RawDataFilter<Box>
{
    TypeMatcher(alphaPresent div)
    {
        super();
    }

    @Override
    public final boolean accepts(Object element)
    {
        return TypeUtil.isInstance((Box)element, ReferenceEntry.class);
    }
}
