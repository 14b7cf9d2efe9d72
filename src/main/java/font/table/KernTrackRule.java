/*
 * A rule for a track-kern block. It starts at "StartTrackKern" and ends at "EndTrackKern" followed
 * by CRLF, CR or LF. Its single child is a PostNameParser, and each name that child reports is
 * added to the kern table as a TaggedValue2 with tag 0. PatternRule.match calls reset both before
 * scanning and after notifying the listener, so the HolderBox from getKernTable is replaced once
 * the callback returns. The parent must read it inside its accept.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.collect.Types;

class KernTrackRule extends Parser {
    private HolderBox kernTable;

    public KernTrackRule(TableOptions context, Parser parent) {
        super(context, parent);

        patterns = new byte[][]{CodePage.getInstance().getBytes("StartTrackKern")};
        // All three line-ending forms are listed, so the block end is recognised whatever newline
        // convention the input uses.
        endPatterns = new byte[][]{CodePage.getInstance().getBytes("EndTrackKern\r\n"),
            CodePage.getInstance().getBytes("EndTrackKern\r"),
            CodePage.getInstance().getBytes("EndTrackKern\n")
        };
        super.setChildren(new PatternRule[]{new PostNameParser(context, this)});
    }

    @Override
    public final void accept(Object o) {
        // This is called through notifyListener, once a child finishes matching. Objects that are
        // not a PostNameParser produce no entry but are still passed on to the superclass.
        PostNameParser postName = Types.cast(o, PostNameParser.class);
        if (postName != null) {
            TaggedValue2 tag = new TaggedValue2();
            tag.setName(postName.getName());
            tag.setTag(0);
            getKernTable().getHolder().add(tag);
        }
        super.accept(o);
    }

    @Override
    protected final void advanceCounter(int i) {
        super.advanceCounter(i);
    }

    @Override
    public final void reset() {
        // Each reset gives a fresh, empty table, so names from earlier matches never accumulate.
        kernTable = new HolderBox();
        super.reset();
    }

    public final HolderBox getKernTable() {
        return kernTable;
    }
}
