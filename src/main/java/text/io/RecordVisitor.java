/*
 * Callbacks used by TextCodec.readRecords: begin for kind-1 data, readRecord for each
 * length-prefixed record, then finish once.
 */
package text.io;

import codegen.context.GenerationContext;

public interface RecordVisitor<TCmxObject> {
    /**
     * length is the body size, with the three header bytes already excluded.
     */
    void readRecord(GenerationContext s, TCmxObject e, byte recordCode, int length);

    void finish(GenerationContext s, TCmxObject e, int category);

    void begin(GenerationContext s, TCmxObject e);
}
