/*
 * Holds mutable output options for an XML writer. The constructor fills them with defaults through
 * resetDefaults, and calling resetDefaults again restores them. copy produces an independent
 * settings object through Object.clone. Most setters store their value without any check.
 */
package xml.schema.model;

import app.arrays.NullArgumentException;
import app.arrays.OsDetector;
import app.arrays.encoding.CodePage;

public final class WriterSettings implements Cloneable{
  public void setNewLineChars(String value){
    // Null is rejected here, unlike setIndentChars, which stores any value it is given.
    if (value == null) {
      throw new NullArgumentException("value");
    }
    newLineChars = value;
  }

  public boolean isIndent(){
    return indent;
  }

  /**
   * Object.clone makes a shallow field copy, so the copy shares the same CodePage and strings, but
   * later setter calls on either object leave the other unchanged.
   */
  public WriterSettings copy() {
    return (WriterSettings) cloneObject();
  }
  public boolean isWriteEmptyElements() {
    return writeEmptyElements;
  }

  public boolean isCloseOutput() {
    return closeOutput;
  }

  public void resetDefaults() {
    closeOutput = true;
    indent = false;
    // indentSize and indentChars are stored separately; changing one does not update the other.
    indentSize = 2;
    encoding = CodePage.defaultCodePage();
    newLineOnAttributes = false;
    indentChars = "  ";
    newLineChars = OsDetector.lineSeparator;
    writeEmptyElements = false;
    lineWidth = 2;
    omitDeclaration = false;
    namespaceDepth = 3;
  }
  private Object cloneObject() {
    try
    {
      return this.clone();
    }
    catch (CloneNotSupportedException e)
    {
      // Object.clone throws this only for classes that do not implement Cloneable, so wrapping it
      // keeps copy free of a checked exception.
      throw new IllegalStateException(e);
    }
  }

  public CodePage getEncodingPage() {
		return this.encoding;
	}

  public WriterSettings() {
    this.resetDefaults();
  }
  public int getIndentSize() {
    return indentSize;
  }



  public String getIndentChars() {
    return indentChars;
  }



  public void setCloseOutput(boolean value){
    closeOutput = value;
  }

  public void setIndent(boolean value){
    indent = value;
  }

  public boolean isOmitDeclaration() {
    return omitDeclaration;
  }



  public String getNewLineChars(){
    return newLineChars;
  }

  public void setNewLineOnAttributes(boolean value) {
    newLineOnAttributes = value;
  }

  public void setIndentChars(String value) {
    indentChars = value;
  }



  public void setEncoding(CodePage value) {
		encoding = value;
	}



  public void setIndentSize(int value){
    indentSize = value;
  }



  public boolean isNewLineOnAttributes() {
    return newLineOnAttributes;
  }


  public int getLineWidth() {
		return this.lineWidth;
	}
// fields
  private int indentSize;
  private boolean indent;
  private int namespaceDepth;
  private String newLineChars;
  private String indentChars;
  private CodePage encoding;
  private boolean omitDeclaration;
  private boolean writeEmptyElements;
  private boolean closeOutput;
  private boolean newLineOnAttributes;
	private int lineWidth;
  public void setOmitDeclaration(boolean value){
    omitDeclaration = value;
  }
}
