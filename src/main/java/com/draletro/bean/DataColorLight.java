/*
 * Holds one color in three forms: a byte array, an int and a hex string such as FFFFFF. Each
 * setter writes only its own field, so nothing keeps the three forms in agreement.
 */
package com.draletro.bean;

import java.util.Arrays;

public class DataColorLight {
    byte[] color_byte;//rgb
    int color_int;//rgb
    String color_hex_str;//rgb FFFFFF

    public byte[] getColor_byte() {
        return color_byte;
    }

    @Override
    public String toString() {
        return "DataColorLight{" +
                "color_byte=" + Arrays.toString(color_byte) +
                ", color_int=" + color_int +
                ", color_hex_str='" + color_hex_str + '\'' +
                '}';
    }

    public void setColor_byte(byte[] color_byte) {
        this.color_byte = color_byte;
    }

    public void setColor_int(int color_int) {
        this.color_int = color_int;
    }

    public String getColor_hex_str() {
        return color_hex_str;
    }

    public void setColor_hex_str(String color_hex_str) {
        this.color_hex_str = color_hex_str;
    }
}
