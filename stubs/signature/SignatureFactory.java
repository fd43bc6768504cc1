/* Stand-in for a renamed piece of a library the app shipped with (a signature scheme's factory of JCA signatures per algorithm): only the members AdListenerAdapter uses. */
package signature;

import algorithm.SignatureAlgorithm;

import java.security.Signature;

import shared.SharedHandler;

public class SignatureFactory {

    private final SharedHandler source;

    public SignatureFactory(SharedHandler source) {
        this.source = source;
    }

    /**
     * The library's table of algorithms is not part of this app, so no signature is made here.
     */
    public Signature create(SignatureAlgorithm algorithm) {
        throw new UnsupportedOperationException("No signature table for " + algorithm);
    }
}
