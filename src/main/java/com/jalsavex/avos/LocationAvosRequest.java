/*
 * Wraps AVOS Cloud calls for SosLocation records: a blocking save, a background save that reports
 * through a SaveCallback, and a lookup on the HTTP_TO field. Errors from the blocking calls are
 * printed rather than thrown, so the caller never receives an AVException.
 */
package com.jalsavex.avos;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.SaveCallback;
import com.jalsavex.model.SosLocation;

import java.util.List;

public class LocationAvosRequest {

	
	public LocationAvosRequest() {
		
	}
	
	public void save(SosLocation location) {
		try {
			// Blocks the calling thread until the remote save finishes or fails.
			location.getAVObject().save();
		} catch (AVException e) {
			e.printStackTrace();
		}
	}
	
	public void save(SosLocation location, SaveCallback callback) {
		location.getAVObject().saveInBackground(callback);
	}
	
	public SosLocation findByPhoneNumber(String phoneNumber){
		AVQuery<AVObject> query = new AVQuery<AVObject>(SosLocation.HTTP_TB_NAME);
		query.whereEqualTo(SosLocation.HTTP_TO, phoneNumber);
		try{
			// When several records match, the last element of the list is used, e.g. three matches
			// give list.get(2).
			List<AVObject> list = query.find();
			int size = list.size();
			if (size > 0) {
				System.out.println("远程location数据：" + list.get(size - 1).toString());
				return new SosLocation(list.get(size - 1));
			} else {
				System.out.println("未找到远程location数据！");
			}
		} catch (AVException e) {
			e.printStackTrace();
		}
		// Null covers both "no match" and "query failed", and the caller cannot tell them apart.
		return null;
	}
	
	
	
	
}
