/*
 * Computes MD5 and SHA-1 digests of a string and renders them as uppercase hex through byte2hex.
 * It also converts between bytes and hex or character forms.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XxtSecurity {

	public static String EncryptToMD5(String text) {
		byte[] digest = null;
		MessageDigest msgDigest = null;
		try {
			msgDigest = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so the digest of non-ASCII text
			// depends on that charset.
			msgDigest.update(text.getBytes());
			digest = msgDigest.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the digest was not computed, digest is still null here and byte2hex returns "".
		return byte2hex(digest);
	}

	public static String EncryptToSHA(String info) {
		byte[] digesta = null;
		try {
			MessageDigest alga = MessageDigest.getInstance("SHA-1");
			alga.update(info.getBytes());
			digesta = alga.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		String rs = byte2hex(digesta);
		return rs;
	}

	protected String bytesToString(byte[] b) {
		byte[] b4 = b;
		String out = "";
		int i = 0;
		for (i = 0; i < b4.length; i++) {
			out += (char) (Byte.valueOf(b4[i]).intValue());
		}
		return out;
	}

	public static String byte2hex(byte[] b) {
		if (b == null) {
			return "";
		}
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF stops sign extension, so byte −1 gives "ff" and not "ffffffff".
			// Single-digit values are zero-padded, so 0x0A becomes "0a".
			stmp = (Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
		}
		return hs.toUpperCase();
	}

	// converts the first 16 hex characters into 8 bytes
	public byte[] hex2byte(String inputString) {
		byte[] result = new byte[8];
		byte[] chars = inputString.getBytes();
		for (int i = 0; i < 8; i++) {
			result[i] = UniteBytes(chars[i * 2], chars[i * 2 + 1]);
		}
		return result;
	}

	public static byte UniteBytes(byte src0, byte src1) {
		// Each character is parsed as one hex digit, and the first is shifted into the high
		// nibble. For the characters '3' and 'f', the code computes 0x30 ^ 0x0F, which gives 0x3F.
		byte b0 = Byte.decode("0x" + new String(new byte[] { src0 }))
				.byteValue();
		b0 = (byte) (b0 << 4);
		byte b1 = Byte.decode("0x" + new String(new byte[] { src1 }))
				.byteValue();
		byte ret = (byte) (b0 ^ b1);
		return ret;
	}
}
