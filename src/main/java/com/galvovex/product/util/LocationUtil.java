/*
 * Requests a single Baidu location fix and keeps the resulting city, coordinates and address. The
 * constructor first loads the previous city and coordinates from the "locMsg" preferences, so the
 * getters return cached values until the callback arrives, and then starts the location client.
 * BaiduLocationListener saves successful GPS, network or offline fixes back to "locMsg" through
 * saveLocation. It then compares the located city with ReaderApplication.savedCity, updating the
 * "readerMsg" preferences and locationChanged when they differ, and finally stops the client.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;

import java.util.List;

public class LocationUtil {
	private BDLocation bdLocation;
	private LocationClient locationClient = null;
	private Context context;
	private String address;
	private String city;
	private double longitude;// 经度
	private double latitude;// 纬度
	private ReaderApplication app;
	/**
	 * Set to true when the located city differs from the saved city, and nothing here resets it.
	 */
	public boolean locationChanged;//用来通知定位对象后台定位是否更改
	SharedPreferences prefs;
	private String tag="LocationUtil";

	public LocationUtil(ReaderApplication app) {
		this.context=app;
		// Must run before startLocation and any callback, because it opens prefs, which
		// saveLocation writes through.
		loadCachedLocation();
		this.app=app;
		startLocation();
	}
	/**
	 * 将定位信息 保存到preferences
	 * 
	 */
	private void saveLocation() {
		// Reads bdLocation, so it is called only from the callback after that field is set, and a
		// trailing "市" is removed before storing.
		city = bdLocation.getCity();
		if(city != null && city.endsWith("市")){
			city = city.substring(0, city.length() - 1);
		}
		latitude = bdLocation.getLatitude();
		longitude = bdLocation.getLongitude();
		address = bdLocation.getProvince() + bdLocation.getCity()
				+ bdLocation.getDistrict() + bdLocation.getStreet();
		SharedPreferences.Editor editor = prefs.edit();
		// Coordinates are stored as float, which keeps about seven significant digits.
		editor.putFloat("latitude", (float) latitude);
		editor.putFloat("longitude", (float) longitude);
		editor.putString("locCity", city);
		// The address is saved here, but loadCachedLocation does not read it back, so getAddress
		// returns null until the first successful fix.
		editor.putString("location", address);
		editor.commit();
	}

	/**
	 * 设置定位参数并开始定位
	 */
	private void startLocation() {
		BaiduLocationListener myListener = new BaiduLocationListener();
		locationClient = new LocationClient(context.getApplicationContext());
		locationClient.registerLocationListener(myListener);
		// Battery-saving mode with address lookup and GPS enabled, and with a scan span of 0 and
		// the stop in the callback, each start yields one fix.
		LocationClientOption locationOption = new LocationClientOption();
		locationOption
				.setLocationMode(com.baidu.location.LocationClientOption.LocationMode.Battery_Saving);
		locationOption.setCoorType("bd09ll");
		locationOption.setScanSpan(0);// 定位间隔
		locationOption.setIsNeedAddress(true);// 地址和位置描述
		locationOption.setIgnoreKillProcess(false);
		locationOption.SetIgnoreCacheException(false);
		locationOption.setEnableSimulateGps(false);
		locationOption.setIsNeedAddress(true);//地址
		locationOption.setOpenGps(true);//设置gps
		locationOption.setLocationNotify(true);
		locationOption.setIgnoreKillProcess(true);
		locationClient.setLocOption(locationOption);

		locationClient.start();
	}
	private void loadCachedLocation() {
		prefs = context.getSharedPreferences("locMsg",
				Context.MODE_PRIVATE);
		city = prefs.getString("locCity", null);
		// Both default to 0 when nothing has been cached.
		latitude = prefs.getFloat("latitude",0);
		longitude = prefs.getFloat("longitude",0);
	}
	/**
	 * 定位回调类
	 * 
	 */
	public class BaiduLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			bdLocation = location;
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");
				sb.append(location.getAltitude());
				sb.append("\ndirection : ");
				sb.append(location.getDirection());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");
				saveLocation();
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append(location.getCity());

				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				sb.append("\ndescribe : ");
				sb.append("网络定位成功");
				saveLocation();

			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
				sb.append("\ndescribe : ");
				sb.append("离线定位成功，离线定位结果也是有效的");
				saveLocation();

			} else if (location.getLocType() == BDLocation.TypeServerError) {
				sb.append("\ndescribe : ");
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");

			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append("\ndescribe : ");
				sb.append("网络不同导致定位失败，请检查网络是否通畅");

			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append("\ndescribe : ");
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");

			}
			sb.append("\nlocationdescribe : ");
			sb.append(location.getLocationDescribe());
			List<Poi> list = location.getPoiList();
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
				}
			}
			Log.i("BaiduLocationApiDem", sb.toString());
			String locProvince = location.getProvince();
			// city is overwritten from every result, including failed ones, and not only for the
			// types that reach saveLocation.
			city = location.getCity();
			Log.i(tag, "locProvince===" + locProvince+ ",locCityName===" + city);

			if(!StringUtils.isBlank(city)){
				if(city.endsWith("市")){
					city = city.substring(0, city.length() - 1);
				}
			}
			// The saved city is replaced only when a city was located and differs from the saved
			// one. Without a province, a fixed default city is stored instead.
			if (ReaderApplication.savedCity != null && city != null
					&& !ReaderApplication.savedCity.equals(city)) {
				SharedPreferences prefs = context.getSharedPreferences("readerMsg",
						Context.MODE_PRIVATE);

				if (locProvince != null) {
					locationChanged = true;
					prefs.edit().putString("savedCity", city)
							.commit();
					ReaderApplication.savedCity = city;
					prefs.edit()
							.putString("savedCity", ReaderApplication.savedCity)
							.commit();
				} else {
					prefs.edit().putString("savedCity", "北京").commit();

					ReaderApplication.savedCity = "北京";
				}
			}
			if(ReaderApplication.savedCity != null && locProvince != null && city != null){
				if(!ReaderApplication.savedCity.equals(city)){
					locationChanged = true;
				}
			}
			// Stopping after the first callback means each instance reports one result.
			locationClient.stop();
		}
	}

	
	/**
	 * 定位信息 获取方式
	 */
	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * 经度
	 */
	public double getLongitude() {
		// Returns the cached or last saved value, or 0 when neither exists.
		return longitude;
	}

	/**
	 * 纬度
	 */
	public double getLatitude() {
		return latitude;
	}
}
