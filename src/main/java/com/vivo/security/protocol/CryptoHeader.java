package com.vivo.security.protocol;

/**
 * The header of a CryptoEntry: who made the key, its version and the cipher used.
 */
public class CryptoHeader {
    private String keyToken;
    private int keyVersion;
    private int encryptType;

    public String getKeyToken() {
        return keyToken;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public int getEncryptType() {
        return encryptType;
    }

    void setKeyToken(String keyToken) {
        this.keyToken = keyToken;
    }

    void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }
}
