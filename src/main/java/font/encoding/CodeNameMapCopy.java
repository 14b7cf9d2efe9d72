/*
 * A CodeNameMap subclass that adds nothing; it is the type that copy() returns.
 */
package font.encoding;

public class CodeNameMapCopy extends CodeNameMap {}
