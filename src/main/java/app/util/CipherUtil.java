package app.util;

import com.smart.cleaner.KeyedStrings;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

    public static String decrypt(String key, String encryptedData) {

        try {
            byte[] bs = decryptBytes(CipherUtil.padKey(key.getBytes()), CipherUtil.hexToBytes(encryptedData));
            return new String(bs);
        } catch (Exception e) {
            System.out.println(KeyedStrings.decode("") + e);
        }
        return null;
    }

    public static byte[] decryptBytes(byte[] keyBytes, byte[] data)
            throws Exception {

        SecretKeySpec sKeySpec = new SecretKeySpec(keyBytes, KeyedStrings.decode(""));
        Cipher cipher = Cipher.getInstance(KeyedStrings.decode(""));

        IvParameterSpec params = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, sKeySpec, params);

        return cipher.doFinal(data);
    }

    // Pads a short key with zeros to 16 bytes; a longer key gives its first 16 bytes.
    private static byte[] padKey(byte[] keyBytes) throws Exception {
        byte[] paddedKey = new byte[16];

        if (keyBytes == null) {
            throw new IllegalArgumentException(KeyedStrings.decode(""));
        }
        if (keyBytes.length == 0) {
            throw new IllegalArgumentException(KeyedStrings.decode(""));
        }

        if (keyBytes.length < 16) {
            for (int i = 0; i < 16; i++) {

                if (i < keyBytes.length) {
                    paddedKey[i] = keyBytes[i];
                } else {
                    paddedKey[i] = 0;
                }
            }
        } else {
            System.arraycopy(keyBytes, 0, paddedKey, 0, 16);
        }
        return paddedKey;
    }

    public static byte[] hexToBytes(String hexString) {
        byte[] encrBytes = new byte[hexString.length() / 2];
        for (int i = 0; i < encrBytes.length; i++) {
            encrBytes[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        }

        return encrBytes;
    }
}
