/*
 * Package-private holder for a Table array, which stays null until a caller assigns it.
 */
package codec.table;

final class PageList {
   public Table[] tables;
}
