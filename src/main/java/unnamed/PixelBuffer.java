/*
 * A software framebuffer: an int array of width * height colours in row-major order, plus a clip
 * rectangle that every drawing method except fill honours. Its routines fill rectangles, draw
 * lines, and copy palette-indexed image regions with flips, colour keying or alpha blending.
 * setClip keeps the clip inside the buffer, and each draw call trims its own rectangle to the clip
 * before writing. paint presents the finished array through GameCanvas onto the MIDP Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PixelBuffer
{
    private int width;
    private int height;
    /**
     * Kept inside the buffer by setClip; it starts as the whole buffer.
     */
    private Rect2 clip;
    /**
     * Pixel (x, y) lives at index y * width + x.
     */
    private int[] pixels;

    public PixelBuffer(final int width, final int height) {
        this.clip = new Rect2();
        this.pixels = null;
        this.width = width;
        this.height = height;
        this.clip.y = 0;
        this.clip.x = 0;
        this.clip.width = width;
        this.clip.height = height;
        this.pixels = new int[this.width * this.height];
    }

    public void copyClipTo(final Rect2 target) {
        // Pairs with applyClip to save the current clip and restore it later.
        target.copyFrom(this.clip);
    }

    public void applyClip(final Rect2 area) {
        this.setClip(area.x, area.y, area.width, area.height);
    }

    /**
     * x and y are clamped into the buffer first, then width and height are cut to the space
     * remaining. A negative origin snaps to 0 without shrinking the size. On a 240 by 320 buffer,
     * setClip(200, -5, 100, 50) gives x 200, y 0, width 40, height 50.
     */
    public void setClip(final int x, final int y, final int clipWidth, final int clipHeight) {
        this.clip.x = ((x < 0) ? 0 : ((x > this.width) ? this.width : x));
        this.clip.y = ((y < 0) ? 0 : ((y > this.height) ? this.height : y));
        this.clip.width = ((clipWidth < 0) ? 0 : clipWidth);
        if (this.clip.x + this.clip.width > this.width) {
            this.clip.width = this.width - this.clip.x;
        }
        this.clip.height = ((clipHeight < 0) ? 0 : clipHeight);
        if (this.clip.y + this.clip.height > this.height) {
            this.clip.height = this.height - this.clip.y;
        }
    }

    public void fill(final int color) {
        // Ignores the clip and overwrites all width * height entries.
        int i = this.pixels.length;
        while (i > 0) {
            this.pixels[--i] = color;
        }
    }

    public void fillRect(final Rect2 area, final int color, final boolean filled) {
        // fully transparent colours draw nothing
        if ((color & 0xFF000000) == 0x0) {
            return;
        }
        final Rect2 clipped = new Rect2();
        clipped.copyFrom(area);
        // Each edge is trimmed to the clip. A rectangle lying wholly outside ends with a width or
        // height of zero or less and is skipped below.
        if (clipped.x < this.clip.x) {
            clipped.width -= this.clip.x - clipped.x;
            clipped.x = this.clip.x;
        }
        if (clipped.y < this.clip.y) {
            clipped.height -= this.clip.y - clipped.y;
            clipped.y = this.clip.y;
        }
        if (clipped.x + clipped.width > this.clip.x + this.clip.width) {
            clipped.width = this.clip.x + this.clip.width - clipped.x;
        }
        if (clipped.y + clipped.height > this.clip.y + this.clip.height) {
            clipped.height = this.clip.y + this.clip.height - clipped.y;
        }
        if (clipped.width <= 0 || clipped.height <= 0) {
            return;
        }
        // Index of the leftmost pixel of the bottom row; rows are written bottom up, stepping back
        // one width per row.
        int rowOffset = (clipped.y + clipped.height - 1) * this.width + clipped.x;
        // Filled mode writes the colour as is, alpha byte included, with no blending.
        if (filled) {
            for (int i = clipped.height - 1; i >= 0; --i) {
                for (int j = clipped.width - 1; j >= 0; --j) {
                    this.pixels[rowOffset + j] = color;
                }
                rowOffset -= this.width;
            }
        }
        else {
            // The outline runs from x to x + width and from y to y + height inclusive, one pixel
            // wider and taller than the filled form. The line methods clip each edge again.
            this.drawHLine(clipped.x, clipped.x + clipped.width, clipped.y, color);
            this.drawHLine(clipped.x, clipped.x + clipped.width, clipped.y + clipped.height, color);
            this.drawVLine(clipped.x, clipped.y, clipped.y + clipped.height, color);
            this.drawVLine(clipped.x + clipped.width, clipped.y, clipped.y + clipped.height, color);
        }
    }

    /**
     * Unlike fillRect, there is no early exit on zero alpha. In filled mode, zero-alpha pixels are
     * skipped one by one; in outline mode, the colour is drawn whatever its alpha.
     */
    public void fillArea(final int x, final int y, final int width, final int height, final int color, final boolean filled) {
        final Rect2 clipped = new Rect2();
        clipped.x = x;
        clipped.y = y;
        clipped.width = width;
        clipped.height = height;
        if (clipped.x < this.clip.x) {
            clipped.width -= this.clip.x - clipped.x;
            clipped.x = this.clip.x;
        }
        if (clipped.y < this.clip.y) {
            clipped.height -= this.clip.y - clipped.y;
            clipped.y = this.clip.y;
        }
        if (clipped.x + clipped.width > this.clip.x + this.clip.width) {
            clipped.width = this.clip.x + this.clip.width - clipped.x;
        }
        if (clipped.y + clipped.height > this.clip.y + this.clip.height) {
            clipped.height = this.clip.y + this.clip.height - clipped.y;
        }
        if (clipped.width <= 0 || clipped.height <= 0) {
            return;
        }
        int rowOffset = (clipped.y + clipped.height - 1) * this.width + clipped.x;
        if (filled) {
            for (int i = clipped.height - 1; i >= 0; --i) {
                for (int j = clipped.width - 1; j >= 0; --j) {
                    final int alpha = color >> 24 & 0xFF;
                    // Alpha 255 overwrites the pixel, 1 to 254 blends with it, and 0 leaves it.
                    if (alpha == 255) {
                        this.pixels[rowOffset + j] = color;
                    }
                    else if (alpha > 0 && alpha != 255) {
                        // alpha blend each channel with the existing pixel
                        final int background = this.pixels[rowOffset + j];
                        // With weight = alpha + 1, each channel becomes (background * (256 -
                        // weight) + colour * weight) >> 8. For example, red 0 under red 255 at
                        // alpha 127 gives (255 * 128) >> 8 = 127. Each sum fits in 16 bits, so red
                        // is shifted left 8 into 0xFF0000, green is masked in place, and blue is
                        // shifted right 8. The result's top byte is 0.
                        final int weight = alpha + 1;
                        this.pixels[rowOffset + j] = ((background >> 16 & 0xFF) * (256 - weight) + (color >> 16 & 0xFF) * weight << 8 & 0xFF0000);
                        this.pixels[rowOffset + j] |= ((background >> 8 & 0xFF) * (256 - weight) + (color >> 8 & 0xFF) * weight & 0xFF00);
                        this.pixels[rowOffset + j] |= ((background & 0xFF) * (256 - weight) + (color & 0xFF) * weight >> 8 & 0xFF);
                    }
                }
                rowOffset -= this.width;
            }
        }
        else {
            this.drawHLine(clipped.x, clipped.x + clipped.width, clipped.y, color);
            this.drawHLine(clipped.x, clipped.x + clipped.width, clipped.y + clipped.height, color);
            this.drawVLine(clipped.x, clipped.y, clipped.y + clipped.height, color);
            this.drawVLine(clipped.x + clipped.width, clipped.y, clipped.y + clipped.height, color);
        }
    }

    /**
     * Draws startX to endX inclusive on row y after ordering the ends and clamping them to the
     * clip. A row outside the clip draws nothing, and if clamping leaves startX past endX the loop
     * never runs.
     */
    public void drawHLine(int startX, int endX, final int y, final int color) {
        if (y < this.clip.y || y >= this.clip.y + this.clip.height) {
            return;
        }
        if (startX > endX) {
            final int swap = startX;
            startX = endX;
            endX = swap;
        }
        if (startX < this.clip.x) {
            startX = this.clip.x;
        }
        if (endX >= this.clip.x + this.clip.width) {
            endX = this.clip.x + this.clip.width - 1;
        }
        // Writes from endX down to startX.
        for (int rowOffset = this.width * y; endX >= startX; this.pixels[rowOffset + endX--] = color) {}
    }

    /**
     * The column counterpart of drawHLine, with the same inclusive, clamped range, stepping the
     * offset back one width per row from endY.
     */
    public void drawVLine(final int x, int startY, int endY, final int color) {
        if (x < this.clip.x || x >= this.clip.x + this.clip.width) {
            return;
        }
        if (startY > endY) {
            final int swap = startY;
            startY = endY;
            endY = swap;
        }
        if (startY < this.clip.y) {
            startY = this.clip.y;
        }
        if (endY >= this.clip.y + this.clip.height) {
            endY = this.clip.y + this.clip.height - 1;
        }
        int offset;
        for (offset = this.width * endY + x; endY >= startY; --endY, offset -= this.width) {
            this.pixels[offset] = color;
        }
    }

    // flip holds flip flags (1 = horizontal, 2 = vertical); drawMode selects opaque, keyed or blended drawing
    public void drawRegion(final IndexedImage indexedImage, int x, int y, int sourceX, int sourceY, int regionWidth, int regionHeight, final int flip, final int drawMode) {
        // First trim the destination to the clip. With a horizontal flip, the destination's left
        // edge shows the source's right end, so a left cut moves sourceX only when unflipped and a
        // right cut only when flipped.
        final int leftCut = this.clip.x - x;
        if (leftCut > 0) {
            x += leftCut;
            regionWidth -= leftCut;
            if ((flip & 0x1) == 0x0) {
                sourceX += leftCut;
            }
        }
        // The same rule applies vertically, using flip bit 2.
        final int topCut = this.clip.y - y;
        if (topCut > 0) {
            y += topCut;
            regionHeight -= topCut;
            if ((flip & 0x2) == 0x0) {
                sourceY += topCut;
            }
        }
        final int rightSpace = this.clip.x + this.clip.width - (x + regionWidth);
        if (rightSpace < 0) {
            regionWidth += rightSpace;
            if ((flip & 0x1) == 0x1) {
                sourceX -= rightSpace;
            }
        }
        final int bottomSpace = this.clip.y + this.clip.height - (y + regionHeight);
        if (bottomSpace < 0) {
            regionHeight += bottomSpace;
            if ((flip & 0x2) == 0x2) {
                sourceY -= bottomSpace;
            }
        }
        // Then trim against the image itself. A negative source origin moves the destination by
        // the same amount, and a region running past the image's right or bottom edge is
        // shortened.
        final int sourceLeftCut = -sourceX;
        if (sourceLeftCut > 0) {
            sourceX = 0;
            x += sourceLeftCut;
            regionWidth -= sourceLeftCut;
        }
        final int sourceTopCut = -sourceY;
        if (sourceTopCut > 0) {
            sourceY = 0;
            y += sourceTopCut;
            regionHeight -= sourceTopCut;
        }
        final int sourceRightSpace = indexedImage.getWidth() - (sourceX + regionWidth);
        if (sourceRightSpace < 0) {
            regionWidth += sourceRightSpace;
        }
        final int sourceBottomSpace = indexedImage.getHeight() - (sourceY + regionHeight);
        if (sourceBottomSpace < 0) {
            regionHeight += sourceBottomSpace;
        }
        // A region clipped away on either pass ends with a non-positive size, or an origin past
        // the clip, and draws nothing.
        if (x > this.clip.x + this.clip.width || y > this.clip.y + this.clip.height || regionWidth <= 0 || regionHeight <= 0) {
            return;
        }
        int rowOffset = (y + regionHeight - 1) * this.width + x;
        int startSourceX;
        int sourceStepX;
        // The destination is walked from its bottom-right pixel. Unflipped, the source also starts
        // at its right end and steps back, so column j takes source column sourceX + j. Flipped,
        // it starts at sourceX and steps forward. With width 3 and sourceX 10, columns 2, 1, 0
        // take 12, 11, 10 unflipped and 10, 11, 12 flipped.
        if ((flip & 0x1) == 0x0) {
            startSourceX = sourceX + (regionWidth - 1);
            sourceStepX = -1;
        }
        else {
            startSourceX = sourceX;
            sourceStepX = 1;
        }
        int currentSourceY;
        int sourceStepY;
        // Rows pair up the same way, with bit 2 mirroring top and bottom.
        if ((flip & 0x2) == 0x0) {
            currentSourceY = sourceY + regionHeight - 1;
            sourceStepY = -1;
        }
        else {
            currentSourceY = sourceY;
            sourceStepY = 1;
        }
        // Each image byte, read unsigned through & 0xFF, indexes the palette, whose entries keep
        // alpha in their top byte.
        final byte[][] imagePixels = indexedImage.getPixels();
        final int[] palette = indexedImage.getPalette();
        switch (drawMode) {
            // Mode 0 copies every palette colour, alpha byte included.
            case 0: {
                for (int i = regionHeight - 1; i >= 0; --i, currentSourceY += sourceStepY, rowOffset -= this.width) {
                    final byte[] sourceRow = imagePixels[currentSourceY];
                    int currentSourceX = startSourceX;
                    for (int j = regionWidth - 1; j >= 0; --j) {
                        this.pixels[rowOffset + j] = palette[sourceRow[currentSourceX] & 0xFF];
                        currentSourceX += sourceStepX;
                    }
                }
                break;
            }
            // Mode 1 skips entries whose top byte is 0 and copies the rest unblended. The
            // arithmetic shift still gives a non-zero result for alpha of 128 or more.
            case 1: {
                for (int k = regionHeight - 1; k >= 0; --k, currentSourceY += sourceStepY, rowOffset -= this.width) {
                    final byte[] sourceRow = imagePixels[currentSourceY];
                    int currentSourceX = startSourceX;
                    for (int l = regionWidth - 1; l >= 0; --l) {
                        if (palette[sourceRow[currentSourceX] & 0xFF] >> 24 != 0x0) {
                            this.pixels[rowOffset + l] = palette[sourceRow[currentSourceX] & 0xFF];
                        }
                        currentSourceX += sourceStepX;
                    }
                }
                break;
            }
            // Mode 2 blends with the same weight = alpha + 1 formula as fillArea, and the written
            // pixels have a top byte of 0. Alpha 255 gives weight 256, which reproduces the source
            // channel exactly. Any other drawMode draws nothing.
            case 2: {
                for (int row = regionHeight - 1; row >= 0; --row, currentSourceY += sourceStepY, rowOffset -= this.width) {
                    final byte[] sourceRow = imagePixels[currentSourceY];
                    int currentSourceX = startSourceX;
                    for (int column = regionWidth - 1; column >= 0; --column) {
                        final int alpha = palette[sourceRow[currentSourceX] & 0xFF] >> 24 & 0xFF;
                        if (alpha > 0) {
                            final int color = palette[sourceRow[currentSourceX] & 0xFF];
                            final int background = this.pixels[rowOffset + column];
                            final int weight = alpha + 1;
                            this.pixels[rowOffset + column] = ((background >> 16 & 0xFF) * (256 - weight) + (color >> 16 & 0xFF) * weight << 8 & 0xFF0000);
                            this.pixels[rowOffset + column] |= ((background >> 8 & 0xFF) * (256 - weight) + (color >> 8 & 0xFF) * weight & 0xFF00);
                            this.pixels[rowOffset + column] |= ((background & 0xFF) * (256 - weight) + (color & 0xFF) * weight >> 8 & 0xFF);
                        }
                        currentSourceX += sourceStepX;
                    }
                }
                break;
            }
        }
    }

    public void paint(final Graphics graphics) {
        // Resets the Graphics clip to the buffer size so the whole array is presented at the
        // origin, with a row stride of width.
        graphics.setClip(0, 0, this.width, this.height);
        GameCanvas.drawPixels(graphics, this.pixels, 0, this.width, 0, 0, this.width, this.height, false);
    }
}
