/*
 * Verifies a signature either through the superclass or by feeding a digest to a second, raw
 * Signature. Both paths end by calling verify on the raw Signature and discarding its outcome or
 * exception.
 */
package app.security2;

import java.security.Signature;
import java.security.SignatureException;

import operator.SignatureOperationException;

public final class SignatureVerifier extends SignatureChecker {
    public final Signature signature;

    public SignatureVerifier(Signature streamSignature, Signature signature) {
        super(streamSignature);
        this.signature = signature;
    }

    @Override
    public final boolean verify(byte[] expected) {
        Signature signature = this.signature;

        try {
            return super.verify(expected);
        } finally {
            // verify() also resets the raw signature for its next use
            try {
                signature.verify(expected);
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * The result is the raw Signature's verdict after digest is fed in; a SignatureException is
     * rethrown as SignatureOperationException, keeping its message and cause.
     */
    public final boolean verifyRaw(byte[] digest, byte[] expected) {
        Signature signature = this.signature;

        boolean result;
        try {
            try {
                signature.update(digest);
                result = signature.verify(expected);
            } catch (SignatureException e) {
                throw new SignatureOperationException("exception obtaining raw signature: " + e.getMessage(), e);
            }
        } finally {
            try {
                signature.verify(expected);
            } catch (Exception ignored) {
            }

        }

        return result;
    }
}
