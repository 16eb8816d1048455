package com.landalia.global;

public class AppConfig {
	// the video quality asked for by calls and playback: 5 SD, 6 LD, 7 HD
	public static int VideoMode = 5;
}
