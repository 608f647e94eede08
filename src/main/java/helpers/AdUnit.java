/*
 * Holds one ad unit id string, which may be empty.
 */
package helpers;

/** One ad unit id, keyed by network prefix and screen. */
public class AdUnit
{
    private final String id;

    public AdUnit(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }
}
