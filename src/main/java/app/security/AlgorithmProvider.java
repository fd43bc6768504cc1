package app.security;

import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.NoSuchPaddingException;

/**
 * Supplies cryptographic primitives by algorithm name.
 */
public interface AlgorithmProvider {

	/**
	 * @param algorithm the standard algorithm name
	 * @return the requested instance of a {@link MessageDigest}
	 * @throws NoSuchAlgorithmException if the implementation cannot support the requested algorithm
	 * @throws NoSuchProviderException
	 */
	MessageDigest getMessageDigest(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException;
	
	
	/**
	 * @param algorithm the standard algorithm name
	 * @return the requested instance of a {@link Cipher}
	 * @throws NoSuchAlgorithmException if the implementation cannot support the requested algorithm
	 * @throws NoSuchProviderException
	 * @throws NoSuchPaddingException
	 */
	Cipher getCipher(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException;
	
	
	/**
	 * @param algorithm the standard algorithm name
	 * @return the requested instance of a {@link KeyAgreement}
	 * @throws NoSuchAlgorithmException if the implementation cannot support the requested algorithm
	 * @throws NoSuchProviderException
	 */
	KeyAgreement getKeyAgreement(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException;
	
	
	/**
	 * @param algorithm the standard algorithm name
	 * @return the requested instance of a {@link Signature}
	 * @throws NoSuchAlgorithmException if the implementation cannot support the requested algorithm
	 * @throws NoSuchProviderException
	 */
	Signature getSignature(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException;
	
	
	/**
	 * @param algorithm the standard algorithm name
	 * @return the requested instance of a {@link KeyFactory}
	 * @throws NoSuchAlgorithmException if the implementation cannot support the requested algorithm
	 * @throws NoSuchProviderException
	 */
	KeyFactory getKeyFactory(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException;
	
	
	/**
	 * @param algorithm the standard algorithm name
	 * @return the requested instance of a {@link AlgorithmParameters}
	 * @throws NoSuchAlgorithmException if the implementation cannot support the requested algorithm
	 * @throws NoSuchProviderException
	 */
	AlgorithmParameters getAlgorithmParameters(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException;

}
