/*
 * Replaces Geocoder under Robolectric: construction does nothing, and each lookup returns whatever
 * list the test stored in the matching static field, ignoring its arguments.
 */
package sensor.sports.co.jp.markmap;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * テスト用の Geocoder: 結果はテストが static に設定します. Use with @Config(shadows = TestGeocoder.class)
 * and call reset() in @Before.
 */
@Implements(Geocoder.class)
public class TestGeocoder {
    // getFromLocation (緯度経度 -> 住所) の結果
    public static List<Address> fromLocation = new ArrayList<>();
    // getFromLocationName (文字列 -> 場所) の結果
    public static List<Address> fromLocationName = new ArrayList<>();

    public static void reset() {
        // Fresh lists, because static fields would otherwise carry one test's results into the
        // next.
        fromLocation = new ArrayList<>();
        fromLocationName = new ArrayList<>();
    }

    @Implementation
    protected void __constructor__(Context context, Locale locale) {
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Returns the field's own list, not a copy, whatever maxResults asks for.
        return fromLocation;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        return fromLocationName;
    }
}
