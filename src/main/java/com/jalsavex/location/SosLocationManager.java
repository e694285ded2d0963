/*
 * Gives app code one entry point for location records, handing each save and phone-number lookup
 * directly to a LocationAvosRequest created in the constructor.
 */
package com.jalsavex.location;

import android.content.Context;

import com.avos.avoscloud.SaveCallback;
import com.jalsavex.avos.LocationAvosRequest;
import com.jalsavex.model.SosLocation;

public class SosLocationManager {
	private Context context;
	private LocationAvosRequest locationAvosRequest;
	
	public SosLocationManager(Context context) {
		this.context = context;
		locationAvosRequest = new LocationAvosRequest();
	}
	
	public void save(SosLocation location, SaveCallback callback) {
		locationAvosRequest.save(location, callback);
	}
	
	public SosLocation findByPhoneNumber(String phoneNumber){
		// Returns null when nothing matches or the remote query fails.
		return locationAvosRequest.findByPhoneNumber(phoneNumber);
	}
	
}
