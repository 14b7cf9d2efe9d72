/*
 * Contract for any group that can report its list of attribute names.
 */
package svg.presentation;

import app.collections2.List2;

public interface AttributeProvider
{
    List2<String> getAttributes();
}
