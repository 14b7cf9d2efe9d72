/*
 * Empty package-private class with no members.
 */
package font.table;

final class Placeholder
{
}
