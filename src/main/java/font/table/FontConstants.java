/*
 * Final package-private class that declares no members.
 */
package font.table;

final class FontConstants
{
}
