/*
 * Parse exception that can carry a line, column and context text; getMessage adds them to the
 * message only when a non-zero line was set.
 */
package xml.schema.model;

import app.arrays.SystemErrorException;
import app.arrays.SystemException;
import app.arrays.StringHelper;
import app.text.collation.CultureInfo;

public class XPathParseException
  extends SystemErrorException
{
  private int line;
  private int column;
  private String context;
  
  public XPathParseException(Measurable position, SystemException innerException, String context, String message)
  {
    this(message, innerException);
    if (position != null) {
      // The line comes from position.getSize() and the column from getLength(); a null
      // position leaves line and column at 0, so getMessage returns the plain message.
      line = position.getSize();
      column = position.getLength();
    }
    this.context = context;
  }
  
  public XPathParseException(Measurable position, String context, String message)
  {
    this(position, null, context, message);
  }
  
  public XPathParseException(String message) {
    super(message);
  }
  
  public XPathParseException(String message, SystemException innerException) {
    super(message, innerException);
  }
  
  public XPathParseException(String message, SystemException innerException, int line, int column) {
    this(message, innerException);
    this.line = line;
    this.column = column;
  }
  
  @Override
  public String getMessage() {
    if (line == 0) {
      return super.getMessage();
    }
    String message = super.getMessage();
    return StringHelper.format(CultureInfo.current(), "{0} {3} Line {1}, position {2}.", message, Integer.valueOf(line), Integer.valueOf(column), context);
  }
}
