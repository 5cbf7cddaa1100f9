package com.vivo.security.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A header and a ciphertext body, rendered to bytes as: the entry version (1 byte), the key
 * version (2 bytes), the encrypt type (1 byte), the key token's length (2 bytes) and its UTF-8
 * bytes, then the body.
 */
public class CryptoEntry {
    private final int version;
    private CryptoHeader header;
    private byte[] body;
    private byte[] entryBytes;

    CryptoEntry(int version) {
        this.version = version;
        this.header = new CryptoHeader();
    }

    /**
     * Reads an entry; its header and body stay null when the bytes are not an entry of this
     * version.
     */
    static CryptoEntry parse(byte[] data, int version) {
        CryptoEntry entry = new CryptoEntry(version);
        entry.header = null;
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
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
        } catch (BufferUnderflowException e) {
            // Too short: no header.
        }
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
        entryBytes = buffer.array();
    }

    /**
     * Null until render() has run.
     */
    public byte[] getEntryBytes() {
        return entryBytes;
    }
}
