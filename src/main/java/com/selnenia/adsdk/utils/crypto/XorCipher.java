/*
 * Encrypts and decrypts by XOR-ing each input byte with a fixed key string's bytes. The key
 * repeats along the input, so input byte i uses key byte i mod key length.
 */
package com.selnenia.adsdk.utils.crypto;

public class XorCipher implements Cipher {
	
	private static final String PRIVATE_KEY = "c2Y1NQs6HrCjD2YkbOWgpiNdhxmoSXtiuRK=";

	@Override
	public byte[] encrypt(byte[] input) {
		return xorBytes(input);
	}

	@Override
	public byte[] decrypt(byte[] input) {
		return xorBytes(input);
	}
	
	// XOR with a repeating key is its own inverse, so both directions share this
	private byte[] xorBytes(byte[] input) {
		byte[] output = new byte[input.length];
		// getBytes uses the platform's default charset.
		byte[] key = PRIVATE_KEY.getBytes();
		for(int i = 0, j = 0; i < input.length; ++i, ++j) {
			if(j >= key.length)
				j = 0;
			output[i] = (byte) (input[i] ^ key[j]);
		}
		return output;
	}

}
