/*
 * A callback pair that CountingStream calls on flush and on close.
 */
package app.core.runtime.system.usage;

public interface ThresholdListener {
   void onThreshold();

   void onClose();
}
