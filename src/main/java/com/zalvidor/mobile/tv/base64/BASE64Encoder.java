/*
 * Encodes bytes as one line of standard base64 through Android's Base64 NO_WRAP, and holds no
 * state.
 */
package com.zalvidor.mobile.tv.base64;

import android.util.Base64;

/**
 * 标准 base64, 不换行
 */
public class BASE64Encoder {

	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
