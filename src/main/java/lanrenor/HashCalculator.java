package lanrenor;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash of an entity's values, stored with the row and checked on every read. It must give the same
 * value for the same values in every run, so it is the first 64 bits of their SHA-256.
 */
public class HashCalculator {

	public static Long calculate(String[] dados) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			for (String dado : dados) {
				digest.update(String.valueOf(dado).getBytes(StandardCharsets.UTF_8));
				// A separator after each value, so "ab", "c" and "a", "bc" differ.
				digest.update((byte) 0);
			}
			return ByteBuffer.wrap(digest.digest()).getLong();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to provide SHA-256.
			throw new IllegalStateException(e);
		}
	}

}
