/*
 * Parses a weather JSON reply, keeping the pm25 string and the first weather_data entry from the
 * first element of "results". Any parse failure is only printed, so the fields keep their
 * defaults.
 */
package com.caldevia;

import org.json.JSONArray;
import org.json.JSONObject;

public  class WeaterObject {


	
	String currentCity = "";
	String pm25 = "";
	JSONArray Weater_datas, index;
	JSONObject todayWeater;

	public WeaterObject(JSONObject NETJSON){
		JSONObject tempWeather;
		
		try {

			// 取得天气状况
			tempWeather = (JSONObject) ((JSONArray) NETJSON
					.get("results")).get(0);
			pm25 = tempWeather.getString("pm25");

			Weater_datas = tempWeather.getJSONArray("weather_data");			
			todayWeater = Weater_datas.getJSONObject(0);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	
	public String getPM25(){
		return pm25;
	}
	
	public JSONObject getTodaytemperature(){
		return todayWeater;
	}
}
