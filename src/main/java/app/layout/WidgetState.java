/*
 * Represents one option of a field whose choices are the widget children in the field's Kids
 * array, with position holding a 1-based index into that array. The option's name comes from the
 * appearance keys of the matching kid, and its selection from that kid's AS entry.
 */
package app.layout;

import app.codec.number.ArrayNode;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import java.util.Iterator;

final class WidgetState extends AbstractNode
{
    /**
     * Instantiates a new widget state.
     *
     * @param dictionary The dictionary.
     * @param low The position.
     * @param owner The owner.
     */
    WidgetState(PdfDictionary dictionary, int low, FormField owner)
    {
        super(dictionary, low, owner);
    }

    /**
     * Gets appearance state.
     *
     * @param dictionary The dictionary.
     * @param value The value.
     * @return The appearance state.
     */
    static String getAppearanceState(PdfDictionary dictionary, int value)
    {
        // value is 1-based, so value 2 selects the kid at index 1 of Kids.
        PdfObject appearance = dictionary.getEntry("Kids").toArray().get(value - 1).asDictionary().getEntry("AP");
        if (appearance != null && appearance.isDictionary())
        {
            PdfObject normal = appearance.asDictionary().getEntry("N");
            if (normal.isDictionary())
            {
                for (Iterator iterator = normal.asDictionary().getKeys().iterator(); iterator.hasNext();)
                {
                    String key = (String) iterator.next();
                    // The first normal-appearance key other than Off is taken as the state name,
                    // in the order getKeys yields. If there is no such key, or if AP or N fails
                    // the isDictionary test, the empty string is returned.
                    if (!"Off".equals(key))
                    {
                        return key;
                    }
                }
            }
        }

        return "";
    }

    /**
     * Value indicating whether is selected.
     *
     * @return {@code true} if it is selected. Otherwise, {@code false}.
     */
    @Override
    public final boolean isSelected()
    {
        ArrayNode kids = this.source.getEntry("Kids").toArray();
        boolean z = false;

        // Every kid is visited, but only the kid at index position - 1 can set the result, and
        // only when its AS entry exists, reports isName and names a state other than Off.
        for (int i = 0; i < kids.getCount(); ++i)
        {
            PdfObject state = kids.get(i).asDictionary().getEntry("AS");
            if (state != null && state.isName() && !"Off".equals(state.getNameObject().getName()) && this.position - 1 == i)
            {
                z = true;
            }
        }

        return z;
    }

    /** @return The integer value. */
    @Override
    public final int getFlags()
    {
        // The flags value is the same 1-based position passed to the constructor.
        return this.position;
    }

    /**
     * Gets the name.
     *
     * @return The name.
     */
    @Override
    public final String getOptionText()
    {
        return WidgetState.getAppearanceState(this.source, this.position);
    }
}
