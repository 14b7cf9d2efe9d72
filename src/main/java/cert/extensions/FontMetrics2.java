/*
 * The settings of a chain validation: extra certificates to search for issuers (none), the time to
 * validate at (when the settings were made), the revocation mode (1, online), which links have
 * their revocation checked (2, all but the root) and the status bits allowed to pass (none).
 */
package cert.extensions;

import app.array2.DateTime;

public class FontMetrics2
{
    private final ValueNode values = new ValueNode();
    private final DateTime validationTime = DateTime.getNow();
    private final int revocationMode = 1;
    private final int checkMode = 2;
    private final int flags = 0;

    public FontMetrics2()
    {
    }

    public ValueNode getValues()
    {
        return this.values;
    }

    public DateTime getValidationTime()
    {
        return this.validationTime;
    }

    public int getRevocationMode()
    {
        return this.revocationMode;
    }

    public int getCheckMode()
    {
        return this.checkMode;
    }

    public int getFlags()
    {
        return this.flags;
    }
}
