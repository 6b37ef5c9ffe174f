package com.zalvidor.mobile.tv.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void savedStringIsReadBackAndUnsetIsEmpty() {
		assertEquals("", Tools.getStringFromFile("usertoken", "userinfo"));
		Tools.SaveStringToFile("token1", "usertoken", "userinfo");
		assertEquals("token1", Tools.getStringFromFile("usertoken", "userinfo"));
	}

	@Test
	public void beansAreEmptyWhenMissingNullOrEmpty() {
		assertTrue(Tools.isBeansEmpty("{\"status\":1}"));
		assertTrue(Tools.isBeansEmpty("{\"status\":1,\"beans\":null}"));
		assertTrue(Tools.isBeansEmpty("{\"status\":1,\"beans\":{}}"));
		assertTrue(Tools.isBeansEmpty("{\"status\":1,\"beans\":[]}"));
		assertFalse(Tools.isBeansEmpty("{\"status\":1,\"beans\":{\"pos_x\":0.5,\"pos_y\":0.5,\"comment\":\"好\"}}"));
		assertFalse(Tools.isBeansEmpty("{\"status\":1,\"beans\":[{\"pic_id\":101}]}"));
	}
}
