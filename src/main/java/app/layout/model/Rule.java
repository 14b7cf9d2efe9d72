/*
 * Read-only view of a rule: its name and its labels.
 */
package app.layout.model;

public interface Rule
{
	String getName();

	app.collections2.List2<Label> getPages();
}
