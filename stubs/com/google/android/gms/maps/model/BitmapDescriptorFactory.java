// Stand-in for Google Maps' BitmapDescriptorFactory: makes a marker image from a drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
