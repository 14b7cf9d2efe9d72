/*
 * Builds a font face description from the declaration block of an @font-face rule. It reads four
 * descriptors in turn: the family name, the weight mapped onto a supported keyword, the style as a
 * Level3 value parsed from text, and the src entries as labels. Missing descriptors leave defaults
 * in place: a null name, normal weight and style, and an empty list.
 */
package app.layout.model;

import app.arrays.TypeUtil;
import app.array2.Disposable;
import app.collections2.ResizableList;
import app.collections2.List2;
import app.html.engine.core.css.internal.cssom.DeclarationBlock;
import app.html.engine.core.css.internal.cssom.FontFaceRule;
import app.model.node.ColorConstants;
import app.model.node.ElementList;
import app.css.value.IdentValue;
import app.drawing.options.Level3;
import app.svg.model.ElementNode;
import css.keywords.FactoryRegistry;

public class LayoutDocument implements Rule
{
    private String name;
    private List2<Label> pages;
    private Level3 wrapMode = Level3.NORMAL;
    private ElementNode flow;

    public static LayoutDocument fromNode(FontFaceRule node)
    {
        // The node's reference must be a DeclarationBlock; any other type fails the cast.
        var rule = (DeclarationBlock)node.getBlock();
        var result = new LayoutDocument();

{
            var item = rule.getProperty(PropertyId.FONT_FAMILY);
            if (item != null)
            {
                result.name = item.describe();
            }
        }

{
            var item = rule.getProperty(PropertyId.FONT_WEIGHT);
            // map values without own handling onto supported ones
            if (item != ColorConstants.INHERIT)
            {
                if (item == ColorConstants.BOLDER)
                {
                    item = ColorConstants.BOLD;
                }
                else if (item == ColorConstants.LIGHTER || item == ColorConstants.INITIAL)
                {
                    item = ColorConstants.NORMAL;
                }
            }
            else
            {
                // INHERIT maps to NORMAL. A null item is not INHERIT, so it passes through unchanged
                // and is replaced at the next step.
                item = ColorConstants.NORMAL;
            }

            result.flow = ElementNode.of(item == null ? ColorConstants.NORMAL : item);
        }

{
            var item = rule.getProperty(PropertyId.FONT_STYLE);
            if (item != null)
            {
                // The property's text form is parsed by the Level3 factory from the registry.
                result.wrapMode = FactoryRegistry.getFactory(Level3.class)
                    .parse(item.describe());
            }
            else
            {
                result.wrapMode = Level3.NORMAL;
            }
        }

{
            // The list is created even when the property is absent, so getPages never returns null
            // after fromNode.
            result.pages = new ResizableList<>();

            var item = rule.getProperty(PropertyId.SRC);
            if (item != null)
            {
                var values = ((ElementList)item).iterator_2();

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
                            d.setText(v.getText());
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
