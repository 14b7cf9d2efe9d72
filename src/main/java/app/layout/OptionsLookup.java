/*
 * Resolves choice items against the container's Opt array. getByName scans the entries for matching
 * text and returns the hit by its 1-based position after the document's list limit check, while
 * getByIndex wraps a position without searching or checking.
 */
package app.layout;

import app.arrays.StringHelper;
import app.codec.number.ArrayNode;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;

final class OptionsLookup extends LookupBase
{
    OptionsLookup(PdfDictionary container, FormField settings)
    {
        super(container, settings);
    }

    @Override
    public final int getCount2()
    {
        // Returns 0 when the container has no Opt array.
        ArrayNode opt = getOptions();
        if (opt != null)
        {
            return opt.getCount();
        }

        return 0;
    }

    @Override
    public final AbstractNode getByName(String value)
    {
        if (getOptions() != null)
        {
            // Positions start at 1 and advance for every entry, null ones included, so in [null,
            // "A", ["B","Beta"]] a search for Beta returns position 3.
            int i = 1;
            for (PdfObject item : getOptions())
            {
                if (item != null)
                {
                    // An entry whose isString is true is compared directly through its text
                    // encoding.
                    if (item.isString() && StringHelper.equalsNullSafe(item.asText().getEncoding(), value))
                    {
                        PdfDocumentBase.checkPageCount(this.container, i);
                        PreviousFieldRef result = new PreviousFieldRef(this.container, i, this.settings);
                        return result;
                    }

                    if (item.isArray())
                    {
                        // Only one- and two-element arrays are examined. With two elements either
                        // one may match, and longer arrays are skipped.
                        if (item.toArray().getCount() == 1)
                        {
                            if (item.toArray().get(0) != null && StringHelper.equalsNullSafe(item.toArray().get(0).asText().getEncoding(), value))
                            {
                                PdfDocumentBase.checkPageCount(this.container, i);
                                PreviousFieldRef result = new PreviousFieldRef(this.container, i, this.settings);
                                return result;
                            }
                        }
                        else if (item.toArray().getCount() == 2)
                        {
                            if ((item.toArray().get(0) != null && StringHelper.equalsNullSafe(item.toArray().get(0).asText().getEncoding(), value)) || (item.toArray().get(1) != null && StringHelper.equalsNullSafe(item.toArray().get(1).asText().getEncoding(), value)))
                            {
                                PdfDocumentBase.checkPageCount(this.container, i);
                                PreviousFieldRef result = new PreviousFieldRef(this.container, i, this.settings);
                                return result;
                            }
                        }
                    }
                }

                i++;
            }
        }

        // Reached when there is no Opt array or no entry matches, and then nothing has been
        // selected.
        return null;
    }

    @Override
    public final AbstractNode getByIndex(int index)
    {
        // The index is passed through without a range check.
        return new PreviousFieldRef(this.container, index, this.settings);
    }
}
