package com.zalvidor.mobile.tv.trailer;

import com.zalvidor.mobile.tv.base.BaseModel;
import com.zalvidor.mobile.tv.data.TrailerData;

import java.util.ArrayList;

public class TrailerModel extends BaseModel {
	/**
	 * Returns 15 new items named NO0 to NO14. Only the name is set, so every other field keeps its
	 * default.
	 */
	public ArrayList<TrailerData> getAdImageDatas(){
		ArrayList<TrailerData> adImageDatas = new ArrayList<TrailerData>();
		TrailerData adImageData;
		for(int i = 0; i < 15; i++){
			adImageData = new TrailerData();
			adImageData.setAdvertise_name("NO"+i +".阿里旅行 去啊");
			adImageDatas.add(adImageData);
		}
		
		return adImageDatas;
	}
}
