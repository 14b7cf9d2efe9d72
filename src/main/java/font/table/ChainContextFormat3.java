/*
 * Class-definition table subclass that only overrides the reported table name and passes its
 * constructor arguments straight through.
 */
package font.table;

public class ChainContextFormat3 extends ClassDefTable3 {
    ChainContextFormat3(long classDefOffset, int glyphZeroClass) {
        super(classDefOffset, glyphZeroClass);
    }

    @Override
    String getTableName() {
        return "Chain context substitution Format 3";
    }
}
