package com.zalvidor.mobile.tv.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvidor.mobile.tv.data.AdDetailConcretePageData;
import com.zalvidor.mobile.tv.data.AdDetailImageConcreteUserData;
import com.zalvidor.mobile.tv.request.LoginUserDataRequest;
import com.zalvidor.mobile.tv.request.LoginUserDataRequestDataParams;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class JSONUtilsTest {

	@Test
	public void requestWrapperBecomesFunctionIdAndParams() {
		LoginUserDataRequest data = new LoginUserDataRequest("US00017");
		LoginUserDataRequestDataParams params = new LoginUserDataRequestDataParams();
		params.setOpenid("o-1");
		params.setRegist_service_id("3");
		params.setNickname("微信用户");
		data.setParams(params);
		JsonObject json = JsonParser.parseString(JSONUtils.objectToJson(data)).getAsJsonObject();
		assertEquals(2, json.size());
		assertEquals("US00017", json.get("function_id").getAsString());
		JsonObject p = json.getAsJsonObject("params");
		assertEquals("o-1", p.get("openid").getAsString());
		assertEquals("3", p.get("regist_service_id").getAsString());
		assertEquals("微信用户", p.get("nickname").getAsString());
	}

	@Test
	public void answerBecomesTypedBeanWithNestedList() {
		String answer = "{\"status\":1,\"beans\":{\"pic_id\":101,\"pic_url\":\"http://app.example/img/p101.png\","
				+ "\"user_list\":[{\"pos_x\":0.25,\"pos_y\":0.5,\"comment\":\"好看\",\"head_pic\":\"h\",\"behavior_id\":7}]}}";
		AdDetailConcretePageData page = JSONUtils.jsonToBean(answer, AdDetailConcretePageData.class);
		assertEquals(101L, page.getBeans().getPic_id());
		AdDetailImageConcreteUserData dot = page.getBeans().getUser_list().get(0);
		assertEquals(0.25f, dot.getPos_x(), 0f);
		assertEquals(0.5f, dot.getPos_y(), 0f);
		assertEquals("好看", dot.getComment());
		assertEquals(7L, dot.getBehavior_id());
	}
}
