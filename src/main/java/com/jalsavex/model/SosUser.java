/*
 * Models one person in the SOS app and converts it between three forms: ContentValues and Cursor
 * rows for the local "user" table, AVObject records in the remote SOS_USER class, and a
 * JSONObject. The HTTP_ constants name remote fields and the COLUMN_ constants name local columns,
 * and PROJECTION fixes the column order that populateFromCursor reads by position. localId exists
 * only locally, remoteId maps to the remote objectId, and userType is written only to the local
 * table.
 */
package com.jalsavex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.avos.avoscloud.AVObject;

import org.json.JSONException;
import org.json.JSONObject;

public class SosUser {
	public static final String HTTP_ID = "objectId";
	public static final String HTTP_NAME = "name";
	public static final String HTTP_PHONE_NUMBER = "phoneNumber";
	public static final String HTTP_INSTALLATION_ID = "installationId";
	public static final String HTTP_EMERGENCY_STATUS = "emergencyStatus";
	public static final String HTTP_EMERGENCY_CONTACT_NAME = "emergencyContactName";
	public static final String HTTP_EMERGENCY_CONTACT_PHONE = "emergencyContactPhone";
	
	/**
	 * Values for userType, stored in COLUMN_USER_TYPE and matched by UserProvider.getEntityByType.
	 */
	public static final int USER_TYPE_SELF = 0;
	public static final int USER_TYPE_EMERGENCY_CONTACT = 1;
	public static final int USER_TYPE_NORMAL_CONTACT = 2;
	
	/**
	 * Stored codes for the boolean emergencyStatus; on reading, any value other than
	 * EMERGENCY_STATUS_OFF counts as on.
	 */
	public static final int EMERGENCY_STATUS_OFF = 0;
	public static final int EMERGENCY_STATUS_ON = 1;
	
	public static final String HTTP_TB_NAME = "SOS_USER";
	public static final String LOCAL_TB_NAME = "user";
	public static final String COLUMN_LOCAL_ID = BaseColumns._ID;
	public static final String COLUMN_REMOTE_ID = "remote_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_PHONE_NUMBER = "phone_number";
	public static final String COLUMN_USER_TYPE = "user_type";
	public static final String COLUMN_INSTALLATION_ID = "installation_id ";
	public static final String COLUMN_EMERGENCY_STATUS = "emergency_status";
	public static final String COLUMN_EMERGENCY_CONTACT_NAME = "emergency_contact_name";
	public static final String COLUMN_EMERGENCY_CONTACT_PHONE = "emergency_contact_phone";
	
	/**
	 * populateFromCursor reads columns 0 to 8 by index in exactly this order, so adding or moving
	 * an entry means changing that method as well.
	 */
	public static final String[] PROJECTION = {
		COLUMN_LOCAL_ID,
		COLUMN_REMOTE_ID,
		COLUMN_NAME,
		COLUMN_PHONE_NUMBER,
		COLUMN_USER_TYPE,
		COLUMN_INSTALLATION_ID,
		COLUMN_EMERGENCY_STATUS,
		COLUMN_EMERGENCY_CONTACT_NAME,
		COLUMN_EMERGENCY_CONTACT_PHONE
	};
	
	private long localId;
	private String remoteId;
	private String name;
	private String phoneNumber;
	private String installationId;
	private int userType;
	private boolean emergencyStatus;
	private String emergencyContactName;
	private String emergencyContactPhone;
	
	public SosUser() {
		
	}
	
	public SosUser(Cursor c) {
		populateFromCursor(c);
	}

	public SosUser(String name, String phoneNumber) {
		this.name = name;
		this.phoneNumber = phoneNumber;
	}
	
	/**
	 * COLUMN_LOCAL_ID is left out so SQLite assigns _ID on insert and an update keeps the existing
	 * key; emergency status goes in as the text "1" or "0".
	 */
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_REMOTE_ID, getRemoteId());
		cv.put(COLUMN_NAME, getName());
		cv.put(COLUMN_PHONE_NUMBER, getPhoneNumber());
		cv.put(COLUMN_USER_TYPE, getUserType());
		cv.put(COLUMN_INSTALLATION_ID, getInstallationId());
		cv.put(COLUMN_EMERGENCY_STATUS, isEmergencyStatus() ? "1" : "0");
		cv.put(COLUMN_EMERGENCY_CONTACT_NAME, getEmergencyContactName());
		cv.put(COLUMN_EMERGENCY_CONTACT_PHONE, getEmergencyContactPhone());
		return cv;
	}
	
	public void populateFromCursor(Cursor c) {
		// Indexes follow PROJECTION, so the cursor must come from a query using it; e.g. index 6
		// is the emergency status, where 0 gives false and 1 gives true.
		this.setLocalId(c.getLong(0));
		this.setRemoteId(c.getString(1));
		this.setName(c.getString(2));
		this.setPhoneNumber(c.getString(3));
		this.setUserType(c.getInt(4));
		this.setInstallationId(c.getString(5));
		this.setEmergencyStatus(c.getInt(6) == EMERGENCY_STATUS_OFF ? false : true);
		this.setEmergencyContactName(c.getString(7));
		this.setEmergencyContactPhone(c.getString(8));
	}
	
	/**
	 * Uses the same field names as the HTTP_ constants but leaves out objectId and userType;
	 * emergencyStatus is sent as the string "1" or "0".
	 */
	public JSONObject getJsonObject(){
    	JSONObject object = new JSONObject();
    	try{
    		object.put("name", getName());
    		object.put("phoneNumber", getPhoneNumber());
    		object.put("installationId", getInstallationId());
    		object.put("emergencyStatus", isEmergencyStatus() ? "1" : "0");
    		object.put("emergencyContactName", getEmergencyContactName());
    		object.put("emergencyContactPhone", getEmergencyContactPhone());
	   	} catch (JSONException e) {
	   		e.printStackTrace();
	   	}
    	return object;
    }
	
	/**
	 * Builds a new AVObject on each call, so changes made to the returned object are not seen by
	 * this SosUser; remoteId becomes the objectId, and emergencyStatus is the int 1 or 0.
	 */
	public AVObject getAVObject(){
    	
    	AVObject object = new AVObject(HTTP_TB_NAME);
    	object.setObjectId(getRemoteId());
    	object.put("name", this.getName());
    	object.put("phoneNumber", this.getPhoneNumber());
    	object.put("installationId", this.getInstallationId());
    	object.put("emergencyStatus", isEmergencyStatus() ? EMERGENCY_STATUS_ON : EMERGENCY_STATUS_OFF);
    	object.put("emergencyContactName", this.getEmergencyContactName());
    	object.put("emergencyContactPhone", this.getEmergencyContactPhone());
    	
    	return object;
    }
	
	public void populateFromAVObject(AVObject obj) {
		// Logs the objectId read both as a field and through getObjectId; only the getObjectId
		// value is stored.
		System.out.println(obj.getString(HTTP_ID) + "|" + obj.getObjectId());
		this.setRemoteId(obj.getObjectId());
		this.setName(obj.getString(HTTP_NAME));
		this.setPhoneNumber(obj.getString(HTTP_PHONE_NUMBER));
		this.setInstallationId(obj.getString(HTTP_INSTALLATION_ID));
		// Any stored value other than 0 becomes true, e.g. both 1 and 2 mean on.
		this.setEmergencyStatus(obj.getInt(HTTP_EMERGENCY_STATUS) == EMERGENCY_STATUS_OFF ? false : true);
		this.setEmergencyContactName(obj.getString(HTTP_EMERGENCY_CONTACT_NAME));
		this.setEmergencyContactPhone(obj.getString(HTTP_EMERGENCY_CONTACT_PHONE));
	}
	
	/**
	 * localId and userType keep their default 0, and 0 equals USER_TYPE_SELF, so a user loaded
	 * from the remote store counts as self until setUserType is called.
	 */
	public SosUser(AVObject obj){
    	populateFromAVObject(obj);
    }

	/**
	 * @return the id
	 */
	public long getLocalId() {
		return localId;
	}

	/**
	 * @param id the id to set
	 */
	public void setLocalId(long id) {
		// UserProvider.insert sets this from the row id that SQLite returns, and update and delete
		// use it as their key.
		this.localId = id;
	}

	/**
	 * @return the remoteId
	 */
	public String getRemoteId() {
		return remoteId;
	}

	/**
	 * @param remoteId the remoteId to set
	 */
	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @return the userType
	 */
	public int getUserType() {
		return userType;
	}

	/**
	 * @param userType the userType to set
	 */
	public void setUserType(int userType) {
		// Any int is accepted; nothing here checks it against the USER_TYPE_ constants.
		this.userType = userType;
	}
	
	/**
	 * @return the installationId
	 */
	public String getInstallationId() {
		return installationId;
	}

	/**
	 * @param installationId the installationId to set
	 */
	public void setInstallationId(String installationId) {
		this.installationId = installationId;
	}
	
	/**
	 * @return the emergencyStatus
	 */
	public boolean isEmergencyStatus() {
		return emergencyStatus;
	}

	/**
	 * @param emergencyStatus the emergencyStatus to set
	 */
	public void setEmergencyStatus(boolean emergencyStatus) {
		// getContentValues and getAVObject turn this into 1 or 0 only when they are called.
		this.emergencyStatus = emergencyStatus;
	}

	/**
	 * @return the emergencyContactName
	 */
	public String getEmergencyContactName() {
		return emergencyContactName;
	}

	/**
	 * @param emergencyContactName the emergencyContactName to set
	 */
	public void setEmergencyContactName(String emergencyContactName) {
		this.emergencyContactName = emergencyContactName;
	}
	
	/**
	 * @return the emergencyContactPhone
	 */
	public String getEmergencyContactPhone() {
		return emergencyContactPhone;
	}

	/**
	 * @param emergencyContactPhone the emergencyContactPhone to set
	 */
	public void setEmergencyContactPhone(String emergencyContactPhone) {
		this.emergencyContactPhone = emergencyContactPhone;
	}
	
}
