/*
 * Holds a DES key and a pair of ciphers built from it, used to encrypt strings or streams into
 * files and to decrypt streams or files back into text. The constructor sets the key first and
 * only then builds both ciphers, because initCiphers reads the key field. Both ciphers take the
 * provider's default mode and padding for the name "DES". A file written here must therefore be
 * read with a DesCipher made from the same key string.
 */
package com.veldatia.huikan.net;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class DesCipher {
    private Key key;
    private Cipher decryptCipher;
    private Cipher encryptCipher;

    public DesCipher(String keyStr) throws java.security.InvalidKeyException, java.security.NoSuchAlgorithmException,
            javax.crypto.NoSuchPaddingException {
        setKey(keyStr);
        initCiphers();
    }

    private void initCiphers() throws java.security.InvalidKeyException, java.security.NoSuchAlgorithmException,
            javax.crypto.NoSuchPaddingException {
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    public String decryptToString(InputStream inputStream) {
        String contentStr = null;
        if (inputStream != null) {
            CipherInputStream cipherInputStream;
            try {
                cipherInputStream = new CipherInputStream(inputStream, decryptCipher);
                // Decrypted bytes become text through the platform default charset, the same
                // charset getBytes uses when encrypting in encryptStringToFile.
                BufferedReader br = new BufferedReader(new InputStreamReader(cipherInputStream));
                StringBuffer content = new StringBuffer();
                String oneLine;
                for (;;) {
                    oneLine = br.readLine();
                    if (oneLine != null) {
                        // Each line is ended again with "\n". CRLF endings come back as LF, and a
                        // last line that had no line ending gains one.
                        content.append(oneLine).append("\n");
                    } else {
                        break;
                    }
                }
                br.close();
                cipherInputStream.close();
                inputStream.close();
                contentStr = content.toString();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return contentStr;
    }

    public void setKey(String key) {
        byte[] keyArrayBytes = key.getBytes();
        // DES takes exactly 8 key bytes. A longer key string is cut to its first 8 bytes, and a
        // shorter one is filled out with zero bytes: "abc" gives three key bytes and five zero
        // bytes.
        byte[] keyBytes = new byte[8];
        for (int i = 0; i < keyBytes.length && i < keyArrayBytes.length; i++) {
            keyBytes[i] = keyArrayBytes[i];
        }
        // The ciphers are built from this field only in the constructor. A later setKey call
        // changes the field but not the ciphers already in use.
        this.key = new javax.crypto.spec.SecretKeySpec(keyBytes, "DES");
    }

    public boolean encryptStreamToFile(InputStream inputStream, String path) {
        boolean isSuccess = false;
        if (inputStream != null) {
            try {
                // Encryption happens as data is read: the CipherInputStream yields ciphertext
                // while the plain input is pulled through it.
                CipherInputStream cipherInputStream = new CipherInputStream(inputStream, encryptCipher);
                OutputStream out = new FileOutputStream(path);
                int ibuf;
                byte buf[] = new byte[1024];
                // The loop stops at end of stream. FileOutputStream starts the target file from
                // empty, so earlier content is replaced.
                while ((ibuf = cipherInputStream.read(buf)) > 0) {
                    out.write(buf, 0, ibuf);
                    out.flush();
                }
                out.close();
                cipherInputStream.close();
                inputStream.close();
                // true is reported only after all three streams are closed. After an exception,
                // false is returned and the output file may hold only part of the data.
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    public boolean encryptStringToFile(String dataSource, String path) {
        // A null dataSource throws a NullPointerException here, outside the try block in
        // encryptStreamToFile.
        return this.encryptStreamToFile(new ByteArrayInputStream(dataSource.getBytes()), path);
    }

    public String decryptFileToString(String filePath) throws FileNotFoundException {
        // A file that cannot be opened throws FileNotFoundException before any decryption starts.
        return this.decryptToString(new FileInputStream(filePath));
    }
}
