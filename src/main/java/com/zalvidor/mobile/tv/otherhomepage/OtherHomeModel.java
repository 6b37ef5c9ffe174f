/*
 * Builds fifteen AdImageData items locally, without any request, each holding only a name made of
 * "NO", its index from 0 to 14 and a fixed suffix.
 */
package com.zalvidor.mobile.tv.otherhomepage;

import com.zalvidor.mobile.tv.base.BaseModel;
import com.zalvidor.mobile.tv.data.AdImageData;

import java.util.ArrayList;

public class OtherHomeModel extends BaseModel {
    public ArrayList<AdImageData> getAdImageDatas() {
        ArrayList<AdImageData> adImageDatas = new ArrayList<AdImageData>();
        for (int i = 0; i < 15; i++) {
            AdImageData adImageData = new AdImageData();
            adImageData.setAdvertise_name("NO" + i + ".阿里旅行 去啊");
            adImageDatas.add(adImageData);
        }
        return adImageDatas;
    }
}
