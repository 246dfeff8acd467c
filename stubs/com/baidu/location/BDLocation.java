package com.baidu.location;

/** Stand-in for Baidu's location fix: only the city. */
public class BDLocation {

	private final String city;

	public BDLocation(String city) {
		this.city = city;
	}

	/** The city, such as "北京市". */
	public String getCity() {
		return city;
	}
}
