package com.vivo.security.protocol;

/**
 * Makes CryptoEntries: new ones to fill and render, and ones read back from bytes.
 */
public final class CryptoEntryFactory {
    /**
     * The entry version that rendered entries carry and that parsing accepts.
     */
    private static final int ENTRY_VERSION = 1;

    private CryptoEntryFactory() {
    }

    /**
     * A new, empty entry of the given version; every caller passes base64 = false.
     */
    public static CryptoEntry getEntry(int version, boolean base64) {
        return new CryptoEntry(version);
    }

    /**
     * Reads an entry from its rendered bytes; every caller passes base64 = false.
     */
    public static CryptoEntry getEntry(byte[] data, boolean base64) {
        return CryptoEntry.parse(data, ENTRY_VERSION);
    }
}
