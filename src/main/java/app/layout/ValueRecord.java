/*
 * One laid-out line record of a SectionCounter; TextFlowBox looks a line up by its index. No
 * record carries data of its own in this library.
 */
package app.layout;

public final class ValueRecord {
}
