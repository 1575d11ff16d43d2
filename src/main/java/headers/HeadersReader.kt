package headers

import okhttp3.Headers
import okio.BufferedSource

/** Reads header lines from a source up to the first empty line. */
class HeadersReader(private val source: BufferedSource) {
    // Byte budget shared by all lines read through this reader.
    private var limit = HEADER_LIMIT.toLong()

    fun readHeaders(): Headers {
        val result = Headers.Builder()
        while (true) {
            val line = readLine()
            // A blank line ends the header block.
            if (line.isEmpty()) break
            result.add(line)
        }
        return result.build()
    }

    fun readLine(): String {
        // This throws EOFException if no newline arrives within the remaining budget, which all
        // lines share, starting at 262144.
        val line = source.readUtf8LineStrict(limit)
        limit -= line.length.toLong()
        return line
    }

    companion object {
        private const val HEADER_LIMIT = 256 * 1024
    }
}
