/*
 * Declares an empty package-private final class with no fields or behaviour.
 */
package pdf.writer;

final class EmptyHolder
{
}
