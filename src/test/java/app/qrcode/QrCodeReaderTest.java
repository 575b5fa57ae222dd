/*
 * Checks QrCodeReader.decode on QR images built inside the test. A code from the ZXing writer is
 * scaled into black and white ARGB pixels and binarized, then decoded with and without the
 * pure-barcode hint. Several unreadable images must throw NotFoundException. A Handler given
 * through setHandler collects what the reader posts, and the main looper must be idled before
 * those messages are checked, because posts wait in its queue.
 */
package app.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QrCodeReaderTest {

    /**
     * Each module becomes a 4×4 pixel block, so a 29-module matrix (21 modules plus a 4-module
     * quiet zone on each side) becomes a 116×116 image.
     */
    private static final int SCALE = 4;

    @Test
    public void decodesAQrCodeImageWithAndWithoutThePureBarcodeHint() throws Exception {
        // The same bitmap feeds both decodes, so any difference between the two results comes from
        // the hint alone.
        BinaryBitmap image = image(qrModules("https://host.example/a?b=1"));

        Result found = new QrCodeReader().decode(image);
        assertEquals("https://host.example/a?b=1", found.getText());
        assertEquals(BarcodeFormat.QR_CODE, found.getBarcodeFormat());
        // The detector path reports located pattern points, and the test expects at least three of
        // them.
        assertTrue(found.getResultPoints().length >= 3);
        assertTrue(found.getResultMetadata().containsKey(ResultMetadataType.ERROR_CORRECTION_LEVEL));

        Map<DecodeHintType, ?> pure = Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        Result pureResult = new QrCodeReader().decode(image, pure);
        assertEquals("https://host.example/a?b=1", pureResult.getText());
        // With PURE_BARCODE the reader returns no result points at all, unlike the detector path
        // above.
        assertEquals(0, pureResult.getResultPoints().length);
    }

    @Test
    public void failuresThrowNotFoundAndAFailedDecodeReachesTheHandler() throws Exception {
        List<Message> messages = new ArrayList<>();
        QrCodeReader reader = new QrCodeReader();
        reader.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original once
                // handleMessage returns, which would clear its what and obj before the asserts
                // read them.
                messages.add(Message.obtain(msg));
            }
        });

        // no code at all: the detector fails, the handler hears nothing
        BinaryBitmap blank = image(new BitMatrix(29, 29));
        // Null hints exercise the detector path; the next line repeats the check on the pure path.
        assertNotFound(reader, blank, null);
        assertNotFound(reader, blank, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
        // Idling delivers anything already queued, so an empty list means nothing was posted, not
        // merely that nothing had arrived yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages.isEmpty());

        // a pure code at the right edge with a mark below it: the box, taller than wide, would
        // reach past the image
        BitMatrix code = qrModules("HELLO");
        // Copying only the first 25 columns and rows drops the right quiet zone, so the dark
        // modules span x 4..24 and touch the right edge. The mark at (4,30) stretches the dark
        // area to y 4..30: 27 rows tall but only 21 columns wide, so a square box that tall would
        // need columns up to 30 in a 25-column image.
        BitMatrix marked = new BitMatrix(25, 31);
        for (int y = 0; y < 25; y++) {
            for (int x = 0; x < 25; x++) {
                if (code.get(x, y)) {
                    marked.set(x, y);
                }
            }
        }
        marked.set(4, 30);
        assertNotFound(reader, image(marked), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));

        // a code found but with its data area inverted: decoding fails, the handler gets 1010
        BitMatrix damaged = qrModules("HELLO");
        // This flips modules 13..24 on both axes, a 12×12 block in the symbol's lower right. It
        // stays clear of the three finder patterns, so the code is still located but its data
        // can't be corrected.
        for (int y = 4 + 9; y < 4 + 21; y++) {
            for (int x = 4 + 9; x < 4 + 21; x++) {
                damaged.flip(x, y);
            }
        }
        assertNotFound(reader, image(damaged), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling again also delivers anything left from the off-edge case, so a count of one shows
        // that only the damaged image led to a message.
        assertEquals(1, messages.size());
        assertEquals(1010, messages.get(0).what);
        assertTrue(messages.get(0).obj instanceof DetectorResult);
    }

    /**
     * Only NotFoundException is caught. A ChecksumException or FormatException would escape and
     * fail the test, so the damaged case also shows that data failures reach callers as
     * NotFoundException.
     */
    private static void assertNotFound(QrCodeReader reader, BinaryBitmap image, Map<DecodeHintType, ?> hints) throws Exception {
        try {
            reader.decode(image, hints);
            fail("decoded an image without a readable code");
        } catch (NotFoundException expected) {
            // expected
        }
    }

    /** A version 1 code (21 modules) with a 4-module quiet zone, one bit per module. */
    private static BitMatrix qrModules(String text) throws Exception {
        // Zero for both sizes asks the writer for its smallest output, so each matrix bit is
        // exactly one module.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
    }

    /** Black and white ARGB pixels, SCALE pixels a module, as a picture's pixels would be read. */
    private static BinaryBitmap image(BitMatrix modules) {
        int width = modules.getWidth() * SCALE;
        int height = modules.getHeight() * SCALE;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Integer division maps every pixel in a SCALE×SCALE block to the same module,
                // which then becomes opaque black or opaque white.
                pixels[y * width + x] = modules.get(x / SCALE, y / SCALE) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // HybridBinarizer thresholds the luminance back into bits, the same route a camera or
        // photo frame would take.
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }
}
