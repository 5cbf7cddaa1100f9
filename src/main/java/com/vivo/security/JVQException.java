package com.vivo.security;

/**
 * A failure of the security SDK, with its error code: 501 bad input, 503 not initialised, 504 URL
 * too long, 505 bad header, 506 bad body, 507 and 508 input too large, 509 wrong encrypt type,
 * 510 wrong key token and version, 520 any other failure.
 */
public class JVQException extends Exception {
    private final int errorCode;

    public JVQException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public JVQException(int errorCode) {
        this("security error " + errorCode, errorCode);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
