package com.baidu.location;

/** Stand-in for Baidu's location modes. */
public enum m {
	Hight_Accuracy, Battery_Saving, Device_Sensors
}
