/*
 * Reads one named attribute from processing-instruction data into a one-slot out array.
 */
package xmp.parser;

import xml.schema.model.NamedValueNode;

public interface PiReader {
    
    boolean readPiAttribute(NamedValueNode processingInstruction, String attributeName, String[] attributeValue);
}
