/*
 * Feedback request fields: the token, the message in feed_message and a contact string, set
 * through setters only.
 */
package com.zalvidor.mobile.tv.request;

public class OpinionRequestDataParams {
	private String token;
	private String feed_message;
	private String contact;

	public void setToken(String token) {
		this.token = token;
	}

	public void setFeed_message(String feed_message) {
		this.feed_message = feed_message;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}
