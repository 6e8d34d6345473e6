// Stand-in for Yandex MapKit's PolygonMapObject: named by MapObjectVisitor; the app adds none.
package com.yandex.mapkit.map;

public class PolygonMapObject extends MapObject {
    PolygonMapObject() {
    }
}
