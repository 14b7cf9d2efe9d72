/*
 * Adds no members; subclasses take all their behaviour from DrawingRecord.
 */
package app.drawing.shapes;

abstract class StateRecordBase extends DrawingRecord
{
}
