// Stand-in for the Baidu location SDK's location result (not served by a registry).
package com.baidu.location;

public class BDLocation {
}
