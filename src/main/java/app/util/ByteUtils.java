/*
 * Byte helpers: static tables that map each unsigned byte value to its two upper-case hex digits,
 * null-aware and primitive equality checks, and a copy of the bytes a ByteBuffer has written.
 */
package app.util;

import java.nio.ByteBuffer;

public final class ByteUtils {

		private static final byte[] HEX_HIGH;

		private static final byte[] HEX_LOW;

		static {
				final byte[] digits = {
						'0',
						'1',
						'2',
						'3',
						'4',
						'5',
						'6',
						'7',
						'8',
						'9',
						'A',
						'B',
						'C',
						'D',
						'E',
						'F' 
				};
				final byte[] high = new byte[256];
				final byte[] low = new byte[256];
				// The tables are indexed 0 to 255, so a signed byte must be masked with 0xFF
				// first. For 0xAB (171), 171 >>> 4 = 10 gives 'A' and 171 & 0x0F = 11 gives 'B'.
				for (int i = 0;i < 256; i++)
				{
						high[i] = digits[i >>> 4];
						low[i] = digits[i & 0x0F];
				}
				HEX_HIGH = high;
				HEX_LOW = low;
		}

		public static boolean equalBytes(byte value1, byte value2)
		{
				return value1 == value2;
		}
		/**
		 * Plain == means NaN never equals itself and 0.0 equals -0.0.
		 */
		public static boolean equalDoubles(double value1, double value2) { return value1 == value2; }
		public static boolean equalFloats(float value1, float value2) { return value1 == value2; }
		public static boolean equalInts(int value1, int value2) { return value1 == value2; }
		public static boolean equalLongs(long value1, long value2) { return value1 == value2; }
		public static boolean equalObjects(Object object1, Object object2)
		{
				// Null equals only null; otherwise the first object's equals decides.
				return object1 == null ? object1 == object2 : object1.equals(object2);
		}
		public static boolean equalShorts(short value1, short value2)
		{
				return value1 == value2;
		}
		public static boolean equalBooleans(boolean value1, boolean value2)
		{
				return value1 == value2;
		}


		/**
		* 复制 ByteBuffer 中从 0 到当前 position 的字节
		*/
		public static byte[] toByteArray(ByteBuffer buffer)
		{
				int len = buffer.position();
				byte[] buf = new byte[len];
				// buffer.array() requires an accessible backing array, and the copy starts at
				// index 0 of that array.
				System.arraycopy(buffer.array(), 0, buf, 0, len);
				return buf;
		}
}
