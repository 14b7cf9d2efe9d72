/*
 * Abstract base with total, count and offset counters and an int-returning parse.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

abstract class SizedRecordBase {
    int total, count, offset;

    abstract int parse(byte[] bytes, int start) throws StorageException;
}
