/*
 * The sort keys a compiled XPath expression may order its node set by. An expression without
 * keys hands its nodes back in document order.
 */
package xpath.expr;

final class PropertyBase
{
}
