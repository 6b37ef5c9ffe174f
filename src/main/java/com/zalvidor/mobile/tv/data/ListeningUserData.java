/*
 * Serializable, read-only pair of a user name and a head picture URL.
 */
package com.zalvidor.mobile.tv.data;

import java.io.Serializable;

public class ListeningUserData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String user_name;
	private String head_pic;

	public String getUser_name() {
		return user_name;
	}

	public String getHead_pic() {
		return head_pic;
	}
}
