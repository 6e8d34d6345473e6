// Stand-in for Yandex MapKit's CircleMapObject: named by MapObjectVisitor; the app adds none.
package com.yandex.mapkit.map;

public class CircleMapObject extends MapObject {
    CircleMapObject() {
    }
}
