/*
 * A read-only view of one option of a choice or button field, as ChoiceOptions hands it out: its
 * name and whether it is selected (for a radio kid, whether it is on) are read from the option
 * node each time they are asked for.
 */
package app.layout;

public final class ColorSnapshot
{
    private final AbstractNode option;

    ColorSnapshot(AbstractNode option)
    {
        this.option = option;
    }

    /**
     * The option's text, or for a widget kid the name of its on state.
     */
    public String getName()
    {
        return option.getOptionText();
    }

    /**
     * Whether the option is selected; for a radio button kid, whether it is on.
     */
    public boolean isOn()
    {
        return option.isSelected();
    }
}
