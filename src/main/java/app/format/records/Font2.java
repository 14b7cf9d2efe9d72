/*
 * Builds one BlockCore and one ObjectsUtil per instance. The core's lookup table starts with entry
 * 0 at -2 and every other entry at zero.
 */
package app.format.records;

public class Font2 {
    private BlockCore blockCore;
    private ObjectsUtil objectsUtil;

    public Font2() {
        blockCore = new BlockCore();
        blockCore.getLookupTable()[0] = -2;
        objectsUtil = new ObjectsUtil();
    }

    public ObjectsUtil getObjectsUtil() {
        return objectsUtil;
    }

    public BlockCore getBlockCore() {
        return blockCore;
    }
}
