/*
 * An attribute-list declaration of a document type, the parent of the attribute definitions it
 * declares.
 */
package xml.schema.model;

final class RankNotSupportedException extends NodeBase {
}
