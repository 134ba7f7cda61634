package utils

import java.util.Locale

/** Formats byte counts for display (B, KB, MB, GB, TB; 1 KB = 1024 B). */
object ByteFormatter {
    fun formatBytes(bytes: Long): String {
        // Below 1024 the raw count is shown without decimals, for example "512 B".
        if (bytes < 1024) return "$bytes B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = bytes / 1024.0
        var unit = 0
        // 1536 gives "1.50 KB". Values past TB stay in TB. Locale.US keeps a dot as the decimal
        // separator.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit])
    }
}
