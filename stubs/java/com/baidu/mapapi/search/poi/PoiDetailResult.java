// Stand-in for the search SDK's place detail answer (the search SDK is not served; never sent).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
