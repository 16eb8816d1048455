/*
 * Converts between objects and JSON text with fastjson, printing and swallowing any exception.
 * objectToJson returns "" for null input or on failure. jsonToObject returns null for empty text
 * or on failure. jsonToArrayList returns null for empty text, for the exact string "[]", or on
 * failure.
 */
package com.garrafen.support.jdplay.internal;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtils {

    public JsonUtils() {
    }

    public static String objectToJson(Object object) {
        String jsonString = "";
        try {
            if (object == null) {
                return jsonString;
            }
            jsonString = JSON.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    public static <T> T jsonToObject(String jsonData, Class<T> clazz) {

        T objBean = null;


        if (!TextUtils.isEmpty(jsonData)) {
            try {
                objBean = JSON.parseObject(jsonData, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return objBean;
    }

    public static <T> List<T> jsonToArrayList(String jsonData, Class<T> clazz) {
        List<T> objBeans = null;
        // Only the exact text "[]" is caught here; "[ ]" still reaches parseArray.
        if (!TextUtils.isEmpty(jsonData) && !"[]".equals(jsonData)) {
            try {
                objBeans = JSON.parseArray(jsonData, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return objBeans;
    }
}
