/*
 * Decodes a QR code from a binary bitmap with ZXing's Detector and Decoder, and returns a ZXing
 * Result with points and metadata. Without the PURE_BARCODE hint, the code is located first; if
 * decoding the located bits fails, an optional Handler is told and NotFoundException is thrown.
 * With the hint, the image is taken to hold only the code, and its grid is sampled straight from
 * the black pixels.
 */
package app.qrcode;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.qrcode.detector.Detector;

import java.util.List;
import java.util.Map;

public class QrCodeReader implements Reader {

    public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    public final Decoder decoder = new Decoder();
    /**
     * Set through setHandler; while it is null, a decode failure shows only as the exception.
     */
    public Handler handler;

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        // There are no hints, so this always takes the detection path.
        return decode(image, null);
    }

    @Override
    public final Result decode(BinaryBitmap image, Map hints) throws FormatException, NotFoundException, ChecksumException {
        DecoderResult result;
        ResultPoint[] points;
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            // Detection runs outside the try, so its exceptions reach the caller and no message is
            // sent.
            DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect(hints);
            DecoderResult parse;
            try {
                // Any decoder exception is caught and becomes NotFoundException below, so
                // ChecksumException and FormatException never leave this path.
                parse = decoder.decode(detectorResult.getBits(), hints);
            } catch (Exception e) {
                parse = null;
                // Hand the detection result to the handler when decoding fails
                if (handler != null && detectorResult != null) {
                    // The handler gets what=1010 with the detection result as obj; sendMessage
                    // queues it, so it is handled on the handler's own thread.
                    Message msg = new Message();
                    msg.what = 1010;
                    msg.obj = detectorResult;
                    handler.sendMessage(msg);
                }
            }
            if (parse == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            result = parse;
            points = detectorResult.getPoints();
        } else {
            // Here decoder exceptions propagate unchanged and the handler is not used; there are
            // no finder points to report.
            BitMatrix bits = extractPureBits(image.getBlackMatrix());
            result = decoder.decode(bits, hints);
            points = EMPTY_POINTS;
        }

        // QRCodeDecoderMetaData, when present, is applied to the points before they are copied into
        // the Result.
        if (result.getOther() instanceof QRCodeDecoderMetaData) {
            QRCodeDecoderMetaData qrCodeDecoderMetaData = (QRCodeDecoderMetaData) result.getOther();
            qrCodeDecoderMetaData.applyMirroredCorrection(points);
        }

        // The text, raw bytes and the possibly corrected points go into a QR_CODE result.
        Result qrResult = new Result(result.getText(), result.getRawBytes(), points, BarcodeFormat.QR_CODE);

        // Each metadata key is added only when the decoder supplied a value for it.
        List byteSegments = result.getByteSegments();
        if (byteSegments != null) {
            qrResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = result.getECLevel();
        if (ecLevel != null) {
            qrResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        if (result.hasStructuredAppend()) {
            qrResult.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, result.getStructuredAppendSequenceNumber());
            qrResult.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, result.getStructuredAppendParity());
        }
        return qrResult;
    }

    @Override
    public void reset() {
        // do nothing
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Treats the bounding box of the black pixels as exactly the code and samples each module at
     * its center.
     */
    private static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {
        int[] leftTopBlack = image.getTopLeftOnBit();
        int[] rightBottomBlack = image.getBottomRightOnBit();
        // A blank image has no on bits at all.
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        // The module size is read from the top-left finder pattern before the box is checked.
        float moduleSize = calculateModuleSize(leftTopBlack, image);
        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];
        if (left >= right || top >= bottom) {
            throw NotFoundException.getNotFoundInstance();
        }
        int matrixWidth;
        int matrixHeight;
        // A non-square box takes the height as the side: top 10, bottom 110, left 10, right 115
        // makes right 110. A side that would reach past the image's right edge finds no code.
        if (bottom - top != right - left) {
            right = left + (bottom - top);
            if (right >= image.getWidth()) {
                throw NotFoundException.getNotFoundInstance();
            }
        }
        // Pixel spans are inclusive, hence the +1. Example: left 10, right 93 and module size 4
        // give round(84 / 4) = 21 modules.
        matrixWidth = Math.round((right - left + 1) / moduleSize);
        matrixHeight = Math.round((bottom - top + 1) / moduleSize);
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        // QR grids are square, so unequal counts mean no code.
        if (matrixHeight != matrixWidth) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Moves the start to the center of the first module. Module size 4 gives a nudge of 2, so
        // sampling runs 12, 16, ..., 92.
        int nudge = (int) (moduleSize / 2.0f);
        top += nudge;
        left += nudge;

        // Checks whether the last sample column lands past right. In the example, 12 + 20 * 4 - 93
        // = -1, so there is no shift; a shift larger than the nudge means the grid does not fit.
        int nudgedTooFarRight = left + (int) ((matrixWidth - 1) * moduleSize) - right;
        if (nudgedTooFarRight > 0) {
            if (nudgedTooFarRight > nudge) {
                throw NotFoundException.getNotFoundInstance();
            }
            left -= nudgedTooFarRight;
        }
        // The same check for the last sample row against bottom.
        int nudgedTooFarDown = top + (int) ((matrixHeight - 1) * moduleSize) - bottom;
        if (nudgedTooFarDown > 0) {
            if (nudgedTooFarDown > nudge) {
                throw NotFoundException.getNotFoundInstance();
            }
            top -= nudgedTooFarDown;
        }

        BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            // Each sample sits at the start plus the cell index times the module size, truncated
            // to a pixel.
            int iOffset = top + (int) (y * moduleSize);
            for (int x = 0; x < matrixWidth; x++) {
                if (image.get(left + (int) (x * moduleSize), iOffset)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Walks the diagonal from the top-left on bit through the finder pattern and counts color
     * changes. The pattern's 1:1:3:1:1 ratio makes it 7 modules wide.
     */
    public static float calculateModuleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
        int height = image.getHeight();
        int width = image.getWidth();

        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        boolean currentPixel = true;
        int stateCount = 0;
        while (x < width && y < height) {

            if (currentPixel != image.get(x, y)) {
                stateCount++;
                // The fifth change is the step from the finder's last black ring into the white
                // just beyond it, 7 modules from the start.
                if (stateCount == 5) {
                    break;
                }
                currentPixel = !currentPixel;
            }

            x++;
            y++;
        }

        // Reaching the image edge before the fifth change means no full finder pattern was
        // crossed.
        if (x == width || y == height) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Example: starting at x 10 with 4-pixel modules, the changes fall at 14, 18, 30, 34 and
        // 38, giving (38 - 10) / 7 = 4.
        return (x - leftTopBlack[0]) / 7.0f;
    }
}
