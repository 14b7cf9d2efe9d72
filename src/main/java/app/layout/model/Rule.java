/*
 * Read-only view of a rule: its selector text and its labels.
 */
package app.layout.model;

public interface Rule
{
	String getSelector();

	app.collections2.List2<Label> getLabels();
}
