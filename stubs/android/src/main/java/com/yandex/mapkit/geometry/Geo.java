// Stand-in for Yandex MapKit's Geo: great-circle distance in metres (haversine).
package com.yandex.mapkit.geometry;

public final class Geo {
    private static final double EARTH_RADIUS = 6371000.0;

    private Geo() {
    }

    public static double distance(Point a, Point b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
