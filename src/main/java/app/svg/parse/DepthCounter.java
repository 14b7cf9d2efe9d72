/*
 * Per-thread counter whose value starts at zero for every thread.
 */
package app.svg.parse;

final class DepthCounter extends ThreadLocal {
   @Override
   protected final Object initialValue() {
      return 0;
   }
}
