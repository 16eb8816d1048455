/*
 * Picks colors from the shared hex color list in WnHooAPP, either at random or in order, and wraps
 * each one as a DataColorLight. Both pickers share the cached list length in lenght. getFlowColor
 * also keeps its place in the static index_flow between calls. Both hand the chosen hex string to
 * hexColorConvertDataColorLight, which fills the bean's byte, string and int forms.
 */
package com.draletro.color;

import android.graphics.Color;
import android.util.Log;

import com.draletro.applight.WnHooAPP;
import com.draletro.bean.DataColorLight;
import com.draletro.util.UtilsHex;

import java.util.Random;

public class RandomCacheColor {

	public static String TAG = "RandomCacheColor";

	/** 流动随机颜色的索引 */
	public static int index_flow = 0;

	private static Random random = new Random();

	/**
	 * Read once when the class loads; the pickers read the list size again only while this is
	 * below one.
	 */
	public static int lenght = WnHooAPP.getColorList().size();

	public RandomCacheColor() {
		super();

	}

	/**
	 * 随机颜色
	 */
	public static DataColorLight getRandomColor() {
		DataColorLight dataColorLight = new DataColorLight();

		if (lenght < 1) {
			lenght = WnHooAPP.getColorList().size();
		}

		// If the list is still empty, lenght stays 0 and nextInt throws IllegalArgumentException.
		int index = random.nextInt(lenght);

		String hex_color = WnHooAPP.getColorList().get(index);

		Log.e(TAG, "hex_color=" + hex_color);

		dataColorLight = hexColorConvertDataColorLight(hex_color);

		return dataColorLight;
	}

	/**
	 * 排序循环颜色
	 */
	public static DataColorLight getFlowColor() {

		if (lenght < 1) {
			lenght = WnHooAPP.getColorList().size();
		}

		String hex_color = WnHooAPP.getColorList().get(index_flow);
		index_flow++;
		// Wraps the cursor, so with three colors the calls return entries 0, 1, 2, 0, 1 and so on.
		if (index_flow >= lenght) {
			index_flow = 0;
		}
		DataColorLight dataColorLight = hexColorConvertDataColorLight(hex_color);
		return dataColorLight;
	}

	/**
	 * 16进制的颜色转换为DataColorLight数据类型
	 */
	public static DataColorLight hexColorConvertDataColorLight(String hex_color) {
		DataColorLight dataColorLight = new DataColorLight();
		byte[] color_byte = UtilsHex.hexStringToBytes(hex_color);
		// parseColor needs the leading "#"; for "FF0000" it yields the opaque int 0xFFFF0000.
		int color = Color.parseColor("#" + hex_color);
		dataColorLight.setColor_byte(color_byte);
		dataColorLight.setColor_hex_str(hex_color);
		dataColorLight.setColor_int(color);
		return dataColorLight;
	}

}
