/*
 * Builds a new list of 15 HotUserData objects made with the no-argument constructor; each call
 * returns a separate list.
 */
package com.zalvidor.mobile.tv.rank;

import com.zalvidor.mobile.tv.base.BaseModel;
import com.zalvidor.mobile.tv.data.HotUserData;

import java.util.ArrayList;

public class HotUserRankModel extends BaseModel{

	public ArrayList<HotUserData> getHotUserDatas() {
		ArrayList<HotUserData> hotUserDatas=new ArrayList<HotUserData>();
		
		for(int i=0;i<15;i++){
			HotUserData data=new HotUserData();
			hotUserDatas.add(data);
		}
		
		return hotUserDatas;
	}

}
