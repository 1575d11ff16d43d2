/*
 * Holder-based singleton of conversion helpers: JSON serialization through fastjson, lenient
 * number parsing that falls back to a caller default, dp/px conversion with round-to-nearest, and
 * reading an InputStream into a String. The parse helpers swallow every exception, so null,
 * malformed or out-of-range text simply yields the default. Display density comes from the given
 * context or, when none is given, from the system resources.
 */
package lib.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.Charset;

public class ConvertUtil {

    public static final ConvertUtil getInstance() {
        return ConvertUtilHolder.instance;
    }

    private ConvertUtil() {
    }

    private static class ConvertUtilHolder {
        private static final ConvertUtil instance = new ConvertUtil();
    }

    /**
     * 序列化
     */
    public final <T> String toJson(T t) {
        // Uses fastjson's default serializer settings.
        return JSON.toJSONString(t);
    }

    public final int parseIntOrDefault(String value, int def) {
        // Null, non-numeric and overflowing input all throw inside the parse and leave def. For
        // example, "12a" or "99999999999" both return def.
        int result = def;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return result;
    }

    public final long parseLongOrDefault(String value, long def) {
        long result = def;
        try {
            result = Long.parseLong(value);
        } catch (Exception e) {
        }
        return result;
    }

    public final double parseDoubleOrDefault(String value, double def) {
        double result = def;
        try {
            // Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3" and
            // "NaN", so those parse instead of falling back.
            result = Double.parseDouble(value);
        } catch (Exception e) {
        }
        return result;
    }

    public final float parseFloatOrDefault(String value, float def) {
        float result = def;
        try {
            result = Float.parseFloat(value);
        } catch (Exception e) {
        }
        return result;
    }

    public final int dpToPxWithContext(Context context, float dpValue) {
        float scale = 1f;
        if (context == null) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            scale = metrics.density;
        } else {
            scale = context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before the int cast rounds positive values to the nearest integer; negative
        // values truncate toward zero. For example, 10dp at density 2.75 gives 27.5+0.5=28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Always uses the system resources' density, with no context involved.
     */
    public final int dpToPx(float dpValue) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float scale = metrics.density;
        return (int) (dpValue * scale + 0.5f);
    }


    public final int pxToDp(Context context, float pxValue) {
        float scale = 1f;
        if (context == null) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            scale = metrics.density;
        } else {
            scale = context.getResources().getDisplayMetrics().density;
        }
        // Same rounding in the other direction. For example, 28px at density 2.75 gives 10.18+0.5,
        // which casts to 10.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 流转换
     */
    public InputStream toInputStream(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }

    public final String readString(InputStream inputStream) {
        // Uses the platform default charset, which is UTF-8 on Android.
        return readStream(inputStream, Charset.defaultCharset());
    }

    public final String readStream(InputStream inputStream, Charset charset) {
        InputStreamReader sr = new InputStreamReader(inputStream, charset);
        StringWriter writer = new StringWriter();
        try {
            // Copies in 4096-char chunks until read returns -1. The reader wraps the caller's
            // stream, so closing it in finally also closes that stream.
            char[] buffer = new char[4096];
            int count = 0;

            while (-1 != (count = sr.read(buffer))) {
                writer.write(buffer, 0, count);
            }

            // The finally block still runs after this return, closing the writer and the reader.
            return writer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            writer.flush();
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                sr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after an IOException, so null signals a read failure, unlike an empty
        // stream, which yields "".
        return null;

    }

    /**
     * 字节解析成图片
     */
    public final Bitmap decodeBytes(byte[] bytes) {
        // An empty array gives null without decoding, and a null array throws. Bytes BitmapFactory
        // cannot decode come back as null.
        return bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
