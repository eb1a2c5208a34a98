/*
 * Blurs a bitmap into a new ARGB_8888 copy. The source is drawn into a bitmap shrunk by the
 * sampling factor, and RenderScriptBlur blurs that copy. If RenderScriptBlur throws
 * RSRuntimeException, a two-pass software stack blur over the pixel array runs instead: rows first
 * into per-channel arrays, then columns back into the pixels. The only constructor fixes the
 * radius at 25 and sampling at 1, and describe reports both values. transform recycles the input
 * bitmap before returning, so callers must not use it afterwards.
 */
package app.blur;

import image.BitmapTransformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import java.lang.reflect.Array;

import renderscript.RenderScriptBlur;

public final class BlurTransformation implements BitmapTransformation {

    public final Context context;
    public final int radius;
    public final int sampling;

    public BlurTransformation(Context context) {
        // Keeps only the application context, so holding this transformation does not keep the
        // passed context's component alive.
        this.context = context.getApplicationContext();
        this.radius = 25;
        this.sampling = 1;
    }

    @Override
    public final String describe() {
        // Both parameters appear in the text, so instances with different settings describe
        // themselves differently.
        return "BlurTransformation(radius=" + this.radius + ", sampling=" + this.sampling + ")";
    }

    @Override
    public final Bitmap transform(Bitmap bitmap) {
        int blurRadius = this.radius;
        int width = bitmap.getWidth();
        int sampleSize = this.sampling;
        // Integer division truncates, so a 101-pixel width with sampling 2 gives 50. A dimension
        // smaller than sampling gives 0, which createBitmap rejects.
        Bitmap result = Bitmap.createBitmap(width / sampleSize, bitmap.getHeight() / sampleSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Scaling by 1/sampling lets the full-size source, drawn at the origin, fill the smaller
        // bitmap.
        canvas.scale(1.0f / ((float) this.sampling), 1.0f / ((float) this.sampling));
        Paint paint = new Paint();
        // FILTER_BITMAP_FLAG filters the scaled draw.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        try {
            // The return value is ignored, so this call must blur result in place for the blur to
            // show.
            RenderScriptBlur.blur(context, result, blurRadius);
        } catch (RSRuntimeException e) {
            // RenderScript failed: fall back to a software stack blur
            if (blurRadius < 1) {
                // A radius below 1 leaves no blur window, and the method then returns null while
                // still recycling the input.
                result = null;
            } else {
                int scaledWidth = result.getWidth();
                int scaledHeight = result.getHeight();
                int pixelCount = scaledWidth * scaledHeight;
                int[] pixels = new int[pixelCount];
                // Packed ARGB ints in row-major order, so pixel (x, y) sits at y * scaledWidth +
                // x.
                result.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
                int widthMax = scaledWidth - 1;
                int heightMax = scaledHeight - 1;
                int diameter = blurRadius + blurRadius;
                // div is the window length 2r+1 and also the number of ring-buffer slots in stack.
                int div = diameter + 1;
                int[] reds = new int[pixelCount];
                int[] greens = new int[pixelCount];
                int[] blues = new int[pixelCount];
                int[] offsets = new int[Math.max(scaledWidth, scaledHeight)];
                // (2r+2)>>1 is r+1, and the tent weights r+1-|offset| sum to (r+1)^2. For example,
                // r=2 gives weights 1,2,3,2,1, which sum to 9.
                int divSum = (diameter + 2) >> 1;
                int divSumSquared = divSum * divSum;
                int tableSize = divSumSquared * 256;
                int[] divTable = new int[tableSize];
                // The lookup replaces a division per channel. A weighted sum is at most
                // 255*(r+1)^2, below the table size 256*(r+1)^2, so every index stays in range.
                // For r=25 that is 172380 against 173056.
                for (int index = 0; index < tableSize; index++) {
                    divTable[index] = index / divSumSquared;
                }
                // Creates an int[div][3] ring buffer holding the red, green and blue values of the
                // pixels currently in the window.
                int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[]{div, 3});
                int radiusPlusOne = blurRadius + 1;
                int pixelIndex = 0;
                int rowOffset = 0;
                // The horizontal pass writes blurred red, green and blue into reds/greens/blues
                // and leaves pixels untouched, so its alpha survives for the vertical pass.
                for (int y = 0; y < scaledHeight; y++) {
                    int redSum = 0;
                    int greenSum = 0;
                    int blueSum = 0;
                    int redOutSum = 0;
                    int greenOutSum = 0;
                    int blueOutSum = 0;
                    int redInSum = 0;
                    int greenInSum = 0;
                    int blueInSum = 0;
                    for (int offset = -blurRadius; offset <= blurRadius; offset++) {
                        // At this point pixelIndex is the row start. Offsets outside the row are
                        // clamped to column 0 or widthMax, so edge pixels repeat.
                        int pixel = pixels[Math.min(widthMax, Math.max(offset, 0)) + pixelIndex];
                        int[] entry = stack[offset + blurRadius];
                        entry[0] = (pixel & 0xff0000) >> 16;
                        entry[1] = (pixel & 0xff00) >> 8;
                        entry[2] = pixel & 0xff;
                        int weight = radiusPlusOne - Math.abs(offset);
                        redSum += entry[0] * weight;
                        greenSum += entry[1] * weight;
                        blueSum += entry[2] * weight;
                        // The out sums cover the left half including the centre, and the in sums
                        // cover the right half. Together they let the weighted sum shift by one
                        // pixel with additions only.
                        if (offset > 0) {
                            redInSum += entry[0];
                            greenInSum += entry[1];
                            blueInSum += entry[2];
                        } else {
                            redOutSum += entry[0];
                            greenOutSum += entry[1];
                            blueOutSum += entry[2];
                        }
                    }
                    int stackPointer = blurRadius;
                    for (int x = 0; x < scaledWidth; x++) {
                        reds[pixelIndex] = divTable[redSum];
                        greens[pixelIndex] = divTable[greenSum];
                        blues[pixelIndex] = divTable[blueSum];
                        // Subtracting the left half lowers every left weight by one. The slot at
                        // stackPointer - r, taken modulo div, holds the leftmost pixel, which then
                        // leaves the window.
                        redSum -= redOutSum;
                        greenSum -= greenOutSum;
                        blueSum -= blueOutSum;
                        int[] entry = stack[(stackPointer - blurRadius + div) % div];
                        redOutSum -= entry[0];
                        greenOutSum -= entry[1];
                        blueOutSum -= entry[2];
                        // Clamped source columns are the same for every row, so they are computed
                        // only on row 0 and reused.
                        if (y == 0) {
                            offsets[x] = Math.min(x + blurRadius + 1, widthMax);
                        }
                        // The new rightmost pixel, at x+r+1 clamped to widthMax, overwrites the
                        // slot just vacated.
                        int pixel = pixels[rowOffset + offsets[x]];
                        entry[0] = (pixel & 0xff0000) >> 16;
                        entry[1] = (pixel & 0xff00) >> 8;
                        entry[2] = pixel & 0xff;
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                        redSum += redInSum;
                        greenSum += greenInSum;
                        blueSum += blueInSum;
                        // Advancing makes the next slot the new centre, so its values move from
                        // the in sums to the out sums.
                        stackPointer = (stackPointer + 1) % div;
                        int[] next = stack[stackPointer];
                        redOutSum += next[0];
                        greenOutSum += next[1];
                        blueOutSum += next[2];
                        redInSum -= next[0];
                        greenInSum -= next[1];
                        blueInSum -= next[2];
                        pixelIndex++;
                    }
                    rowOffset += scaledWidth;
                }
                // Columns are processed the same way, reading the horizontal results, so each
                // output is a tent blur in both directions.
                for (int x = 0; x < scaledWidth; x++) {
                    int offset = -blurRadius;
                    int rowStart = offset * scaledWidth;
                    int redSum = 0;
                    int greenSum = 0;
                    int blueSum = 0;
                    int redOutSum = 0;
                    int greenOutSum = 0;
                    int blueOutSum = 0;
                    int redInSum = 0;
                    int greenInSum = 0;
                    int blueInSum = 0;
                    for (; offset <= blurRadius; offset++) {
                        // rowStart begins r rows above the top, and max(0, …) maps those rows to
                        // row 0.
                        int index = Math.max(0, rowStart) + x;
                        int[] entry = stack[offset + blurRadius];
                        entry[0] = reds[index];
                        entry[1] = greens[index];
                        entry[2] = blues[index];
                        int weight = radiusPlusOne - Math.abs(offset);
                        redSum += reds[index] * weight;
                        greenSum += greens[index] * weight;
                        blueSum += blues[index] * weight;
                        if (offset > 0) {
                            redInSum += entry[0];
                            greenInSum += entry[1];
                            blueInSum += entry[2];
                        } else {
                            redOutSum += entry[0];
                            greenOutSum += entry[1];
                            blueOutSum += entry[2];
                        }
                        // rowStart stops growing at row heightMax, so bitmaps shorter than the
                        // window repeat their last row.
                        if (offset < heightMax) {
                            rowStart += scaledWidth;
                        }
                    }
                    int stackPointer = blurRadius;
                    int index = x;
                    for (int y = 0; y < scaledHeight; y++) {
                        // Only the low 24 bits are replaced, so the original alpha of each pixel
                        // is kept.
                        pixels[index] = (pixels[index] & ~0xffffff) | (divTable[redSum] << 16) | (divTable[greenSum] << 8) | divTable[blueSum];
                        redSum -= redOutSum;
                        greenSum -= greenOutSum;
                        blueSum -= blueOutSum;
                        int[] entry = stack[(stackPointer - blurRadius + div) % div];
                        redOutSum -= entry[0];
                        greenOutSum -= entry[1];
                        blueOutSum -= entry[2];
                        if (x == 0) {
                            // The stored value is a row start index for row y+r+1 clamped to
                            // heightMax, computed on column 0 and reused for every other column.
                            offsets[y] = Math.min(y + radiusPlusOne, heightMax) * scaledWidth;
                        }
                        int source = offsets[y] + x;
                        entry[0] = reds[source];
                        entry[1] = greens[source];
                        entry[2] = blues[source];
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                        redSum += redInSum;
                        greenSum += greenInSum;
                        blueSum += blueInSum;
                        stackPointer = (stackPointer + 1) % div;
                        int[] next = stack[stackPointer];
                        redOutSum += next[0];
                        greenOutSum += next[1];
                        blueOutSum += next[2];
                        redInSum -= next[0];
                        greenInSum -= next[1];
                        blueInSum -= next[2];
                        index += scaledWidth;
                    }
                }
                result.setPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
            }
        }
        // The input is recycled on every path that reaches this line, including when result is
        // null.
        bitmap.recycle();
        return result;
    }
}
