/*
 * Builds a text block of stEvt resource-event elements in the ResourceEvent namespace, one element
 * per line. Only the INSTANCE_ID and WHEN elements receive values: a GUID from the formatter and
 * the formatted current date. The other four elements are written with null as their content. The
 * fragment is rebuilt on every getName call.
 */
package xmp.resourceevent;

import app.array2.DateTime;
import app.array2.GuidFormatter;
import app.encoding.TextBuilder;
import css.values.charstring.CharStringTree;
import app.values.DateValue;
import app.lib.core.internal.xml.NamespacedXmlElement;

public final class ResourceEventSchema extends NamespacedXmlElement
{
    /**
     * Both helpers are held per instance and are read only inside getName.
     */
    private GuidFormatter guidFormatter = new GuidFormatter();
    private DateTime dateTime = new DateTime();

    public ResourceEventSchema() {
        super("stEvt", "http://ns.adobe.com/xap/1.0/sType/ResourceEvent#");
    }

    @Override
    public final String getName() {
        TextBuilder builder = new TextBuilder();
        // The date is read once per call, so only the WHEN line uses it.
        DateValue dateValue = new DateValue(dateTime.toString());

        // One element per line: <name>value</name> followed by a newline
        builder.appendFormat("<{0}>{1}</{0}>{2}", CharStringTree.ACTION, null, '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", CharStringTree.PARAMETERS, null, '\n');
        // The GUID is requested here, so each call asks the formatter for a new value.
        builder.appendFormat("<{0}>{1}</{0}>{2}", CharStringTree.INSTANCE_ID, guidFormatter.generate(), '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", CharStringTree.SOFTWARE_AGENT, null, '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", CharStringTree.CHANGED, null, '\n');
        builder.appendFormat("<{0}>{1}</{0}>{2}", CharStringTree.WHEN, dateValue, '\n');

        // The result ends with a newline after the WHEN element.
        return builder.toString();
    }
}
