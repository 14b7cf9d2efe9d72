/*
 * A reader that reads the document type declaration itself and keeps its declarations, so a
 * document it loads takes them over instead of reading the internal subset again.
 */
package xml.schema.model;

interface DocTypeReader {
    Info getDocTypeInfo();

    /**
     * What the reader knows about the document type it has read.
     */
    interface Info {
        /**
         * The declarations of the document type, or null when the reader kept none.
         */
        ExecutionContext getEnumValue();
    }
}
