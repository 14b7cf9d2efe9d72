/*
 * System exception for schema errors whose no-argument form uses StringUtils2.Empty as the
 * message.
 */
package app.errors.schema;

import psd.error.SystemException;
import app.array2.StringUtils2;

public class DefaultSchemaException extends SystemException
{
  public DefaultSchemaException(){ 
    this(StringUtils2.Empty); 
  }

  public DefaultSchemaException(String s) { 
    super(s); 
  } 
  
}
