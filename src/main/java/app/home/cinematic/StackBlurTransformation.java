/*
 * Coil transformation that blurs a bitmap with the stack blur method at a fixed radius, 24 by
 * default. It copies the input, then runs a horizontal pass that blurs each row's red, green and
 * blue into separate arrays. A vertical pass then blurs those arrays by column and writes the
 * result back with the original alpha. Each pass keeps a ring of the window's pixels plus running
 * sums, so each output pixel costs constant work.
 */
package app.home.cinematic;

import android.graphics.Bitmap;

import coil.transform.Transformation;
import coil.size.Size;
import app.text.Strings;

public final class StackBlurTransformation implements Transformation {

    public final int radius;
    /**
     * Cache key built once in the constructor from a prefix and the radius.
     */
    public final String key;

    public StackBlurTransformation() {
        this(24);
    }

    public StackBlurTransformation(final int radius) {
        this.radius = radius;
        this.key = Strings.format("stack_blur:", radius);
    }

    @Override
    public Object transform(final Bitmap input, final Size size, final kotlin.coroutines.Continuation<? super Bitmap> continuation) {
        final int radius = this.radius;
        // A radius below one returns the input bitmap itself, with no copy made.
        if (radius < 1) {
            return input;
        }
        // All work is done on a mutable ARGB_8888 copy, so the input bitmap is left untouched.
        final Bitmap bitmap = input.copy(Bitmap.Config.ARGB_8888, true);
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int pixelCount = width * height;
        final int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        final int widthMax = width - 1;
        final int heightMax = height - 1;
        final int doubleRadius = radius + radius;
        final int div = doubleRadius + 1;
        final int[] reds = new int[pixelCount];
        final int[] greens = new int[pixelCount];
        final int[] blues = new int[pixelCount];
        final int[] limits = new int[Math.max(width, height)];
        // divSum equals radius plus one, and the triangle weights radius+1-|offset| add up to its
        // square. With radius 24 the weights run 1..25..1 and sum to 625.
        final int divSum = doubleRadius + 2 >> 1;
        final int divSumSquared = divSum * divSum;
        // Lookup table so that divideTable[sum] == sum / divSumSquared
        final int[] divideTable = new int[256 * divSumSquared];
        // A weighted channel sum is at most 255 times divSumSquared, so 256 times that many
        // entries covers every sum. With radius 24 the largest sum, 159375, maps to 255.
        for (int i = 0; i < divideTable.length; ++i) {
            divideTable[i] = i / divSumSquared;
        }
        // Ring buffer with one RGB triple per pixel in the current window. The slot at
        // stackPointer always holds the centre pixel.
        final int[][] stack = new int[div][];
        for (int j = 0; j < div; ++j) {
            stack[j] = new int[3];
        }
        final int radiusPlusOne = radius + 1;
        int pixelIndex = 0;
        int rowOffset = 0;
        // Horizontal pass: blur each row into the separate channel arrays
        for (int y = 0; y < height; ++y) {
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int blueOutSum = 0;
            // Builds the initial window for the row. Negative offsets reuse the first pixel,
            // offsets past the end reuse the last pixel, and the weight peaks at the centre.
            for (int offset = -radius; offset <= radius; ++offset) {
                final int pixel = pixels[pixelIndex + Math.min(widthMax, Math.max(offset, 0))];
                final int[] entry = stack[offset + radius];
                entry[0] = (pixel & 0xFF0000) >> 16;
                entry[1] = (pixel & 0xFF00) >> 8;
                entry[2] = (pixel & 0xFF);
                final int weight = radiusPlusOne - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                // inSum holds the centre and the pixels to its left, and outSum holds the pixels
                // to its right. These are what the weighted sum loses and gains each time the
                // window slides.
                if (offset > 0) {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                else {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; ++x) {
                reds[pixelIndex] = divideTable[redSum];
                greens[pixelIndex] = divideTable[greenSum];
                blues[pixelIndex] = divideTable[blueSum];
                // To slide one step, subtracting inSum drops one weight from the centre and the
                // left pixels. The oldest slot is then reused for the pixel radius+1 ahead, and
                // adding outSum plus that pixel gives one more weight to every pixel right of the
                // old centre.
                final int redBase = redSum - redInSum;
                final int greenBase = greenSum - greenInSum;
                final int blueBase = blueSum - blueInSum;
                // This index is the oldest slot: with radius 24, div 49 and stackPointer 24 it
                // gives slot 0, the leftmost pixel of the window.
                final int[] entry = stack[(stackPointer - radius + div) % div];
                final int redInBase = redInSum - entry[0];
                final int greenInBase = greenInSum - entry[1];
                final int blueInBase = blueInSum - entry[2];
                // limits depends only on x, so it is filled on the first row and reused for the
                // rest. The incoming pixel's column is clamped to the last column.
                if (y == 0) {
                    limits[x] = Math.min(x + radius + 1, widthMax);
                }
                final int pixel = pixels[rowOffset + limits[x]];
                entry[0] = (pixel & 0xFF0000) >> 16;
                entry[1] = (pixel & 0xFF00) >> 8;
                entry[2] = (pixel & 0xFF);
                final int redOut = redOutSum + entry[0];
                final int greenOut = greenOutSum + entry[1];
                final int blueOut = blueOutSum + entry[2];
                redSum = redBase + redOut;
                greenSum = greenBase + greenOut;
                blueSum = blueBase + blueOut;
                ++stackPointer;
                stackPointer %= div;
                final int[] next = stack[stackPointer % div];
                // The new centre moves from the right group into the left group.
                redInSum = redInBase + next[0];
                greenInSum = greenInBase + next[1];
                blueInSum = blueInBase + next[2];
                redOutSum = redOut - next[0];
                greenOutSum = greenOut - next[1];
                blueOutSum = blueOut - next[2];
                ++pixelIndex;
            }
            rowOffset += width;
        }
        // Vertical pass: blur each column back into the pixel array, keeping alpha
        for (int x = 0; x < width; ++x) {
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int blueOutSum = 0;
            // rowStart begins radius rows above the top and advances one row per step only while
            // offset is below heightMax. Rows above the top therefore read row 0, and rows past
            // the bottom repeat the last row.
            for (int offset = -radius, rowStart = offset * width; offset <= radius; rowStart += ((offset < heightMax) ? width : 0), ++offset) {
                final int index = Math.max(0, rowStart) + x;
                final int[] entry = stack[offset + radius];
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                final int weight = radiusPlusOne - Math.abs(offset);
                redSum += reds[index] * weight;
                greenSum += greens[index] * weight;
                blueSum += blues[index] * weight;
                if (offset > 0) {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                else {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                }
            }
            int stackPointer = radius;
            int targetIndex = x;
            for (int y = 0; y < height; ++y) {
                // pixels still holds the untouched input here, so its alpha is kept and only red,
                // green and blue are replaced.
                pixels[targetIndex] = ((pixels[targetIndex] & 0xFF000000) | divideTable[redSum] << 16 | divideTable[greenSum] << 8 | divideTable[blueSum]);
                final int redBase = redSum - redInSum;
                final int greenBase = greenSum - greenInSum;
                final int blueBase = blueSum - blueInSum;
                final int[] entry = stack[(stackPointer - radius + div) % div];
                final int redInBase = redInSum - entry[0];
                final int greenInBase = greenInSum - entry[1];
                final int blueInBase = blueInSum - entry[2];
                if (x == 0) {
                    // The vertical pass reuses limits for row starts, stored already multiplied by
                    // width and filled during the first column.
                    limits[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                }
                final int sourceIndex = x + limits[y];
                entry[0] = reds[sourceIndex];
                entry[1] = greens[sourceIndex];
                entry[2] = blues[sourceIndex];
                final int redOut = redOutSum + entry[0];
                final int greenOut = greenOutSum + entry[1];
                final int blueOut = blueOutSum + entry[2];
                redSum = redBase + redOut;
                greenSum = greenBase + greenOut;
                blueSum = blueBase + blueOut;
                ++stackPointer;
                stackPointer %= div;
                final int[] next = stack[stackPointer];
                redInSum = redInBase + next[0];
                greenInSum = greenInBase + next[1];
                blueInSum = blueInBase + next[2];
                redOutSum = redOut - next[0];
                greenOutSum = greenOut - next[1];
                blueOutSum = blueOut - next[2];
                targetIndex += width;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public String getCacheKey() {
        return this.key;
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality and the hash depend only on the radius.
        return obj instanceof StackBlurTransformation && ((StackBlurTransformation)obj).radius == this.radius;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.radius);
    }
}
