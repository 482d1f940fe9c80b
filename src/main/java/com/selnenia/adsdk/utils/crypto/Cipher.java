/*
 * A two-way byte transform: encrypt and decrypt each map a byte array to another.
 */
package com.selnenia.adsdk.utils.crypto;

public interface Cipher {
	public byte[] encrypt(byte[] input);

	public byte[] decrypt(byte[] input);
}
