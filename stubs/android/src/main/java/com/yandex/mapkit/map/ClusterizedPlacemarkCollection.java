// Stand-in for Yandex MapKit's ClusterizedPlacemarkCollection: named by MapObjectVisitor; the app adds none.
package com.yandex.mapkit.map;

public class ClusterizedPlacemarkCollection extends MapObject {
    ClusterizedPlacemarkCollection() {
    }
}
