/*
 * Serializable pairing of an int look_num with a list of ListeningUserData; the count is stored
 * separately, and nothing ties it to the list's size.
 */
package com.zalvidor.mobile.tv.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ListeningLookNumUserData implements Serializable {

	
	/**
	 * 已看主持人
	 */
	private static final long serialVersionUID = 1L;
	private int look_num;
	private ArrayList<ListeningUserData>user_list;
	public int getLook_num() {
		return look_num;
	}
	public void setLook_num(int look_num) {
		this.look_num = look_num;
	}
	public ArrayList<ListeningUserData> getUser_list() {
		return user_list;
	}
	public void setUser_list(ArrayList<ListeningUserData> user_list) {
		this.user_list = user_list;
	}
	
}
