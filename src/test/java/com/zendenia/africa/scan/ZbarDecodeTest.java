package com.zendenia.africa.scan;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Iterator;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import org.junit.Test;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** A 640x480 Y800 frame holding a QR code decodes to its text through QrCodeScannerFragment's scanner calls. */
public class ZbarDecodeTest {

    @Test
    public void frameWithQrCodeDecodesToItsText() throws Exception {
        String text = "SHP-0123456789";
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        byte[] frame = new byte[640 * 480];
        Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    frame[(y + 120) * 640 + x + 200] = 0;
                }
            }
        }

        ImageScanner scanner = new ImageScanner();
        scanner.setConfig(0, 256, 3);
        scanner.setConfig(0, 257, 3);
        Image barcode = new Image(640, 480, "Y800");
        barcode.setData(frame);

        assertEquals(1, scanner.scanImage(barcode));
        Iterator<Symbol> iterator = scanner.getResults().iterator();
        assertEquals(text, iterator.next().getData().toString());
    }
}
