/*
 * A source of content stream operators that tells how many it holds.
 */
package app.pdf.layout.model.content.ops;

public interface OperatorSource {
    int getOperatorCount();
}
