/*
 * Decrypts Base64 text with AES, using a key derived from an id. initKey must be called first: it
 * hashes the id plus a fixed suffix with SHA-1 and keeps the first 16 bytes as the AES key.
 * decrypt reads that shared static key and stores its plaintext in lastDecrypted rather than
 * returning it. All state is static, so each initKey call replaces the key for every caller.
 */
package com.ixremex.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	
	private static String secretSuffix = "SECRET_SUFFIX_PLACEHOLDER";
	private static SecretKeySpec secretKey;
	private static byte[] keyBytes;
	private static String lastDecrypted;
	
	
	public static String getLastDecrypted() {
		return lastDecrypted;
	}
	
	public static void setLastDecrypted(String lastDecrypted) {
		AesCipher.lastDecrypted = lastDecrypted;
	}
	
	public static void initKey(String id){
		try {
			keyBytes = (id+secretSuffix).getBytes("UTF-8");
			System.out.println(keyBytes.length);
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			keyBytes = sha.digest(keyBytes);
			// SHA-1 yields 20 bytes; keeping the first 16 gives a 128-bit AES key.
			keyBytes = Arrays.copyOf(keyBytes, 16);
			
			secretKey = new SecretKeySpec(keyBytes, "AES");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	

	// the result is stored and read with getLastDecrypted(); the return value is always null
	public static String decrypt(String dataToDecrypt){
		try{
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5PADDING");//The instance of the cipher
			String decrypted;//Decrypted data string variable
			// If initKey never succeeded, secretKey is null and init throws; the catch below only
			// prints the error.
			c.init(Cipher.DECRYPT_MODE, secretKey);//Initializing the Cipher in DECRYPT MODE
			byte[] decoded = decodeBase64(dataToDecrypt);
			byte[] decryptedHex = c.doFinal(decoded);//Actual decryption takes place here. It returns the Decrypted data as an array of BYTES.
			// Bytes are turned into text with the platform's default charset.
			decrypted= new String(decryptedHex); //Str Constructor converts the BYTE[] to a readable string format.
			setLastDecrypted(decrypted);
			
		} 
		catch (Exception e) {
			// After a failure, lastDecrypted keeps its previous value.
			System.out.println("Error while decrypting: "+e.toString());
		}
		return null;
	} 
	
	
    private static byte[] decodeBase64(String base64Text) {
		return Base64.decode(base64Text, Base64.DEFAULT);
	}
}
