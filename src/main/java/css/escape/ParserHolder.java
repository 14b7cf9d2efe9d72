/*
 * Routes the CharStringTree callback applyStyleName straight to CodePageEncoding.resolveSource and
 * returns its result; that call does not use the stored encoding.
 */
package css.escape;

import font.face.FontSource;
import app.array2.ObjectsUtil;

final class ParserHolder extends ObjectsUtil.CharStringTree {
    private CodePageEncoding encoding;

    ParserHolder(CodePageEncoding encoding) {
        this.encoding = encoding;
    }

    @Override
    public final int applyStyleName(ObjectsUtil objects, int index, FontSource source) {
        return CodePageEncoding.resolveSource(objects, index, source);
    }
}
