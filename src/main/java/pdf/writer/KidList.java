/*
 * The page references of a page tree node, in the order the pages were added, written as the
 * /Kids array: "[3 0 R 5 0 R]".
 */
package pdf.writer;

import java.util.ArrayList;
import java.util.List;

final class KidList {
    private final List<String> refs = new ArrayList<>();

    void add(String ref) {
        refs.add(ref);
    }

    int size() {
        return refs.size();
    }

    void writeAll(PdfWriter writer) {
        writer.writeString("[");
        for (int i = 0; i < refs.size(); i++) {
            if (i > 0) {
                writer.writeSpace();
            }
            writer.writeString(refs.get(i));
        }
        writer.writeString("]");
    }
}
