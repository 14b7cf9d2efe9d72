/*
 * Supplies the ValueFactory that creates each rule node during building.
 */
package css.parse.property;

import app.html.engine.core.css.internal.cssom.ValueFactory;

interface NodeFactoryProvider
{
    ValueFactory getFactory();
}
