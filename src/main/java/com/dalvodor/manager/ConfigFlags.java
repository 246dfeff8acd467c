package com.dalvodor.manager;

/**
 * 运行标志.
 */
public class ConfigFlags {

	// 有效标志
	public static boolean enabled = true;
	
	// 调试模式
	public static boolean debugMode = false;
}
