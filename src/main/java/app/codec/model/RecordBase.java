/*
 * Shared abstract base for the model records, adding nothing to Duplicable.
 */
package app.codec.model;

import app.render.emf.Duplicable;

public abstract class RecordBase extends Duplicable {
}
