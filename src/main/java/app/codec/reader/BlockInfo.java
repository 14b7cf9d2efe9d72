/*
 * Run index that maps every position to one shared text style.
 */
package app.codec.reader;

import app.json.parse.TextStyle;

public class BlockInfo extends RunIndex {
    private TextStyle textStyle;

    public BlockInfo(TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    @Override
    public int findRun(int position) {
        // Every position falls in run zero, so lookups never depend on the position.
        return 0;
    }

    @Override
    public TextStyle getEntry(int index) {
        return textStyle;
    }
}
