/*
 * AES in CBC mode with PKCS5 padding, using a fixed key and an IV that can be derived from a seed
 * string. encrypt returns raw cipher bytes, but decrypt expects those bytes as a hex string, so
 * callers pass encrypt output through toHex first. Each call re-initialises the single shared
 * cipher for its own mode, so one instance can alternate between encrypting and decrypting.
 */
package com.elravan.commonlib;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

	public static String SEED_PRIMARY = "YOUR_SEED_KEY";
	public static String SEED_SECONDARY = "YOUR_PASSWORD";

	private Cipher cipher;
	private String ivText = "YOUR_AES_IV_16B_";
	private String keyText = "YOUR_AES_KEY_16B";
	private SecretKeySpec key;
	private IvParameterSpec iv;

	public CryptoHelper(String seedKey, Boolean raw)
	{
		// A seed shorter than 16 characters is padded with its own tail reversed and used as the IV
		if(!raw)
		{
			int len = seedKey.length();
			if(len < 16)
			{
				int remain = 16 - len;
				// Example: a 10-character seed gives remain 6 and start 4, so its last six
				// characters are reversed and appended to reach 16. Seeds under 8 characters give
				// a negative start and keep the default IV.
				int start = len - remain;
				if(start >= 0)
				{
					String tail = seedKey.substring(start);
					StringBuffer sb = new StringBuffer(tail);
					String reversed = sb.reverse().toString();
					ivText = seedKey + reversed;
				}
			}
		}
		iv = new IvParameterSpec(ivText.getBytes());
		key = new SecretKeySpec(keyText.getBytes(), "AES");
		try
		{
			// PKCS5Padding is the name every provider has; for AES it pads exactly as PKCS7Padding
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		}
		catch(NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch(NoSuchPaddingException e)
		{
			e.printStackTrace();
		}
	}
	public byte[] encrypt(String text) throws Exception
	{

		if(text == null || text.length() == 0)
			throw new Exception("Empty string");
		try
		{
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			byte[] encrypted = cipher.doFinal(passthrough(text).getBytes());
			return encrypted;
		}
		catch(Exception e)
		{
			// Any failure, including a wrong key or IV length, is rethrown with only its message
			// kept, prefixed by the operation name.
			throw new Exception("[encrypt] " + e.getMessage());
		}
	}

	public byte[] decrypt(String code) throws Exception
	{
		if(code == null || code.length() == 0)
			throw new Exception("Empty string");
		byte[] decrypted = null;
		try
		{
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			decrypted = cipher.doFinal(fromHex(code));
		}
		catch(Exception e)
		{
			throw new Exception("[decrypt] " + e.getMessage());
		}
		return decrypted;
	}

	private static String passthrough(String x)
	{
		return x;
	}

	public static String toHex(byte[] buf)
	{
		if(buf == null)
			return null;
		String result = "";
		for(int i = 0; i < buf.length; i++)
		{
			if((buf[i] & 0xFF) < 16)
				result = result + "0" + Integer.toHexString(0xFF & buf[i]);
			else
				result = result + Integer.toHexString(0xFF & buf[i]);
		}
		return result;
	}

	public static byte[] fromHex(String hex)
	{
		byte result[] = null;
		if(hex == null || hex.length() < 2)
			return result;
		// An odd-length string drops its last character, since only whole pairs are parsed.
		result = new byte[hex.length() / 2];
		for(int i = 0; i < hex.length() / 2; i++)
			result[i] = (byte)Integer.parseInt(hex.substring(i * 2, (i * 2) + 2), 16);

		return result;
	}
	
}
