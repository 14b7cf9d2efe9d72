/*
 * SchemaException subtype that only forwards to the OptionsView-reading constructor, so its
 * message and fields follow those rules.
 */
package app.errors.schema;

import psd.error.SystemException;
import app.xml.SchemaItem;
import image.png.util.Registered;

@Registered
public class SchemaMismatchException extends SchemaException
{
    public SchemaMismatchException(String s, Object o, String s2, SchemaItem schemaItem, SystemException ex) {       
        super(s, o, s2, schemaItem, ex);        
    }
}
