/*
 * Looks up ad unit ids in the "units" object from the ad settings.
 */
package helpers;

import org.json.JSONObject;

/** The ad unit ids of the ad settings, keyed as the screens look them up. */
public class AdUnits
{
    private final JSONObject units;

    public AdUnits(JSONObject units)
    {
        this.units = units;
    }

    /** The unit for key, or null when the settings have none. */
    public AdUnit find(String key)
    {
        // A key mapped to an empty string still yields a unit, whose id is empty.
        return units.has(key) ? new AdUnit(units.optString(key)) : null;
    }
}
