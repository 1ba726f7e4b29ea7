// Stand-in for Meituan Walle's com.meituan.android.walle.WalleChannelReader (not served by a registry here): reads the
// channel Walle writes into the installed APK's signing block (pair id 0x71777777, JSON {"channel": ...}); null when none.
package com.meituan.android.walle

import android.content.Context
import org.json.JSONObject
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

object WalleChannelReader {
    private const val CHANNEL_ID = 0x71777777

    @JvmStatic
    fun getChannel(context: Context): String? {
        try {
            RandomAccessFile(context.applicationInfo.sourceDir, "r").use { file ->
                // End of central directory record: the last 0x06054b50 within the final 22 + 65535 bytes
                val tailSize = minOf(file.length(), 22L + 0xffff).toInt()
                val tail = file.readAt(file.length() - tailSize, tailSize)
                var eocd = tailSize - 22
                while (eocd >= 0 && tail.getInt(eocd) != 0x06054b50) eocd--
                if (eocd < 0) return null
                val cdOffset = tail.getInt(eocd + 16).toLong() and 0xffffffffL
                // The signing block ends right before the central directory: size (8 bytes), "APK Sig Block 42"
                val footer = file.readAt(cdOffset - 24, 24)
                if (String(footer.array(), 8, 16, Charsets.US_ASCII) != "APK Sig Block 42") return null
                val blockSize = footer.getLong(0)
                val pairs = file.readAt(cdOffset - blockSize, (blockSize - 24).toInt())
                while (pairs.remaining() >= 12) {
                    val length = pairs.long.toInt()
                    val id = pairs.int
                    if (id == CHANNEL_ID) {
                        val value = ByteArray(length - 4).also { pairs.get(it) }
                        return JSONObject(String(value, Charsets.UTF_8)).optString("channel").ifEmpty { null }
                    }
                    pairs.position(pairs.position() + length - 4)
                }
            }
        } catch (e: Exception) {
            // no readable package or no signing block
        }
        return null
    }

    private fun RandomAccessFile.readAt(position: Long, size: Int): ByteBuffer =
        ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).also { channel.read(it, position); it.rewind() }
}
