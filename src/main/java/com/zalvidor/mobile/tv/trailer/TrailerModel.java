/*
 * Builds a fixed list of fifteen TrailerData items whose only set field is a numbered name, NO0
 * through NO14, followed by a fixed suffix.
 */
package com.zalvidor.mobile.tv.trailer;

import com.zalvidor.mobile.tv.base.BaseModel;
import com.zalvidor.mobile.tv.data.TrailerData;

import java.util.ArrayList;

public class TrailerModel extends BaseModel {
	public ArrayList<TrailerData> getTrailerDatas(){
		ArrayList<TrailerData> trailerDatas = new ArrayList<TrailerData>();
		TrailerData trailerData;
		for(int i = 0; i < 15; i++){
			trailerData = new TrailerData();
			trailerData.setAdvertise_name("NO"+i +".阿里旅行 去啊");
			trailerDatas.add(trailerData);
		}
		
		return trailerDatas;
	}
}
