package com.lorrolia.app.crypto

import android.content.Context
import gov.ofzow.ffslxc.R
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The API's encoding: AES-128-CBC with the key MD5(secret) and a random IV sent before the
 * cipher text; strings travel as Base64. The secret is the api_secret setting (config.xml).
 */
object CryptoHelper {
    /**
     * Empty until init runs; encrypt and decrypt use it as their default secret.
     */
    var key = ""

    fun init(context: Context) {
        key = context.getString(R.string.api_secret)
    }

    /**
     * Lower-case hex, always 32 characters.
     */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun cipher(mode: Int, secret: String, iv: ByteArray): Cipher =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            // The key is the 16-byte MD5 digest of the secret, which makes it AES-128.
            init(mode, SecretKeySpec(MessageDigest.getInstance("MD5").digest(secret.toByteArray()), "AES"), IvParameterSpec(iv))
        }

    fun encryptBytes(secret: String, data: ByteArray): ByteArray {
        // A fresh IV for each call. For example, 5 bytes of data pad to 16, so the output is 16 +
        // 16 = 32 bytes.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        return iv + cipher(Cipher.ENCRYPT_MODE, secret, iv).doFinal(data)
    }

    /** Null when the bytes were not encrypted with this secret. */
    fun decryptToBytes(secret: String, data: ByteArray): ByteArray? = try {
        // The first 16 bytes are the IV. Input shorter than that gives a negative length, which
        // throws and returns null.
        cipher(Cipher.DECRYPT_MODE, secret, data.copyOf(16)).doFinal(data, 16, data.size - 16)
    } catch (e: Exception) {
        null
    }

    fun encrypt(text: String, secret: String = key): String =
        Base64.getEncoder().encodeToString(encryptBytes(secret, text.toByteArray()))

    fun decrypt(text: String, secret: String = key): String? = try {
        // Invalid Base64 or a wrong secret both give null.
        decryptToBytes(secret, Base64.getDecoder().decode(text))?.toString(Charsets.UTF_8)
    } catch (e: Exception) {
        null
    }
}
