/*
 * Mutable holder for parser settings and progress: the separator, quote and escape characters, the
 * indent level and the line count, each read and written through package-level accessors.
 */
package app.text.bidi;

class ParseState {
  private int indentLevel;
  private int lineCount;
  private char separatorChar;
  private char quoteChar;
  private char escapeChar;
  ParseState()
  {
    // Indent level starts at 1, while the line count and all three characters start at zero.
    indentLevel = 1;
  }

  final char getEscapeChar() {
    return escapeChar;
  }

  final char getQuoteChar() {
    return quoteChar;
  }

  final char getSeparatorChar() {
    return separatorChar;
  }

  final int getIndentLevel() {
    return indentLevel;
  }

  final int getLineCount() {
    return lineCount;
  }

  final void setQuoteChar(char value) {
    quoteChar = value;
  }

  final void setSeparatorChar(char value) {
    separatorChar = value;
  }

  final void setIndentLevel(int index) {
    indentLevel = index;
  }

  final void setLineCount(int count) {
    lineCount = count;
  }

  final void setEscapeChar(char value) {
    escapeChar = value;
  }
}
