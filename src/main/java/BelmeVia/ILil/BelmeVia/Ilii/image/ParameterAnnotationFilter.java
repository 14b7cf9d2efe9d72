/*
 * Entity pairing a name with an array of Label objects. setLabels keeps the caller's array
 * reference, so later changes to that array are visible through getLabels.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class ParameterAnnotationFilter extends Entity
{
	/**
	* The name of this <code>ParameterAnnotationFilter</code>.
	*/
	private String name;

	/**
	* An array of <code>Label</code>'s.
	*/
	private Label[] labels;

    public final void setName (String name)
    {
        this.name = name;
    }

    public final String getName ()
    {
        return name;
    }

    public final void setLabels (Label[] labels)
    {
        this.labels = labels;
    }


    public final Label[] getLabels ()
    {
        return labels;
    }
}
