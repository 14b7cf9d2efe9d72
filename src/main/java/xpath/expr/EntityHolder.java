/*
 * A reader that carries the DTD context its entity references resolve against; EntityCursor takes
 * that context from a wrapped reader of this kind instead of building a new one.
 */
package xpath.expr;

interface EntityHolder {
    ParserContext getDtd();
}
