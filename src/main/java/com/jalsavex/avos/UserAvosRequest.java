/*
 * Sends SosUser records to and reads them from the AVOS Cloud SOS_USER class. Every write converts
 * the user through getAVObject, which carries remoteId as the objectId, so save and update make
 * the same call; the variants that take a SaveCallback run it in the background instead of
 * blocking. Lookups turn each AVObject back into a SosUser with the SosUser(AVObject) constructor,
 * and errors are printed rather than thrown.
 */
package com.jalsavex.avos;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.SaveCallback;
import com.jalsavex.model.SosUser;

import java.util.ArrayList;
import java.util.List;

public class UserAvosRequest {
	
	public UserAvosRequest() {
		
	}
	
	public void save(SosUser user) {
		try {
			user.getAVObject().save();
		} catch (AVException e) {
			e.printStackTrace();
		}
	}
	
	public void update(SosUser user) {
		try {
			// Same call as save; which remote record is written depends only on the remoteId held
			// in the user.
			user.getAVObject().save();
		} catch (AVException e) {
			e.printStackTrace();
		}
	}
	
	public void save(SosUser user, SaveCallback callback) {
		user.getAVObject().saveInBackground(callback);
	}
	
	public void update(SosUser user, SaveCallback callback) {
		user.getAVObject().saveInBackground(callback);
	}
	
	public SosUser getByObjectId(String objectId) {
		AVQuery<AVObject> query = new AVQuery<AVObject>(SosUser.HTTP_TB_NAME);
		SosUser user = null;
		try {
			// If query.get throws, user is still null, so null is returned.
			user = new SosUser(query.get(objectId));
		} catch (AVException e) {
			e.printStackTrace();
		}
		return user;
	}
	
	public SosUser findByPhoneNumber(SosUser user){
		AVQuery<AVObject> query = new AVQuery<AVObject>(SosUser.HTTP_TB_NAME);
		// Matches the user's own phone number; when several records match, only the first in the
		// list is returned.
		query.whereEqualTo(SosUser.HTTP_PHONE_NUMBER, user.getPhoneNumber());
		try{
			// 执行 Sync 查询
			List<AVObject> list = query.find();
			if (list!= null && list.size() > 0) {
				System.out.println("远程数据：" + list.get(0).toString());
				return new SosUser(list.get(0));
			} else {
				System.out.println("未找到远程对象！");
			}
		} catch (AVException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public List<SosUser> findByEmergencyPhoneNumber(SosUser user){
		AVQuery<AVObject> query = new AVQuery<AVObject>(SosUser.HTTP_TB_NAME);
		// Finds the users whose emergency contact phone equals this user's phone number, i.e.
		// those who named this user as their emergency contact.
		query.whereEqualTo(SosUser.HTTP_EMERGENCY_CONTACT_PHONE, user.getPhoneNumber());
		try{
			List<AVObject> list = query.find();
			if (list.size() > 0) {
				List<SosUser> result = new ArrayList<SosUser>();
				for(int i=0; i<list.size();i++) {
					System.out.println("远程数据：" + list.get(i).toString());
					result.add(new SosUser(list.get(i)));
				}
				return result;
			} else {
				System.out.println("未找到远程对象！");
			}
		} catch (AVException e) {
			e.printStackTrace();
		}
		// No match gives null rather than an empty list, so callers must check for null.
		return null;
	}
	

	
}
