package font.table;

/**
 * Single-method callback that receives any value as an Object.
 */
interface Sink {
  void accept(Object value);
}
