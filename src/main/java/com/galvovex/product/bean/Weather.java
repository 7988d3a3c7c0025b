package com.galvovex.product.bean;

/**
 * Weather for the location header: the icon name, the weather text and the temperature text.
 */
public class Weather {
	private String icon;
	private String weather;
	private String temperature;

	public String getIcon() {
		return icon;
	}

	public String getWeather() {
		return weather;
	}

	public String getTemperature() {
		return temperature;
	}
}
