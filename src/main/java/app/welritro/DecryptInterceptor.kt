package app.welritro

import com.lorrolia.app.crypto.CryptoHelper
import logging.AppLog
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * OkHttp interceptor that passes image responses through unchanged and tries to
 * decrypt any other non-empty body: first with [CryptoHelper], then with plain
 * AES-CBC. Image responses are detected by their magic byte signatures.
 */
class DecryptInterceptor : Interceptor {

    // AES key and IV for encrypted image responses
    private val aesKey = "YOUR_AES_KEY_16B".toByteArray(Charsets.UTF_8)
    private val aesIv = "YOUR_AES_IV_16B_".toByteArray(Charsets.UTF_8)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        val body = response.body ?: return response
        val mediaType = body.contentType()
        val bytes = try {
            body.bytes()
        } catch (e: Exception) {
            AppLog.logger.warn("ImageDecrypt: Failed to read body: ${e.message}")
            return response
        }

        // Empty body - pass through
        if (bytes.isEmpty()) {
            // Rebuilt rather than returned as is, because reading the bytes consumed the original
            // body.
            return response.newBuilder()
                .body(bytes.toResponseBody(mediaType))
                .build()
        }

        // Check if already a valid image - pass through unchanged
        if (ImageSniffer.isImage(bytes)) {
            return response.newBuilder()
                .body(bytes.toResponseBody(mediaType))
                .build()
        }

        // Try decryption: first the legacy key via CryptoHelper,
        // then plain AES-CBC with the default key.
        var decrypted: ByteArray? = null

        try {
            decrypted = CryptoHelper.decryptToBytes("YOUR_LEGACY_IMAGE_KEY", bytes)
        } catch (e: Exception) {
            // Fall through to plain AES-CBC
        }

        // Decrypted output is kept only if it starts with an image signature. Output from a wrong
        // key that still decrypts without error is rejected here.
        if (decrypted != null && ImageSniffer.isImage(decrypted)) {
            AppLog.logger.debug("ImageDecrypt: Legacy decrypted (${bytes.size} → ${decrypted.size} bytes) from ${request.url}")
            // The content type comes from the decrypted bytes, because the original header was
            // sent with the encrypted payload.
            val newMediaType = ImageSniffer.mediaTypeOf(decrypted)
            return response.newBuilder()
                .body(decrypted.toResponseBody(newMediaType))
                .build()
        }

        // Try plain AES-CBC with default key
        try {
            // The PKCS5 padding check makes most wrong-key or unencrypted input throw. That
            // failure is only logged, and the response continues to the checks below.
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val keySpec = SecretKeySpec(aesKey, "AES")
            val ivSpec = IvParameterSpec(aesIv)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            decrypted = cipher.doFinal(bytes)
        } catch (e: Exception) {
            AppLog.logger.warn("ImageDecrypt: CBC decryption failed: ${e.message}")
        }

        if (decrypted != null && ImageSniffer.isImage(decrypted)) {
            AppLog.logger.debug("ImageDecrypt: CBC decrypted (${bytes.size} → ${decrypted.size} bytes) from ${request.url}")
            val newMediaType = ImageSniffer.mediaTypeOf(decrypted)
            return response.newBuilder()
                .body(decrypted.toResponseBody(newMediaType))
                .build()
        }

        // Both attempts failed
        AppLog.logger.warn("ImageDecrypt: Not an image and decryption failed for ${request.url}")

        // Return original body unchanged
        return response.newBuilder()
            .body(bytes.toResponseBody(mediaType))
            .build()
    }

    /**
     * Identifies images only by their leading magic bytes. Nothing past the signature is read.
     */
    object ImageSniffer {
        // FF D8 FF = JPEG
        private val jpegMagic = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte())
        // 89 50 4E 47 0D 0A 1A 0A = PNG
        private val pngMagic = byteArrayOf(
            0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A
        )
        // 47 49 46 = "GIF"
        private val gifMagic = byteArrayOf(0x47, 0x49, 0x46)
        // 52 49 46 46 = "RIFF" (WebP container)
        private val webpMagic = byteArrayOf(0x52, 0x49, 0x46, 0x46)
        // 42 4D = "BM"
        private val bmpMagic = byteArrayOf(0x42, 0x4D)

        fun isImage(data: ByteArray): Boolean {
            // Data shorter than 4 bytes is never an image, even if it matches a shorter prefix.
            // For example, the three bytes FF D8 FF return false.
            if (data.size < 4) return false
            // Only leading bytes are compared. Any RIFF container matches the WebP check, and any
            // data starting with "BM" matches the BMP check.
            return startsWith(data, jpegMagic) ||
                startsWith(data, pngMagic) ||
                startsWith(data, gifMagic) ||
                startsWith(data, webpMagic) ||
                startsWith(data, bmpMagic)
        }

        fun startsWith(data: ByteArray, prefix: ByteArray): Boolean {
            if (data.size < prefix.size) return false
            for (i in prefix.indices) {
                if (data[i] != prefix[i]) return false
            }
            return true
        }

        /**
         * Checks the signatures in the same order as isImage. Data that matches none falls back to
         * image/jpeg.
         */
        fun mediaTypeOf(data: ByteArray): MediaType {
            return when {
                startsWith(data, jpegMagic) -> "image/jpeg".toMediaType()
                startsWith(data, pngMagic) -> "image/png".toMediaType()
                startsWith(data, gifMagic) -> "image/gif".toMediaType()
                startsWith(data, webpMagic) -> "image/webp".toMediaType()
                startsWith(data, bmpMagic) -> "image/bmp".toMediaType()
                else -> "image/jpeg".toMediaType()
            }
        }
    }
}
