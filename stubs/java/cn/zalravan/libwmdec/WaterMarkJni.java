package cn.zalravan.libwmdec;

/**
 * Stand-in for the native watermark decoder (libwmdec through JNI), which cannot be had. This is
 * plain Java, not the real library nor its method. It reads a mark from 16-bit mono samples by
 * this plain rule:
 *
 * - A run is a stretch of samples that all have the same sign and |sample| >= 2000. A run ends
 *   at the first sample of the other sign or with |sample| < 2000 (a quiet sample).
 * - Each run gives a symbol by its length: 28..36 samples a sync S, 12..20 a bit 1, 4..10 a
 *   bit 0. Any other length, a bit without four S before it, or a quiet sample starts over.
 * - A mark is four (or more) S in a row, then 24 bits, least significant bit first: mark byte 0,
 *   mark byte 1, then the check byte (byte 0 ^ byte 1 ^ 0xA5). The mark is reported only when
 *   the check byte matches, as {byte 0, byte 1}.
 *
 * To write mark {b0, b1}: four half-waves of 32 samples (+8000, -8000, +8000, -8000), then one
 * half-wave per bit (16 samples for 1, 8 for 0), each of the sign opposite to the one before,
 * then a quiet sample (0) to end the last run. Samples are kept across calls, so a mark may be
 * split among several calls.
 */
public class WaterMarkJni {
	private static final int LEVEL = 2000;

	// sign and length of the current run, sync count, bits read and their count
	private int sign, run, syncs, bits, nbits;

	public WaterMarkJni() {
	}

	public String wmGetVersion() {
		return "wmdec stand-in 1.0";
	}

	/**
	 * Accepted and ignored: the rule above has no ratio.
	 */
	public int wmSetRatio(float ratio, int mode) {
		return 0;
	}

	public synchronized int wmDecClear() {
		sign = run = syncs = bits = nbits = 0;
		return 0;
	}

	/**
	 * Feeds len samples; returns the mark bytes if a mark ended in them, or null.
	 */
	public synchronized byte[] wmDecode(short[] pcm, int len) {
		byte[] mark = null;
		for (int i = 0; i < len; i++) {
			int s = pcm[i] >= LEVEL ? 1 : pcm[i] <= -LEVEL ? -1 : 0;
			if (s == sign) {
				run++;
				continue;
			}
			if (sign != 0) {
				byte[] m = symbol(run);
				if (m != null) {
					mark = m;
				}
			}
			if (s == 0) {
				syncs = 0;
			}
			sign = s;
			run = 1;
		}
		return mark;
	}

	private byte[] symbol(int n) {
		if (n >= 28 && n <= 36) {
			syncs = nbits > 0 ? 1 : syncs + 1;
			bits = nbits = 0;
			return null;
		}
		int b = n >= 12 && n <= 20 ? 1 : n >= 4 && n <= 10 ? 0 : -1;
		if (b < 0 || syncs < 4) {
			syncs = 0;
			return null;
		}
		bits |= b << nbits;
		if (++nbits < 24) {
			return null;
		}
		syncs = 0;
		int b0 = bits & 0xff, b1 = bits >> 8 & 0xff;
		if (bits >> 16 != (b0 ^ b1 ^ 0xA5)) {
			return null;
		}
		return new byte[] { (byte) b0, (byte) b1 };
	}
}
