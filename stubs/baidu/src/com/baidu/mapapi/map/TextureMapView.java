// Stand-in for the Baidu SDK class used by the app: only its global custom-style switch (no effect).
package com.baidu.mapapi.map;

public class TextureMapView {
    public static void setMapCustomEnable(boolean enable) {
    }
}
