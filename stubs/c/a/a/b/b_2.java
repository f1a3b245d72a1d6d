/*
 * Stand-in: c.a.a.b.b_2 is the obfuscated name of kosherjava's GeoLocation; this hands on to
 * com.kosherjava.zmanim.util.GeoLocation.
 */
package c.a.a.b;

import com.kosherjava.zmanim.util.GeoLocation;

import java.util.TimeZone;

public class b_2 extends GeoLocation {
    public b_2(String name, double latitude, double longitude, double elevation, TimeZone timeZone) {
        super(name, latitude, longitude, elevation, timeZone);
    }

    /** Elevation in metres. */
    public double a() {
        return getElevation();
    }

    public void a(double elevation) {
        setElevation(elevation);
    }

    public double b() {
        return getLatitude();
    }

    public double c() {
        return getLongitude();
    }
}
