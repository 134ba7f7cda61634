/*
 * Renders text as a square QR bitmap sized from the screen density.
 */
package app.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** Encodes content as a black-on-white QR code about 200 dp wide. */
fun generateQrBitmap(context: Context, content: String): Bitmap {
    // Converts 200 dp to pixels; at density 2.0 this gives 400, truncated toward zero.
    val size = (200 * context.resources.displayMetrics.density).toInt()
    val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
    val w = matrix.width
    // Fills the pixels row by row: index it maps to column it % w and row it / w.
    val pixels = IntArray(w * matrix.height) { if (matrix[it % w, it / w]) Color.BLACK else Color.WHITE }
    return Bitmap.createBitmap(pixels, w, matrix.height, Bitmap.Config.ARGB_8888)
}
