/*
 * Decrypts text. decrypt Base64-decodes the content, hashes the key string into a 32-byte AES key,
 * and decrypts every byte after the first 16, using those 16 as the IV. It returns UTF-8 text.
 */
package com.braririx.vpnhub.util

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding; the AES key is the SHA-256 of the secret; content is Base64 of a 16-byte
 * IV followed by the ciphertext.
 */
class CryptoHelper {
    fun decrypt(content: String, key: String): String {
        val data = Base64.decode(content.trim(), Base64.DEFAULT)
        val aesKey = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKey, "AES"), IvParameterSpec(data, 0, 16))
        // A wrong key or damaged data usually makes doFinal throw rather than return text. With
        // fewer than 16 decoded bytes, the IvParameterSpec call fails first.
        return String(cipher.doFinal(data, 16, data.size - 16), Charsets.UTF_8)
    }
}
