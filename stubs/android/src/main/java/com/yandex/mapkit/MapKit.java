// Stand-in for Yandex MapKit's MapKit: counts the screens that have started it.
package com.yandex.mapkit;

public final class MapKit {
    private int started;

    MapKit() {
    }

    public void onStart() {
        started++;
    }

    public void onStop() {
        started--;
    }
}
