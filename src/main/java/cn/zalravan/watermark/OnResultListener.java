package cn.zalravan.watermark;

/**
 * 识别结果回调
 */
public interface OnResultListener {
	/**
	 * wmResult为水印字节（小端序）；为null时表示识别停止或超时，strTime为提示信息
	 */
	void ResultEvent(byte[] wmResult, String strTime);
}
