/*
 * Stand-in for the security SDK's native JNI library, which this JVM cannot load. It does the
 * same work with the JDK: AES (CBC, PKCS#5 padding, a random IV before the ciphertext) under a key
 * made at random once per process, and standard Base64.
 */
package com.vivo.security.jni;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class SecurityCryptor {
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static SecretKey key;

    private SecurityCryptor() {
    }

    private static synchronized SecretKey key(int keyLength) throws GeneralSecurityException {
        if (key == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(keyLength, RANDOM);
            key = generator.generateKey();
        }
        return key;
    }

    public static byte[] nativeAesEncrypt(byte[] input, int keyLength) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(keyLength), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(input);
        byte[] result = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return result;
    }

    public static byte[] nativeAesDecrypt(byte[] input, int keyLength) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(keyLength), new IvParameterSpec(input, 0, IV_LENGTH));
        return cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH);
    }

    public static byte[] nativeBase64Encrypt(byte[] input) {
        return Base64.getEncoder().encode(input);
    }

    public static byte[] nativeBase64Decrypt(byte[] input) {
        return Base64.getDecoder().decode(input);
    }
}
