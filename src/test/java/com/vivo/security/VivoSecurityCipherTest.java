/*
 * Checks the AES wrapper around the security SDK. Binary data goes into a CryptoEntry whose header
 * carries a key token, a key version and an encrypt type. Strings, post bodies and query text
 * travel as Base64 of such entries. Every failure surfaces as a JVQException with a numeric code.
 * Setup clears the SDK manager's static context so each test starts uninitialised, and
 * constructing the cipher with a real Context is what initialises it. The entry helper wraps a
 * real encrypted body in a hand-made header, so header fields can be varied one at a time.
 */
package com.vivo.security;

import android.content.Context;
import android.util.Base64;

import com.vivo.security.protocol.CryptoEntry;
import com.vivo.security.protocol.CryptoEntryFactory;
import com.vivo.security.protocol.CryptoHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class VivoSecurityCipherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        // The SDK starts uninitialised, as in a new process.
        Field field = MobileAgentManager.class.getDeclaredField("context");
        // The manager is a singleton, so a context set by one test would otherwise carry over into
        // the next.
        field.setAccessible(true);
        field.set(MobileAgentManager.getInstance(), null);
    }

    private interface Call {
        void run() throws Exception;
    }

    /**
     * Passes only when the call throws a JVQException with exactly this code. A call that returns
     * normally fails the test.
     */
    private static void assertCode(int code, Call call) throws Exception {
        try {
            call.run();
            fail("expected error " + code);
        } catch (JVQException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    private static byte[] entry(String token, int version, int type, byte[] body) {
        // Builds an entry through the factory and sets its header fields and body. render
        // serialises it, and getEntryBytes is read only after that.
        CryptoEntry entry = CryptoEntryFactory.getEntry(1, false);
        entry.setKeyToken(token);
        entry.setKeyVersion(version);
        entry.setEncryptType(type);
        entry.setBody(body);
        entry.render();
        return entry.getEntryBytes();
    }

    @Test
    public void constructionWithAContextInitialisesTheSdk() throws Exception {
        // A null context leaves the SDK uninitialised, and each public call then reports 503.
        VivoSecurityCipher unready = new VivoSecurityCipher(null);
        byte[] bytes = {1, 2, 3};
        assertCode(503, () -> unready.aesEncryptBinary(bytes));
        assertCode(503, () -> unready.aesDecryptBinary(bytes));
        assertCode(503, () -> unready.aesEncryptString("text"));
        assertCode(503, () -> unready.aesDecryptResponse("AAAA"));
        assertCode(503, () -> unready.aesEncryptUrl("https://example.com/p?a=1"));
        assertCode(503, () -> unready.aesEncryptUrlV2("https://example.com/p?a=1"));
        assertCode(503, () -> unready.aesEncryptPostParams(Collections.singletonMap("a", "1")));

        VivoSecurityCipher cipher = new VivoSecurityCipher(context);
        // Once a cipher is constructed with a Context, the calls round-trip.
        assertArrayEquals(bytes, cipher.aesDecryptBinary(cipher.aesEncryptBinary(bytes)));
    }

    @Test
    public void binaryRoundTripsInAnEntryOfThisApp() throws Exception {
        VivoSecurityCipher cipher = new VivoSecurityCipher(context);
        byte[] plain = "plain bytes".getBytes(StandardCharsets.UTF_8);
        byte[] encrypted = cipher.aesEncryptBinary(plain);
        CryptoHeader header = CryptoEntryFactory.getEntry(encrypted, false).getHeader();
        // Entries made by this app carry a token built from its package, key version 2 and type 5.
        assertEquals("jnisgmain@com.vivo.demoiot", header.getKeyToken());
        assertEquals(2, header.getKeyVersion());
        assertEquals(5, header.getEncryptType());
        // ISO-8859-1 maps each byte to one char, so the search finds the plain bytes anywhere in
        // the raw output.
        assertFalse(new String(encrypted, StandardCharsets.ISO_8859_1).contains("plain bytes"));
        assertArrayEquals(plain, cipher.aesDecryptBinary(encrypted));
    }

    @Test
    public void binaryCallsRejectWhatTheyCannotTake() throws Exception {
        VivoSecurityCipher cipher = new VivoSecurityCipher(context);
        // Takes the body of a real one-byte encryption, so only the header fields differ in the
        // entries below.
        byte[] body = CryptoEntryFactory.getEntry(cipher.aesEncryptBinary(new byte[]{7}), false).getBody();
        // Encrypt type 4 gives 509. A token without the prefix together with key version 1 gives
        // 510.
        assertCode(509, () -> cipher.aesDecryptBinary(entry("jnisgmain@x", 2, 4, body)));
        assertCode(510, () -> cipher.aesDecryptBinary(entry("other", 1, 5, body)));
        // Either the token's prefix or key version 2 is enough.
        assertArrayEquals(new byte[]{7}, cipher.aesDecryptBinary(entry("other", 2, 5, body)));
        assertArrayEquals(new byte[]{7}, cipher.aesDecryptBinary(entry("jnisgmain@x", 1, 5, body)));
        // Two bytes that do not parse as an entry give 505, and so does an empty token. An empty
        // body gives 506.
        assertCode(505, () -> cipher.aesDecryptBinary(new byte[]{9, 9}));
        assertCode(505, () -> cipher.aesDecryptBinary(entry("", 2, 5, body)));
        assertCode(506, () -> cipher.aesDecryptBinary(entry("jnisgmain@x", 2, 5, new byte[0])));
        // The plaintext limit is 10 MiB. 10,485,761 bytes, one over the limit, gives 507. A body
        // of 10 MiB plus 17 bytes gives 508.
        assertCode(507, () -> cipher.aesEncryptBinary(new byte[10 * 1024 * 1024 + 1]));
        assertCode(508, () -> cipher.aesDecryptBinary(entry("jnisgmain@x", 2, 5, new byte[10 * 1024 * 1024 + 17])));
        // A three-byte body passes the header checks but fails to decrypt, which gives 520.
        assertCode(520, () -> cipher.aesDecryptBinary(entry("jnisgmain@x", 2, 5, new byte[]{1, 2, 3})));
        // Null input gives 501 in both directions.
        assertCode(501, () -> cipher.aesEncryptBinary(null));
        assertCode(501, () -> cipher.aesDecryptBinary(null));
    }

    @Test
    public void stringsRoundTripAsUrlSafeBase64() throws Exception {
        VivoSecurityCipher cipher = new VivoSecurityCipher(context);
        String text = "文本 text ?&/+";
        String encrypted = cipher.aesEncryptString(text);
        // The string form is URL-safe Base64, with no padding and no line breaks.
        assertFalse(encrypted.contains("+") || encrypted.contains("/") || encrypted.contains("=")
                || encrypted.contains("\n"));
        assertEquals(text, cipher.aesDecryptString(encrypted));
        String response = Base64.encodeToString(cipher.aesEncryptBinary(text.getBytes(StandardCharsets.UTF_8)),
                Base64.NO_WRAP);
        // aesDecryptResponse takes standard Base64, without wrapping, of a binary entry.
        assertEquals(text, cipher.aesDecryptResponse(response));
        // An empty response throws 501. Undecodable input to aesDecryptString returns an empty
        // string instead of throwing.
        assertCode(501, () -> cipher.aesDecryptResponse(""));
        assertEquals("", cipher.aesDecryptString("not base64 !"));
    }

    @Test
    public void postParamsBecomeOneEncryptedParameter() throws Exception {
        VivoSecurityCipher cipher = new VivoSecurityCipher(context);
        Map<String, String> params = new HashMap<>();
        params.put("b", "x y*");
        params.put("a", "1");
        Map<String, String> old = cipher.aesEncryptPostParams(params);
        // Whatever the map holds, the result has the single key jvq_param.
        assertEquals(Collections.singleton("jvq_param"), old.keySet());
        // Keys come out sorted and form-encoded: the space becomes + and * is left as it is.
        assertEquals("a=1&b=x+y*", cipher.aesDecryptResponse(old.get("jvq_param")));
        Map<String, String> v2 = cipher.aesEncryptPostParamsV2(params);
        // V2 percent-encodes instead, writing the space as %20 and * as %2A.
        assertEquals("a=1&b=x%20y%2A", cipher.aesDecryptResponse(v2.get("jvq_param")));
        // An empty map gives 501.
        assertCode(501, () -> cipher.aesEncryptPostParams(new HashMap<>()));
    }

    @Test
    public void urlsKeepTheirBaseAndHideTheirQuery() throws Exception {
        VivoSecurityCipher cipher = new VivoSecurityCipher(context);
        String prefix = "https://example.com/api?jvq_param=";
        String url = cipher.aesEncryptUrl("https://example.com/api?b=2&a=%E4%B8%AD");
        assertTrue(url.startsWith(prefix));
        // The first version keeps the query as given, in its order and with its existing escapes.
        assertEquals("b=2&a=%E4%B8%AD", cipher.aesDecryptResponse(url.substring(prefix.length())));
        String v2 = cipher.aesEncryptUrlV2("https://example.com/api?b=2&a=1");
        // V2 sorts the parameters, so b=2&a=1 becomes a=1&b=2.
        assertEquals("a=1&b=2", cipher.aesDecryptResponse(v2.substring(prefix.length())));

        // A URL without a query comes back unchanged from both versions.
        assertEquals("https://example.com/api", cipher.aesEncryptUrl("https://example.com/api"));
        assertEquals("https://example.com/api", cipher.aesEncryptUrlV2("https://example.com/api"));
        cipher.setUrlMaxLen(40);
        // The input is 31 characters. Its result would start with the 34-character base and
        // jvq_param= prefix before any ciphertext, so a limit of 40 gives 520.
        assertCode(520, () -> cipher.aesEncryptUrl("https://example.com/api?b=2&a=1"));
        assertCode(520, () -> cipher.aesEncryptUrlV2("https://example.com/api?b=2&a=1"));
        assertCode(501, () -> cipher.aesEncryptUrl(""));
    }
}
