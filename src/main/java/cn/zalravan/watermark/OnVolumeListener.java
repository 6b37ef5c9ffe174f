package cn.zalravan.watermark;

/**
 * 音量变化回调
 */
public interface OnVolumeListener {
	/**
	 * volume为当前音量，0到100
	 */
	void VolumeEvent(int volume);
}
