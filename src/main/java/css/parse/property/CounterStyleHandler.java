/*
 * Applies descriptor values from a counter-style rule to the CounterStyleRule given to the
 * constructor. Each parseValue call lowercases the descriptor name, finds its position in a fixed
 * keyword list, checks the term's type code, and then stores the text on the rule. A type-code
 * mismatch throws through ParseErrors, while an unknown descriptor name is only recorded on the
 * owning sheet's error list. The two lookup tables are static and built once; only the rule is
 * held per instance.
 */
package css.parse.property;

import app.array2.MessageFormat;
import app.model.node.CodedItem;
import app.model.node.CounterType;
import app.model.node.TypedItem;
import app.html.engine.core.css.internal.cssom.CounterStyleRule;
import css.keywords.KeywordTable;
import tables.StringKeyedTable;

final class CounterStyleHandler
implements PropertyHandler
{
    /**
     * Maps the six counter type keywords to CounterType items; it is filled once in the static
     * block and only read by parseValue.
     */
    private static StringKeyedTable<CodedItem> handlers;
    private static final KeywordTable descriptors;
    private CounterStyleRule context;
    static
    {
        handlers=new StringKeyedTable<>();
        handlers.put("repeating", CounterType.REPEATING);
        handlers.put("numeric", CounterType.NUMERIC);
        handlers.put("alphabetic", CounterType.ALPHABETIC);
        handlers.put("symbolic", CounterType.SYMBOLIC);
        handlers.put("additive", CounterType.ADDITIVE);
        handlers.put("non-repeating", CounterType.NON_REPEATING);
        // parseValue switches on the position in this list, so type is 0, suffix 1, prefix 2,
        // glyphs 3 and fallback 4; reordering the names changes which branch handles each
        // descriptor.
        descriptors=new KeywordTable("type", "suffix", "prefix", "glyphs", "fallback");
    }
    public CounterStyleHandler(CounterStyleRule rule)
    {
        context=rule;
    }
    @Override
    public final void parseValue(String key, Term value, boolean important)
    {
        // Lowercasing first means 'Suffix' and 'suffix' both give index 1; any name not in the
        // list reaches the default branch.
        int id=descriptors.indexOf(MessageFormat.toLowerInvariant(key));
        // This first switch only checks the term's type code, but it fully handles glyphs,
        // fallback and unknown names by returning; only type, suffix and prefix fall through to
        // the second switch, which stores the value.
        switch(id)
        {
        case 0:
            if(value.getType() != 35)
            {
                throw ParseErrors.unsupportedUnit(value.getType());
            }
            break;
        case 2:
        case 1:
            if(value.getType() != 36)
            {
                throw ParseErrors.unsupportedUnit(value.getType());
            }
            break;
        case 3:
            // Glyphs takes a chain of terms linked by getNext, each of which must have the same
            // type code, and appends them in order. Reaching the end of the chain returns
            // normally; the first term of another type throws, after the earlier glyphs have
            // already been added.
            while(value.getType() == 36)
            {
                context.getGlyphs().add(value.getText());
                value=value.getNext();
                if(value == null)
                {
                    return;
                }
            }
            throw ParseErrors.unsupportedUnit(value.getType());
        case 4:
            if(value.getType() != 36)
            {
                throw ParseErrors.unsupportedUnit(value.getType());
            }
            CodedItem item=handlers.get(value.getText());
            context.setFallback(item == null ? value.getText() : ((TypedItem)item).getTitle());
            return;
        default:
            // Unlike the type mismatches above, which throw, an unknown descriptor is added to the
            // sheet's error list and the method returns normally.
            context.getOwnerSheet().getContext().getErrors().add(new css.parse.property.CssException(MessageFormat.formatInvariant("Invalid property name '{0}'.", key)));
            return;
        }
        CodedItem item;
        switch(id)
        {
        case 0:
            item=handlers.get(value.getText());
            // A type keyword outside the six in handlers gives null and is rejected as an invalid
            // identifier; the rule stores the item's title rather than the raw text.
            if(item == null)
            {
                throw ParseErrors.invalidIdentifier(value.getText());
            }
            context.setType(((TypedItem)item).getTitle());
            return;
        case 1:
            context.setSuffix(value.getText());
            return;
        case 2:
            context.setPrefix(value.getText());
        }
    }
}
