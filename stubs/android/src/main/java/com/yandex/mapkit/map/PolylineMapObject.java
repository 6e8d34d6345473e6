// Stand-in for Yandex MapKit's PolylineMapObject: named by MapObjectVisitor; the app adds none.
package com.yandex.mapkit.map;

public class PolylineMapObject extends MapObject {
    PolylineMapObject() {
    }
}
