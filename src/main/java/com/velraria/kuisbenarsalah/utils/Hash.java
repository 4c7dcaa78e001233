/*
 * Turns a whole number into the MD5 hex digest of its decimal text; for example, 1 gives
 * c4ca4238a0b923820dcc509a6f75849b.
 */
package com.velraria.kuisbenarsalah.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {

	// MD5 of the number's decimal text, as 32 lowercase hex digits
	public static String getMD5(int number) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					String.valueOf(number).getBytes(StandardCharsets.UTF_8));
			// Signum 1 reads the digest as positive, and %032x restores leading zeros the number
			// drops.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
