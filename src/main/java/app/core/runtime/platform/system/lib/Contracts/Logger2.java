/*
 * Static logging and debug-assertion helpers: plain text goes through print to
 * MapEntry.serializable, and exceptions are routed by the static level, which starts at Full. At
 * Full, both the exception text and the Throwable go to MapEntry.leaf. The assertion helpers throw
 * AssertionError only when debugEnabled is false, and it starts true.
 */
package app.core.runtime.platform.system.lib.Contracts;

import app.core.runtime.platform.system.lib.Contracts.MapEntry;

public class Logger2 {
    private static final MapEntry.PropertyListIterator backend = new DefaultLogSink();

  public enum LogLevel {
    None,
    Message,
    Full;

    public static LogLevel[] valuesCopy() {
      return values().clone();
    }
  }

  public static void print(String prefix) {
    MapEntry.serializable(prefix);
  }

  private static boolean debugEnabled = true;

  private static LogLevel level = LogLevel.Full;

  /**
   * Tag and message go out as two separate print calls, first "tag: " and then the message.
   */
  public static void logWithTag(String message, String tag) {
    logMessage(tag + ": ");

    log(message);
  }

  public static void logMessage(String message) {
    print(message);
  }

  public static void assertDebug(String message) {
    if (!debugEnabled)
      throw new AssertionError(message);
  }

  /**
   * Throwables follow the level-dependent path; any other object is printed through toString, so a
   * null argument throws NullPointerException.
   */
  public static void logObject(Object o) {
    if (o instanceof Throwable) {
      logException((Throwable) o);
    } else {
      print(o.toString());
    }
  }

  public static void log(String message) {
    print(message);
  }

  public static void logException(Throwable exc) {
    logThrowable(exc, level);
  }

  /**
   * None drops the exception, Message prints only its toString, and Full hands both the text and
   * the Throwable itself to MapEntry.leaf.
   */
  public static void logThrowable(Throwable exc, LogLevel level) {
    switch (level) {
      case None -> {}
      case Full -> MapEntry.leaf(exc.toString(), exc);
      case Message -> {
        print(exc.toString());
      }
    }
  }

  /**
   * Throws only when debugging is off and the condition is false.
   */
  public static void assertDebugIf(boolean booleanValue, String message) {
    if (debugEnabled == false && booleanValue == false)
      throw new AssertionError(message);
  }

  /** As assertDebugIf: a condition the caller requires. */
  public static void require(boolean booleanValue, String message) {
    assertDebugIf(booleanValue, message);
  }

  public static void check(boolean booleanValue, String message) {
    assertDebugIf(booleanValue, message);
  }

  public static void logIf(boolean booleanValue, String message) {
    if (booleanValue)
      log(message);
  }

  public static void assertDebugFlag(boolean flag) {
    if (debugEnabled == false && flag == false)
      throw new AssertionError();
  }
}
