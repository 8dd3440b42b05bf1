package com.atlassian.mobilekit.module.mediaservices.common.util;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    private static final String TAG = HashUtils.class.getSimpleName();

    /**
     * Generate an MD5 hash from a given string using the md5 algorithm
     *
     * @param value The string to be hashed
     * @return An md5 hash of the string
     * @throws NoSuchAlgorithmException
     */
    public static String getMd5Hash(String value) throws NoSuchAlgorithmException {
        Sawyer.safe.d(TAG, "Generate MD5 Hash");

        MessageDigest messageDigest = MessageDigest.getInstance("MD5");

        // getBytes uses the platform default charset, which affects the bytes hashed for non-ASCII
        // input.
        byte[] digest = messageDigest.digest(value.getBytes());
        // Signum 1 reads the digest as a positive number, so no minus sign appears.
        BigInteger bigInteger = new BigInteger(1, digest);
        String md5hex = bigInteger.toString(16);

        // Pad to 32 digits long with 0's if less than 32
        while (md5hex.length() < 32) {
            md5hex = "0" + md5hex;
        }

        return md5hex;
    }
}
