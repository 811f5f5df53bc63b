// Stand-in for the Baidu map SDK (not served by any registry here; a map renderer is not rebuilt):
// the common type of what can be added to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
