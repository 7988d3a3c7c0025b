// Stand-in for the Baidu location SDK (not served by any registry): one location fix as reported
// by LocationClient.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final String time;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final List<Poi> poiList;

    BDLocation(int locType, String time, double latitude, double longitude, float radius, String province,
            String city, String district, String street, List<Poi> poiList) {
        this.locType = locType;
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.poiList = poiList;
    }

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** A network fix carries no speed, satellites, altitude or direction. */
    public float getSpeed() {
        // Always 0 in this stub, whatever getLocType gives, unlike the Baidu SDK, which reports
        // the measured speed of a GPS fix.
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public double getAltitude() {
        return 0d;
    }

    public float getDirection() {
        return 0f;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return province == null ? null : province + city + district + street;
    }

    public String getLocationDescribe() {
        return city == null ? null : city + district + street;
    }

    /** The network operator the fix came through; 0 = unknown. */
    public int getOperators() {
        return 0;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
