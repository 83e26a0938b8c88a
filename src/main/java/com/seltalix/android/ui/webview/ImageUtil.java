/*
 * Reads a card number or date from a picture file by decoding a barcode in it with ZXing. Each
 * public method passes the JSON key and the pattern the text must match. read builds {key:text} or
 * {"error":...} and posts its string to the callback through a main-looper Handler, in the shape
 * GsonUtils reads.
 */
package com.seltalix.android.ui.webview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.seltalix.android.common.utils.AbstractCallback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Reads cards from their pictures. Only what the picture carries as a barcode is read (the number
 * of an ID card's front or of a bank card, the expiry date on an ID card's back); a picture without
 * one answers {"error":..}. The answer (JSON, see GsonUtils) comes back on the main thread.
 */
public class ImageUtil {

    public static void BaseIDCardImage(String path, AbstractCallback callback) {
        // 17 digits, then a digit or X, 18 characters in all.
        read(path, "idNo", "\\d{17}[\\dXx]", callback);
    }

    public static void BaseIDCardBackImage(String path, AbstractCallback callback) {
        // Eight digits, or the literal 长期.
        read(path, "date", "\\d{8}|长期", callback);
    }

    public static void BaseBankImage(String path, AbstractCallback callback) {
        // Twelve to nineteen digits; for example, a 16-digit card number passes.
        read(path, "bankCard", "\\d{12,19}", callback);
    }

    private static void read(final String path, final String field, final String pattern, final AbstractCallback callback) {
        // A new thread for each call, so the file read and the decode run off the caller's thread,
        // and only the callback comes back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JsonObject result = new JsonObject();
                String text = barcode(path);
                // matches needs the whole trimmed text to fit. For a bank card, "123456789012345"
                // passes but "No.123456789012" does not.
                if (text != null && text.matches(pattern)) {
                    result.addProperty(field, text);
                } else {
                    result.addProperty("error", "未识别");
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback((Object) result.toString());
                    }
                });
            }
        }).start();
    }

    private static String barcode(String path) {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        // decodeStream gives null for a file that is not an image, and that is handled like a
        // picture with no barcode.
        if (bitmap == null) {
            return null;
        }
        // Copies every pixel as an ARGB int, the form RGBLuminanceSource takes. TRY_HARDER below
        // asks the reader to search more thoroughly.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        try {
            return new MultiFormatReader().decode(binary, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText().trim();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
