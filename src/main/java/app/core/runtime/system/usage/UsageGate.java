/*
 * Decides whether data usage is tracked at all. getState is the metered licence state: 1 once a
 * metered licence is in force, 0 without one. Nothing in this build sets a licence, so it stays 0
 * and the tracker drops every sample. getTracker hands out the one shared DataUsageTracker.
 */
package app.core.runtime.system.usage;

final class UsageGate {
   /**
    * The metered licence state; no licence is ever applied, so it keeps its initial 0.
    */
   private static int state;

   private UsageGate() {
   }

   static int getState() {
      return state;
   }

   static DataUsageTracker getTracker() {
      return DataUsageTracker.getInstance();
   }
}
