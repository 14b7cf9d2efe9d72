/*
 * A reader that can tell the context it reads in, with the DTD model of the document.
 */
package xpath.expr;

interface DtdParser
{
	ParserContext getEntity();
}
