/*
 * Carries one emergency location: who it is for, the sender's name and a coordinate. The AVObject
 * constructor and getAVObject map the same four fields through the same HTTP_ keys, so a location
 * written out reads back with equal values. SosService builds one for each fix, and
 * ContactLocationActivity reads back only the latitude and longitude.
 */
package com.jalsavex.model;

import com.avos.avoscloud.AVObject;

/**
 * A location sent in an emergency, as a server AVObject addressed to the contact's phone.
 */
public class SosLocation {
	public static final String HTTP_TB_NAME = "SOS_LOCATION";
	/**
	 * This key holds the recipient's phone number; SosService fills it with self's emergency
	 * contact phone, and lookups match it against the viewer's own number.
	 */
	public static final String HTTP_TO = "to";
	public static final String HTTP_NAME = "name";
	public static final String HTTP_LATITUDE = "latitude";
	public static final String HTTP_LONGITUDE = "longitude";
	
	private String to;
	private String name;
	private double latitude;
	private double longitude;
	
	public SosLocation(String to, String name, double latitude, double longitude) {
		this.to = to;
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public SosLocation(AVObject obj){
		this(obj.getString(HTTP_TO), obj.getString(HTTP_NAME), obj.getDouble(HTTP_LATITUDE),
				obj.getDouble(HTTP_LONGITUDE));
	}
	
	public AVObject getAVObject(){
		// Each call builds a new object with no id, so every save adds a row; the tests count one
		// row per fix.
		AVObject object = new AVObject(HTTP_TB_NAME);
		object.put(HTTP_TO, to);
		object.put(HTTP_NAME, name);
		object.put(HTTP_LATITUDE, latitude);
		object.put(HTTP_LONGITUDE, longitude);
		return object;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}
	
}
