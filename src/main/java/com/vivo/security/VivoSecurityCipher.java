/*
 * Encrypts and decrypts app data with a native AES routine wrapped in a framed entry that carries
 * key token, key version and encrypt type. On top of that it encrypts strings, POST parameter maps
 * and URL queries. aesEncryptBinary and aesDecryptBinary are the core, and the other methods add
 * text encoding and Base64 around them, using either the Android Base64 class or the native Base64
 * routines; each side must be read back with the matching one. Operations refuse to run, with code
 * 503, while the shared agent is not initialized, and problems are reported as JVQException with a
 * numeric code.
 */
package com.vivo.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.protocol.CryptoEntry;
import com.vivo.security.protocol.CryptoEntryFactory;
import com.vivo.security.protocol.CryptoHeader;
import com.vivo.security.utils.CommonUtils;
import com.vivo.security.utils.SLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class VivoSecurityCipher {
    public static final int AES_KEY_LENGTH_128 = 128;
    private static final String ENCRYPT_URL_FORMAT = "%s?jvq_param=%s";
    /**
     * Upper bound on the length of an encrypted URL, used by both aesEncryptUrl and
     * aesEncryptUrlV2; longer results are refused. Changed with setUrlMaxLen.
     */
    private int urlMaxLen = 2048;

    /**
     * Flag set passed to both Base64 encode and decode, so aesEncryptString output is read back
     * correctly by aesDecryptString.
     */
    public final int BASE64_FLAG = 0x0b;

    private Context mContext;

    public VivoSecurityCipher(Context context) {
        // With a null context nothing is stored or initialized. A failed initialization is only
        // logged; later calls report 503 if the agent is still not initialized.
        if (null != context) {
            // The application context is kept; only its package name is used, to build the key
            // token in aesEncryptBinary.
            mContext = context.getApplicationContext();
            if (!MobileAgentManager.getInstance().checkInited()) {
                try {
                    SLog.w(MobileAgentManager.TAG, "VivoSecurityCipher SecurityInit.initialize");
                    SecurityInit.initialize(context);
                } catch (JVQException e) {
                    SLog.e(MobileAgentManager.TAG, "VivoSecurityCipher", e);
                }
            }
        }
    }

    /**
     * the interface of decrypting binary.
     * @param input the input binary need to be decrypted
     * @return the decrypted binary data.
     * @throws JVQException
     */
    public byte[] aesDecryptBinary(byte[] input) throws JVQException {
        if(input == null)
            throw new JVQException("invalid input params!", 501);

        if (!MobileAgentManager.getInstance().checkInited())
            throw new JVQException("not inited or init failed!", 503);

        // Splits the framed input into header and body; each is checked for presence before
        // anything is decrypted.
        CryptoEntry cryptoEntry = CryptoEntryFactory.getEntry(input, false);
        CryptoHeader cryptoHeader = cryptoEntry.getHeader();
        if (null == cryptoHeader) {
            SLog.w(MobileAgentManager.TAG, "aesDecryptBinary CryptoHeader is null!");
            throw new JVQException("crypto header problem", 505);
        }

        String keyToken = cryptoHeader.getKeyToken();
        if (TextUtils.isEmpty(keyToken)) {
            SLog.w(MobileAgentManager.TAG, "aesDecryptBinary CryptoHeader packageName is empty!");
            throw new JVQException("crypto header problem", 505);
        }

        byte[] body = cryptoEntry.getBody();
        if (null == body) {
            SLog.w(MobileAgentManager.TAG, "aesDecryptBinary CryptoEntry body is null!");
            throw new JVQException("crypto body problem", 506);
        }
        byte[] resultData;
        try {
            int keyVersion = cryptoHeader.getKeyVersion();

            final int ENCRYPT_TYPE_AES = 5;
            int encryptType = cryptoHeader.getEncryptType();
            // Only encrypt type 5, the value aesEncryptBinary writes, is accepted.
            if (ENCRYPT_TYPE_AES != encryptType) {
                SLog.w(MobileAgentManager.TAG, "encrypt type error!");
                throw new JVQException("encrypt type error!", 509);
            }

            int maxInputLength = 10485760;
            int errorPolicy = 16;
            // The body may be up to 10485760 + 16 = 10485776 bytes, 16 more than aesEncryptBinary
            // accepts as plain input; 10485777 bytes is refused with 508.
            if ((maxInputLength+errorPolicy) < body.length) {
                throw new JVQException("input length > 10M + 16", 508);
            }

            // Refused only when both checks fail: a token holding the prefix passes with any
            // version, and version 2 passes with any token. aesEncryptBinary writes both, so its
            // own output passes.
            if (!keyToken.contains("jnisgmain@") && 2 != keyVersion) {
                SLog.w(MobileAgentManager.TAG, "keyToken or keyVersion error!");
                throw new JVQException("keyToken or keyVersion error!", 510);
            }
            resultData = SecurityCryptor.nativeAesDecrypt(body, AES_KEY_LENGTH_128);
        } catch (Exception e) {
            // A JVQException keeps its message and code; any other exception becomes code 520.
            SLog.e(MobileAgentManager.TAG, "aesDecryptBinary", e);
            if (e instanceof JVQException) {
                throw new JVQException(e.getMessage(), ((JVQException) e).getErrorCode());
            } else {
                throw new JVQException(520);
            }
        }
        return resultData;
    }

    /**
     * decrypting the response data
     * @param input the text response from HTTP service
     * @return the decrypted string data.
     * @throws JVQException
     */
    public String aesDecryptResponse(String input) throws JVQException{
        if (TextUtils.isEmpty(input))
            throw new JVQException("invalid input params!", 501);

        if (!MobileAgentManager.getInstance().checkInited())
            throw new JVQException("not inited or init failed!", 503);

        byte[] decodeResult;
        try {
            // The response is read as ASCII Base64 and decoded with the native routine, unlike
            // aesDecryptString which uses android.util.Base64, then decrypted and read as UTF-8.
            byte[] base64Decrypt = SecurityCryptor.nativeBase64Decrypt(input.getBytes("US-ASCII"));
            byte[] decryptedByte =  aesDecryptBinary(base64Decrypt);
            decodeResult = decryptedByte;
            return new String(decodeResult, "utf-8");
        } catch (Exception e) {
            SLog.e(MobileAgentManager.TAG, "aesDecryptResponse", e);
            if (e instanceof JVQException) {
                throw new JVQException(e.getMessage(), ((JVQException) e).getErrorCode());
            } else {
                throw new JVQException(520);
            }
        }
    }


    public String aesDecryptString(String input) throws JVQException{
        try {
            // Expects the text produced by aesEncryptString. Malformed Base64 or an encoding
            // problem yields an empty string instead of an exception, while a JVQException from
            // decryption still propagates.
            byte[] bt = aesDecryptBinary(Base64.decode(input, BASE64_FLAG));
            return new String(bt, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            SLog.e(MobileAgentManager.TAG, "UnsupportedEncodingException", e);
        } catch (IllegalArgumentException e) {
            SLog.e(MobileAgentManager.TAG, "IllegalArgumentException", e);
        }
        return "";
    }

    public byte[] aesEncryptBinary(byte[] input) throws JVQException {
        if(input == null)
            throw new JVQException("invalid input params!", 501);

        // Plain input is capped at 10485760 bytes (10 × 1024 × 1024); one byte more is refused
        // with 507.
        int maxInputLength = 10485760;
        if(input.length > maxInputLength)
            throw new JVQException("input length > 10M", 507);

        if (!MobileAgentManager.getInstance().checkInited())
            throw new JVQException("not inited or init failed!", 503);

        byte[] result;
        CryptoEntry cryptoEntry = CryptoEntryFactory.getEntry(1,false);

        // These header values are exactly what aesDecryptBinary checks: version 2, type 5 and a
        // token of the prefix followed by the package name, e.g. the prefix plus com.example.app.
        int keyVersion = 2;
        final int ENCRYPT_TYPE_AES = 5;
        final String prefix = "jnisgmain@";
        try {
            String packageName = mContext.getPackageName();
            byte[] aesCryptByte = SecurityCryptor.nativeAesEncrypt(input, AES_KEY_LENGTH_128);
            String keyToken = prefix+packageName;
            cryptoEntry.setKeyVersion(keyVersion);
            cryptoEntry.setBody(aesCryptByte);
            cryptoEntry.setEncryptType(ENCRYPT_TYPE_AES);
            cryptoEntry.setKeyToken(keyToken);
            // Every header field and the body are set before render(), and the entry bytes are
            // read only after it.
            cryptoEntry.render();
        } catch (Exception e) {
            SLog.e(MobileAgentManager.TAG, "aesEncryptBinary", e);
            if (e instanceof JVQException) {
                throw new JVQException(e.getMessage(), ((JVQException) e).getErrorCode());
            } else {
                throw new JVQException(520);
            }
        }
        result = cryptoEntry.getEntryBytes();

        return result;
    }

    private static final String KEY_JVQ_PARAM = "jvq_param";

    /**
     * @param param Map<String, String> need to be encrypted
     * @return Encrypt params
     * @throws JVQException
     */
    public Map<String, String> aesEncryptPostParams(Map<String, String> param) throws JVQException {
       return aesEncryptPostParams(param, false);
    }

    public Map<String, String > aesEncryptPostParamsV2(Map<String, String> param) throws JVQException {
       return aesEncryptPostParams(param, true);
    }


    /**
     * xchange picks the joining routine: true, the V2 entry point, uses joinMapString_new, and
     * false uses joinMapString_old. The joined string is encrypted, Base64-encoded natively and
     * returned as the only entry, under jvq_param, of a new map; the original keys are not kept.
     */
    public Map<String, String > aesEncryptPostParams(Map<String, String> param, boolean xchange) throws JVQException {
        if ((param == null) || (param.size() == 0))
            throw new JVQException("invalid input params!", 501);

        if (!MobileAgentManager.getInstance().checkInited())
            throw new JVQException("not inited or init failed!", 503);
        Map<String, String> resultMap = null;
        // Every exception inside, a JVQException from aesEncryptBinary too, is reported as code
        // 520.
        try {
            //对post请求参数进行通用的拼接
            String postParam = null;
            if (xchange) {
                postParam = CommonUtils.joinMapString_new(param, false, true);
            } else {
                postParam = CommonUtils.joinMapString_old(param, false, true);
            }
            byte[] postBytes = postParam.getBytes("utf-8");
            //加密jvq_param值
            byte[] bytes = aesEncryptBinary(postBytes);
            byte[] encryptBytes = SecurityCryptor.nativeBase64Encrypt(bytes);
            String encryptStr = new String(encryptBytes, "US-ASCII");


            resultMap = new HashMap<>();
            resultMap.put(KEY_JVQ_PARAM, encryptStr);

        } catch (Exception e) {
            SLog.e(MobileAgentManager.TAG, "aesEncryptPostParams", e);
            throw new JVQException(520);
        }

        return resultMap;
    }

    public String aesEncryptString(String input) throws JVQException {
        try {
            // Pairs with aesDecryptString: UTF-8 bytes are encrypted, then Base64-encoded with
            // BASE64_FLAG.
            return Base64.encodeToString(aesEncryptBinary(input.getBytes("UTF-8")), BASE64_FLAG);
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    /**
     * Replaces the query with one encrypted parameter: the url's parameter string is encrypted,
     * natively Base64-encoded and appended as base?jvq_param=value. Example: a 40-character base
     * plus 11 characters for ?jvq_param= leaves 1997 characters for the encoded value under the
     * default 2048 limit.
     */
    public String aesEncryptUrl(String url) throws JVQException {
        if (TextUtils.isEmpty(url))
            throw new JVQException("invalid input params!", 501);

        if (!MobileAgentManager.getInstance().checkInited())
            throw new JVQException("not inited or init failed!", 503);

        String result;
        // Any exception in this block, including those from aesEncryptBinary, is reported as code
        // 520.
        try {
            String baseUrl = CommonUtils.getBaseUrl(url);

            String originalParametersStr = CommonUtils.encodeParameters(url, null);

            // A url with no parameters or no base part comes back unchanged, unencrypted.
            if (TextUtils.isEmpty(originalParametersStr) || TextUtils.isEmpty(baseUrl)) {
                SLog.w(MobileAgentManager.TAG, "request params(or baseUrl) of url is empty, return url!");
                return url;
            }

            byte[] encrypted = aesEncryptBinary(originalParametersStr.getBytes("utf-8"));

            byte[] base64Encrypted = SecurityCryptor.nativeBase64Encrypt(encrypted);

            final String base64EncodeString = new String(base64Encrypted, "US-ASCII");

            final String encodeUrl = String.format(ENCRYPT_URL_FORMAT, baseUrl, base64EncodeString);
            if (TextUtils.isEmpty(encodeUrl) || encodeUrl.length() > urlMaxLen) {
                SLog.w(MobileAgentManager.TAG, "url is invalid or encodeUrl > 2048!");
                throw new JVQException("encrypt url length > 2048!", 504);
            } else {
                result = encodeUrl;
            }
        } catch (Exception e) {
            SLog.e(MobileAgentManager.TAG, "aesEncryptUrl", e);
            throw new JVQException(520);
        }
        return result;
    }

    public String aesEncryptUrlV2(String url) throws JVQException {
        if (TextUtils.isEmpty(url))
            throw new JVQException("invalid input params!", 501);

        if (!MobileAgentManager.getInstance().checkInited())
            throw new JVQException("not inited or init failed!", 503);

        String result;
        try {
            String baseUrl = CommonUtils.getBaseUrl(url);
            String originalParametersStr = CommonUtils.encodeParameters(url, null);
            // Unlike aesEncryptUrl, the parameters are parsed into a map and joined again with
            // joinMapString_new before encrypting, so the encrypted text follows that routine's
            // format rather than the url's original query text.
            Map<String, String> requestParams = CommonUtils.parseRequestParams(originalParametersStr);
            originalParametersStr = CommonUtils.joinMapString_new(requestParams, true, true);
            if (TextUtils.isEmpty(originalParametersStr) || TextUtils.isEmpty(baseUrl)) {
                SLog.w(MobileAgentManager.TAG, "request params(or baseUrl) of url is empty, return url!");
                return url;
            }
            byte[] encrypted = aesEncryptBinary(originalParametersStr.getBytes("utf-8"));
            byte[] base64Encrypted = SecurityCryptor.nativeBase64Encrypt(encrypted);

            final String base64EncodeString = new String(base64Encrypted, "US-ASCII");

            final String encodeUrl = String.format(ENCRYPT_URL_FORMAT, baseUrl, base64EncodeString);
            if (TextUtils.isEmpty(encodeUrl) || encodeUrl.length() > urlMaxLen) {
                SLog.w(MobileAgentManager.TAG, "url is invalid or encodeUrl > 2048!");
                throw new JVQException("encrypt url length > 2048!", 504);
            } else {
                result = encodeUrl;
            }
        } catch (Exception e) {
            SLog.e(MobileAgentManager.TAG, "aesEncryptUrl", e);
            throw new JVQException(520);
        }
        return result;
    }

    public int getUrlMaxLen() {
        return urlMaxLen;
    }

    public void setUrlMaxLen(int urlMaxLen) {
        // Read at each URL encryption, so a new value applies to later calls of both URL methods.
        this.urlMaxLen = urlMaxLen;
    }

    public static String getVersion() {
        return "securitysdk-v1.4.8-62312b67d";
    }
}
