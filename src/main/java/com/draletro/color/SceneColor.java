/*
 * Builds four-byte color arrays from four ints, with fixed presets. The presets pass 255 as the
 * first value and the color in the next three, except close, which is all zeros.
 */
package com.draletro.color;

public class SceneColor {
	
	/**
	 * 将RGBW4个整型组合成颜色的二进制数组
	 */
	public static byte[] base(int r_int, int g_int, int b_int, int alpha_int){
		// The cast keeps only the low eight bits, so 255 is stored as -1 and 256 would wrap to 0.
		byte r_byte = (byte) r_int;
		byte g_byte = (byte) g_int;
		byte b_byte = (byte) b_int;
		byte alpha_byte = (byte) alpha_int;
		byte[] color_rgb = {r_byte, g_byte, b_byte, alpha_byte};
		return color_rgb;
	}
	
	
	
	
	public static byte[] red(){
		
		return base(255, 255, 0, 0);
	}
	
	
	public static byte[] green(){
		return base(255, 0, 255, 0);
	}
	
	
	public static byte[] blue(){
		return base(255, 0, 0, 255);
	}
	
	
	public static byte[] yellow(){
		return base(255, 255, 255, 0);
	}
	
	
	public static byte[] purple(){
		return base(255, 255, 0, 255);
	}
	
	
	public static byte[] orange(){
		return base(255, 255, 69, 0);
	}
	
	
	public static byte[] close(){
		return base(0, 0, 0, 0);
	}
	
	
	public static byte[] sleep(){
		return base(255, 255, 0x27, 0x01);
	}
	
	
	public static byte[] music(){
		return base(255, 255, 0x03, 0x02);
	}

}
