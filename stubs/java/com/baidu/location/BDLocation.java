// Stand-in for the Baidu location SDK's result (com.baidu.location.BDLocation): the kind of
// android.location.LocationManager's fix and its city.
package com.baidu.location;

public class BDLocation {
    /** GPS fix. */
    public static final int TypeGpsLocation = 61;
    /** No usable location source (nothing known, or location permission missing). */
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    /** Network (cell / Wi-Fi) fix. */
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType = TypeCriteriaException;
    String city;

    public int getLocType() {
        return locType;
    }

    /**
     * Null when the geocoder knows none.
     */
    public String getCity() {
        return city;
    }
}
