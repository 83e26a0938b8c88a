// Stand-in for the search SDK's indoor place answer (the search SDK is not served; never sent).
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
