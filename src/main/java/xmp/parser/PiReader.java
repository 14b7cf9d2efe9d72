/*
 * Reads one named attribute from processing-instruction data into a one-slot out array.
 */
package xmp.parser;

import lib.core.internal.xmp.ext.system.xml.XmlProcessingInstruction;

public interface PiReader {
    
    boolean readPiAttribute(XmlProcessingInstruction processingInstruction, String attributeName, String[] attributeValue);
}
