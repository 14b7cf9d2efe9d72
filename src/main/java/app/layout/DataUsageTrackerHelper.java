/*
 * The coloured title line that applyPendingChanges puts first on each page whose title settings
 * carry a colour: a one-line text paragraph whose width is given as text (the page width less its
 * left and right margins). Its draw commands are its text runs in order, each reaching the label
 * it draws and, through it, that label's text state.
 */
package app.layout;

import java.util.LinkedList;

public final class DataUsageTrackerHelper extends FitChart {
    /**
     * Width of the line as set by setLength, for example "451.0" for a 595 box with 72 margins.
     */
    private String length;

    public DataUsageTrackerHelper() {
        super();
    }

    public void setLength(final String value) {
        this.length = value;
    }

    public String getLength() {
        return this.length;
    }

    /**
     * One command per label, first label first; built anew on each call from the current labels.
     */
    public LinkedList<DrawCommand> getDrawCommands() {
        final LinkedList<DrawCommand> commands = new LinkedList<DrawCommand>();
        // Labels are indexed from 1 through size().
        for (int i = 1; i <= this.getItems().size(); ++i) {
            commands.add(new DrawCommand(this.getItems().fetchItem(i)));
        }
        return commands;
    }

    /**
     * Draws one label of the line.
     */
    public static final class DrawCommand {
        private final EditableLabel segment;

        DrawCommand(final EditableLabel segment) {
            this.segment = segment;
        }

        public EditableLabel getSegment() {
            return this.segment;
        }
    }
}
