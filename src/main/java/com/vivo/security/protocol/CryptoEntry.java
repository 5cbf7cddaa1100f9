package com.vivo.security.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A header and a ciphertext body, rendered to bytes as: the entry version (1 byte), the key
 * version (2 bytes), the encrypt type (1 byte), the key token's length (2 bytes) and its UTF-8
 * bytes, then the body. With base64 set, the rendered bytes are Base64 text.
 */
public class CryptoEntry {
    private final int version;
    private final boolean base64;
    private CryptoHeader header;
    private byte[] body;
    private byte[] entryBytes;

    CryptoEntry(int version, boolean base64) {
        this.version = version;
        this.base64 = base64;
        this.header = new CryptoHeader();
    }

    /**
     * Reads an entry; its header and body stay null when the bytes are not an entry of this
     * version.
     */
    static CryptoEntry parse(byte[] data, int version, boolean base64) {
        CryptoEntry entry = new CryptoEntry(version, base64);
        entry.header = null;
        try {
            ByteBuffer buffer = ByteBuffer.wrap(base64 ? Base64.getDecoder().decode(data) : data);
            if (buffer.get() != version) {
                return entry;
            }
            CryptoHeader header = new CryptoHeader();
            header.setKeyVersion(buffer.getShort() & 0xffff);
            header.setEncryptType(buffer.get() & 0xff);
            byte[] token = new byte[buffer.getShort() & 0xffff];
            buffer.get(token);
            header.setKeyToken(new String(token, StandardCharsets.UTF_8));
            entry.header = header;
            if (buffer.hasRemaining()) {
                entry.body = new byte[buffer.remaining()];
                buffer.get(entry.body);
            }
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            // Too short or not Base64: no header.
        }
        entry.entryBytes = data;
        return entry;
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setKeyToken(String keyToken) {
        header.setKeyToken(keyToken);
    }

    public void setKeyVersion(int keyVersion) {
        header.setKeyVersion(keyVersion);
    }

    public void setEncryptType(int encryptType) {
        header.setEncryptType(encryptType);
    }

    /**
     * Writes the header and body set so far into the entry bytes.
     */
    public void render() {
        byte[] token = header.getKeyToken().getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(6 + token.length + body.length);
        buffer.put((byte) version)
                .putShort((short) header.getKeyVersion())
                .put((byte) header.getEncryptType())
                .putShort((short) token.length)
                .put(token)
                .put(body);
        entryBytes = base64 ? Base64.getEncoder().encode(buffer.array()) : buffer.array();
    }

    /**
     * Null until render() has run on a new entry.
     */
    public byte[] getEntryBytes() {
        return entryBytes;
    }
}
