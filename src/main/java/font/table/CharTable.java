/*
 * Declares lookups between strings, characters, language-specific strings and integer codes.
 */
package font.table;

interface CharTable {

    char charFor(String s);

    String stringFor(char code, int langID);

    int codeFor(char code);
}
