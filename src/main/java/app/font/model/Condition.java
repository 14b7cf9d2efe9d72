/*
 * Single check that decides whether an item is skipped.
 */
package app.font.model;

public interface Condition {
    boolean shouldSkip();
}
