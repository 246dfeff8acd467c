package com.baidu.location;

/** Stand-in for Baidu's location listener. */
public interface d_2 {
	void a(BDLocation location);
}
