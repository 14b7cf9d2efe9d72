/*
 * The set of schemas that readers made from one settings object validate against; the settings
 * create it on first request and the document keeps the one its reader used.
 */
package xpath.expr;

public class SchemaSet
{
}
