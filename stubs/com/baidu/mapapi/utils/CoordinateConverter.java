// Stand-in for the Baidu map SDK (not served by any registry here; a map renderer is not rebuilt):
// the coordinate converter type, which the app declares but never uses.
package com.baidu.mapapi.utils;

public class CoordinateConverter {
}
