/*
 * Builds a list of 15 AdImageData entries. The only field set is the ad name, made from "NO", the
 * index 0 to 14 and a fixed suffix.
 */
package com.zalvidor.mobile.tv.rank;

import com.zalvidor.mobile.tv.base.BaseModel;
import com.zalvidor.mobile.tv.data.AdImageData;

import java.util.ArrayList;

public class HotAdRankModel extends BaseModel {
	public ArrayList<AdImageData> getAdImageDatas() {
		ArrayList<AdImageData> result = new ArrayList<AdImageData>();
		for (int i = 0; i < 15; i++) {
			AdImageData adImageData = new AdImageData();
			adImageData.setAdvertise_name("NO"+i+".阿里旅行 去啊");
			result.add(adImageData);
		}
		return result;
	}
}
