package com.baidu.location;

/** Stand-in for Baidu's location options; the stand-in client reads none of them. */
public class k {
	public void a(m mode) {
	}

	public void a(String coorType) {
	}

	public void a(int scanSpan) {
	}

	public void a(boolean needAddress) {
	}

	public void b(boolean flag) {
	}
}
