/*
 * Implements TallyMarker with an empty body and declares nothing of its own.
 */
package font.table;

public class DefaultFontVisitor implements TallyMarker {}
