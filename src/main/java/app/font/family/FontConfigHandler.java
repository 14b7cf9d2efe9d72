/*
 * Extracts the preferred family for one alias name from a config document. Element names are
 * pushed as elements open and popped as they close, and the stack, rendered as a slash path,
 * decides how each text node is handled. After an alias family text equals the requested name, the
 * first prefer/family text seen is kept.
 */
package app.font.family;

import app.markup.ConfigParser;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.CharReader;
import app.collections2.ResizableList;

import java.util.Iterator;

final class FontConfigHandler extends ConfigParser implements ConfigParser.ConfigListener
{
    private ResizableList<String> familyStack = new ResizableList<String>();
    private String familyName = null;
    private String preferredFamily = null;
    private boolean aliasMatched = false;

    private boolean pathEquals(String path)
    {
        // Relies on the overridden toString, which renders the current element stack as a path
        // such as /fontconfig/alias/family.
        return path.equals(this.toString());
    }

    FontConfigHandler(String family)
    {
        familyName = family;
    }

    @Override
    public final void onEnter(ConfigParser p)
    {
    }

    @Override
    public final void onExit(ConfigParser p)
    {
    }

    @Override
    public final void startElement(String name, ConfigAttributes attrs)
    {
        familyStack.add(name.toLowerCase());
    }

    @Override
    public final void onText(String value)
    {
        // on match alias
        if (pathEquals("/fontconfig/alias/family"))
        {
            // alias name
            if (value.toLowerCase().equals(familyName))
            {
                // The text is lowercased but familyName is not, so only a lowercase name passed to
                // the constructor can match.
                this.aliasMatched = true;
                return;
            }
        }
        else
        {
            if (pathEquals("/fontconfig/alias/prefer/family") && this.aliasMatched)
            {
                // Only the first preferred entry counts; later ones are ignored.
                if (this.preferredFamily == null)
                {
                    this.preferredFamily = value;
                }
            }
        }
    }

    @Override
    public final void onAttribute(String name, String value)
    {
    }

    @Override
    public final void onComment(String value)
    {
    }

    @Override
    public final String toString()
    {
        StringBuilder buf = new StringBuilder();
        Iterator iterator = familyStack.itemIterator();
        while (iterator.hasNext())
        {
            String v = (String) iterator.next();
            buf.append("/").append(v);
        }
        return buf.toString();
    }
    @Override
    public final void endElement(String name)
    {
        // Pops the innermost element, so the stack mirrors the parser's current nesting.
        if (pathEquals("/fontconfig/alias"))
        {
            this.aliasMatched = false;
        }
        familyStack.removeAt(familyStack.size() - 1);
    }

    public final void parse(String content)
    {
        // Only the path stack is reset; the match flag and preferred family carry over, so each
        // document needs a new handler.
        familyStack.clear();
        parseDocument(new CharReader(content), this);
    }
    public final String getPreferredFamily()
    {
        return this.preferredFamily;
    }
}
