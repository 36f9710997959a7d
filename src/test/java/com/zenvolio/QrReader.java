/*
 * Test helper that copies the bitmap an ImageView shows into a ZXing luminance source and returns
 * the text of the QR code decoded from it.
 */
package com.zenvolio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** Reads the QR code an ImageView shows. */
public final class QrReader {
    public static String read(View view) throws Exception {
        // The casts throw if the view is not an ImageView or its drawable is not a BitmapDrawable.
        Bitmap b = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        // ZXing throws when no code is found, and the exception passes to the caller.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }
}
