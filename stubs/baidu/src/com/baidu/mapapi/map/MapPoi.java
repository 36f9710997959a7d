// Stand-in for the Baidu SDK class used by the app: a map POI (no data; only a parameter type).
package com.baidu.mapapi.map;

public class MapPoi {
}
