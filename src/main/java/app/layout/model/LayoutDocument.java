/*
 * Builds a page layout description from the declaration block attached to a node. It reads four
 * properties in turn: a name, a mode mapped onto a supported NodeKind, a Level3 value parsed from
 * text, and a list of page labels. Missing properties leave defaults in place: a null name,
 * DEFAULT for both modes, and an empty page list.
 */
package app.layout.model;

import app.arrays.TypeUtil;
import app.array2.Disposable;
import app.collections2.ArrayList2;
import app.collections2.List2;
import app.html.engine.core.css.internal.cssom.DeclarationBlock;
import app.collections.Cursor2;
import app.css.syntax.NodeKind;
import app.css.syntax.XmlNodeBase;
import app.css.value.IdentValue;
import app.drawing.options.Level3;
import app.svg.model.ElementNode;
import css.keywords.FactoryRegistry;

public class LayoutDocument implements Rule
{
    private String name;
    private List2<Label> pages;
    private Level3 wrapMode = Level3.DEFAULT;
    private ElementNode flow;

    public static LayoutDocument fromNode(XmlNodeBase node)
    {
        // The node's reference must be a DeclarationBlock; any other type fails the cast.
        var rule = (DeclarationBlock)node.getRef();
        var result = new LayoutDocument();

{
            var item = rule.getProperty(PropertyId.NAME);
            if (item != null)
            {
                result.name = item.describe();
            }
        }

{
            var item = rule.getProperty(PropertyId.WRAP_MODE);
            // map values without own handling onto supported ones
            if (item != NodeKind.UNSET)
            {
                if (item == NodeKind.ALT)
                {
                    item = NodeKind.BLOCK;
                }
                else if (item == NodeKind.SKIP || item == NodeKind.HIDDEN)
                {
                    item = NodeKind.DEFAULT;
                }
            }
            else
            {
                // UNSET maps to DEFAULT. A null item is not UNSET, so it passes through unchanged
                // and is replaced at the next step.
                item = NodeKind.DEFAULT;
            }

            result.flow = ElementNode.of(item == null ? NodeKind.DEFAULT : item);
        }

{
            var item = rule.getProperty(PropertyId.FLOW);
            if (item != null)
            {
                // The property's text form is parsed by the Level3 factory from the registry.
                result.wrapMode = (Level3) FactoryRegistry.getFactory(Level3.class)
                    .parse(item.describe());
            }
            else
            {
                result.wrapMode = Level3.DEFAULT;
            }
        }

{
            // The list is created even when the property is absent, so getPages never returns null
            // after fromNode.
            result.pages = new ArrayList2<>();

            var item = rule.getProperty(PropertyId.PAGES);
            if (item != null)
            {
                var values = ((Cursor2)item).valueIterator();

                try
                {
                    while (values.hasNext())
                    {
                        var i = values.next();
                        // Only string values become labels; items of any other kind are skipped
                        // silently.
                        if (TypeUtil.isInstance(i, IdentValue.class))
                        {
                            var v = (IdentValue) i;
                            var d = new Label();
                            d.setLabel(v.getText());
                            result.pages.add(d);
                        }
                    }
                }
                finally
                {
                    // The iterator is disposed only when it implements Disposable, and this
                    // happens even if reading a value throws.
                    if (TypeUtil.implementsType(values, Disposable.class))
                    {
                        values.dispose();
                    }
                }
            }
        }

        return result;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public List2<Label> getPages()
    {
        return pages;
    }
}
