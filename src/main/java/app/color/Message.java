/*
 * An abstract base for the message types that adds nothing to Duplicable.
 */
package app.color;

import app.render.emf.Duplicable;

public abstract class Message extends Duplicable {
}
