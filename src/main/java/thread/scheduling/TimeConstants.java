/*
 * Holds the -1 sentinel that TimerHandle uses for an unset due time or period.
 */
package thread.scheduling;

public final class TimeConstants {

   public static int NOT_SET = -1;
}
