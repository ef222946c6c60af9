/*
 * Immutable holder for one user's profile, keeping the parsed fields alongside the raw JSON they
 * came from. Fields are set only in the constructor and no setter exists.
 */
package com.valnezo.core;

import com.valnezo.core.gender.Gender;

import org.json.JSONObject;

public final class UserInfo2 {
	
	private String userId;
	private String userName;
	private Gender credential;
	private String avatarUrl;
	private String email;
	private String phone;
	private JSONObject rawJson;

	public UserInfo2(String userId, String userName, Gender credential, String avatarUrl,
			String email, String phone, JSONObject rawJson) {
		this.userId = userId;
		this.userName = userName;
		this.credential = credential;
		this.avatarUrl = avatarUrl;
		this.email = email;
		this.phone = phone;
		this.rawJson = rawJson;
	}
	
	public final String getUserId() {
		return userId;
	}
	
	public final String getUserName() {
		return userName;
	}
	
	public final Gender getCredential() {
		return credential;
	}

	/**
	 * Package-private, like the email and phone getters, so outside code reaches these values
	 * through AppIdentity.
	 */
	final String getAvatarUrl() {
		return avatarUrl;
	}

	final String getEmail() {
		return email;
	}
	
	final String getPhone() {
		return phone;
	}
	
	/**
	 * Returns the held object itself, so a change made by one caller is seen by every later
	 * caller.
	 */
	public final JSONObject getRawJson() {
		return rawJson;
	}
}
