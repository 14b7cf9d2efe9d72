/*
 * A link action whose target is looked up by name in a table of named destinations.
 */
package pdf.action.model;

import app.collections.CompareInfo;
import app.array2.StringUtils2;
import pdf.writer.DestinationWriter;

public class NamedDestAction extends PdfFont {
    private final String destName;

    public NamedDestAction(String destName) {
        this.destName = destName;
    }

    /**
     * Tries the bare name, then '#' followed by the name; if neither key exists, destination is
     * left unchanged and writeTo writes no /Dest.
     */
    @Override
    public void resolve(CompareInfo namedDestinations) {
        if (namedDestinations.containsKey2(destName)) {
            destination = (DestinationWriter) namedDestinations.getValue2(destName);
        } else if (namedDestinations.containsKey2(StringUtils2.concatObjects('#', destName))) {
            destination = (DestinationWriter) namedDestinations.getValue2(StringUtils2.concatObjects('#', destName));
        }
    }
}
