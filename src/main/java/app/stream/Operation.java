/*
 * Builds named BlockCore variants, each factory fixing a type code from 3 to 7 and filling
 * only the fields that variant carries. The constructor is private, so these static methods are
 * the only way to create an Operation.
 */
package app.stream;

public class Operation extends BlockCore {
    private Operation(String name, int type) {
        super(name, type);
    }

    static Operation createSimple(String name) {
        return new Operation(name, 0x0006);
    }

    /**
     * The offset is stored through setTimeout and the byte range through setStartTime, so readers
     * must use those accessors to get them back.
     */
    static Operation createWithRange(String name, IndexEntry area, long offset, long byteRange) {
        Operation task = new Operation(name, 0x0007);
        task.setCallback(area);
        task.setTimeout(offset);
        task.setStartTime(byteRange);
        return task;
    }

    /**
     * The code is stored through setMaxRetries; createWithCodeAndKey does the same and also sets
     * the entry as the callback.
     */
    static Operation createWithCode(String name, int code) {
        Operation task = new Operation(name, 0x0004);
        task.setMaxRetries(code);
        return task;
    }

    static Operation createWithCodeAndKey(String name, IndexEntry area, int code) {
        Operation task = new Operation(name, 0x0005);
        task.setMaxRetries(code);
        task.setCallback(area);
        return task;
    }

    static Operation createBasic(String name) {
        return new Operation(name, 0x0003);
    }
}
