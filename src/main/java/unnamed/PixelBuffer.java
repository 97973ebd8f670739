package unnamed;

import javax.microedition.lcdui.Graphics;

public class PixelBuffer
{
    private int width;
    private int height;
    private Rect2 clip;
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

    public void copyClipTo(final Rect2 rect2) {
        rect2.copyFrom(this.clip);
    }

    public void applyClip(final Rect2 rect2) {
        this.setClip(rect2.x, rect2.y, rect2.width, rect2.height);
    }

    public void setClip(final int n, final int n2, final int n3, final int n4) {
        this.clip.x = ((n < 0) ? 0 : ((n > this.width) ? this.width : n));
        this.clip.y = ((n2 < 0) ? 0 : ((n2 > this.height) ? this.height : n2));
        this.clip.width = ((n3 < 0) ? 0 : n3);
        if (this.clip.x + this.clip.width > this.width) {
            this.clip.width = this.width - this.clip.x;
        }
        this.clip.height = ((n4 < 0) ? 0 : n4);
        if (this.clip.y + this.clip.height > this.height) {
            this.clip.height = this.height - this.clip.y;
        }
    }

    public void fill(final int n) {
        int i = this.pixels.length;
        while (i > 0) {
            this.pixels[--i] = n;
        }
    }

    public void fillRect(final Rect2 rect2, final int n, final boolean b) {
        // fully transparent colours draw nothing
        if ((n & 0xFF000000) == 0x0) {
            return;
        }
        final Rect2 rect3 = new Rect2();
        rect3.copyFrom(rect2);
        if (rect3.x < this.clip.x) {
            rect3.width -= this.clip.x - rect3.x;
            rect3.x = this.clip.x;
        }
        if (rect3.y < this.clip.y) {
            rect3.height -= this.clip.y - rect3.y;
            rect3.y = this.clip.y;
        }
        if (rect3.x + rect3.width > this.clip.x + this.clip.width) {
            rect3.width = this.clip.x + this.clip.width - rect3.x;
        }
        if (rect3.y + rect3.height > this.clip.y + this.clip.height) {
            rect3.height = this.clip.y + this.clip.height - rect3.y;
        }
        if (rect3.width <= 0 || rect3.height <= 0) {
            return;
        }
        int n2 = (rect3.y + rect3.height - 1) * this.width + rect3.x;
        if (b) {
            for (int i = rect3.height - 1; i >= 0; --i) {
                for (int j = rect3.width - 1; j >= 0; --j) {
                    this.pixels[n2 + j] = n;
                }
                n2 -= this.width;
            }
        }
        else {
            this.drawHLine(rect3.x, rect3.x + rect3.width, rect3.y, n);
            this.drawHLine(rect3.x, rect3.x + rect3.width, rect3.y + rect3.height, n);
            this.drawVLine(rect3.x, rect3.y, rect3.y + rect3.height, n);
            this.drawVLine(rect3.x + rect3.width, rect3.y, rect3.y + rect3.height, n);
        }
    }

    public void fillArea(final int x, final int y, final int width, final int height, final int n, final boolean b) {
        final Rect2 rect2 = new Rect2();
        rect2.x = x;
        rect2.y = y;
        rect2.width = width;
        rect2.height = height;
        if (rect2.x < this.clip.x) {
            rect2.width -= this.clip.x - rect2.x;
            rect2.x = this.clip.x;
        }
        if (rect2.y < this.clip.y) {
            rect2.height -= this.clip.y - rect2.y;
            rect2.y = this.clip.y;
        }
        if (rect2.x + rect2.width > this.clip.x + this.clip.width) {
            rect2.width = this.clip.x + this.clip.width - rect2.x;
        }
        if (rect2.y + rect2.height > this.clip.y + this.clip.height) {
            rect2.height = this.clip.y + this.clip.height - rect2.y;
        }
        if (rect2.width <= 0 || rect2.height <= 0) {
            return;
        }
        int n2 = (rect2.y + rect2.height - 1) * this.width + rect2.x;
        if (b) {
            for (int i = rect2.height - 1; i >= 0; --i) {
                for (int j = rect2.width - 1; j >= 0; --j) {
                    final int n3 = n >> 24 & 0xFF;
                    if (n3 == 255) {
                        this.pixels[n2 + j] = n;
                    }
                    else if (n3 > 0 && n3 != 255) {
                        // alpha blend each channel with the existing pixel
                        final int n5 = this.pixels[n2 + j];
                        final int n6 = n3 + 1;
                        this.pixels[n2 + j] = ((n5 >> 16 & 0xFF) * (256 - n6) + (n >> 16 & 0xFF) * n6 << 8 & 0xFF0000);
                        this.pixels[n2 + j] |= ((n5 >> 8 & 0xFF) * (256 - n6) + (n >> 8 & 0xFF) * n6 & 0xFF00);
                        this.pixels[n2 + j] |= ((n5 & 0xFF) * (256 - n6) + (n & 0xFF) * n6 >> 8 & 0xFF);
                    }
                }
                n2 -= this.width;
            }
        }
        else {
            this.drawHLine(rect2.x, rect2.x + rect2.width, rect2.y, n);
            this.drawHLine(rect2.x, rect2.x + rect2.width, rect2.y + rect2.height, n);
            this.drawVLine(rect2.x, rect2.y, rect2.y + rect2.height, n);
            this.drawVLine(rect2.x + rect2.width, rect2.y, rect2.y + rect2.height, n);
        }
    }

    public void drawHLine(int n, int n2, final int i, final int n3) {
        if (i < this.clip.y || i >= this.clip.y + this.clip.height) {
            return;
        }
        if (n > n2) {
            final int n4 = n;
            n = n2;
            n2 = n4;
        }
        if (n < this.clip.x) {
            n = this.clip.x;
        }
        if (n2 >= this.clip.x + this.clip.width) {
            n2 = this.clip.x + this.clip.width - 1;
        }
        for (int j = this.width * i; n2 >= n; this.pixels[j + n2--] = n3) {}
    }

    public void drawVLine(final int n, int n2, int n3, final int n4) {
        if (n < this.clip.x || n >= this.clip.x + this.clip.width) {
            return;
        }
        if (n2 > n3) {
            final int n5 = n2;
            n2 = n3;
            n3 = n5;
        }
        if (n2 < this.clip.y) {
            n2 = this.clip.y;
        }
        if (n3 >= this.clip.y + this.clip.height) {
            n3 = this.clip.y + this.clip.height - 1;
        }
        int i;
        for (i = this.width * n3 + n; n3 >= n2; --n3, i -= this.width) {
            this.pixels[i] = n4;
        }
    }

    // flip holds flip flags (1 = horizontal, 2 = vertical); drawMode selects opaque, keyed or blended drawing
    public void drawRegion(final IndexedImage indexedImage, int n, int n2, int n3, int n4, int n5, int n6, final int n7, final int n8) {
        final int n9 = this.clip.x - n;
        if (n9 > 0) {
            n += n9;
            n5 -= n9;
            if ((n7 & 0x1) == 0x0) {
                n3 += n9;
            }
        }
        final int n10 = this.clip.y - n2;
        if (n10 > 0) {
            n2 += n10;
            n6 -= n10;
            if ((n7 & 0x2) == 0x0) {
                n4 += n10;
            }
        }
        final int n11 = this.clip.x + this.clip.width - (n + n5);
        if (n11 < 0) {
            n5 += n11;
            if ((n7 & 0x1) == 0x1) {
                n3 -= n11;
            }
        }
        final int n12 = this.clip.y + this.clip.height - (n2 + n6);
        if (n12 < 0) {
            n6 += n12;
            if ((n7 & 0x2) == 0x2) {
                n4 -= n12;
            }
        }
        final int n13 = -n3;
        if (n13 > 0) {
            n3 = 0;
            n += n13;
            n5 -= n13;
        }
        final int n14 = -n4;
        if (n14 > 0) {
            n4 = 0;
            n2 += n14;
            n6 -= n14;
        }
        final int n15 = indexedImage.getWidth() - (n3 + n5);
        if (n15 < 0) {
            n5 += n15;
        }
        final int n16 = indexedImage.getHeight() - (n4 + n6);
        if (n16 < 0) {
            n6 += n16;
        }
        if (n > this.clip.x + this.clip.width || n2 > this.clip.y + this.clip.height || n5 <= 0 || n6 <= 0) {
            return;
        }
        int n17 = (n2 + n6 - 1) * this.width + n;
        int n20;
        int n21;
        if ((n7 & 0x1) == 0x0) {
            n20 = n3 + (n5 - 1);
            n21 = -1;
        }
        else {
            n20 = n3;
            n21 = 1;
        }
        int n22;
        int n23;
        if ((n7 & 0x2) == 0x0) {
            n22 = n4 + n6 - 1;
            n23 = -1;
        }
        else {
            n22 = n4;
            n23 = 1;
        }
        final byte[][] pixels = indexedImage.getPixels();
        final int[] palette = indexedImage.getPalette();
        switch (n8) {
            case 0: {
                for (int i = n6 - 1; i >= 0; --i, n22 += n23, n17 -= this.width) {
                    final byte[] array = pixels[n22];
                    int n24 = n20;
                    for (int j = n5 - 1; j >= 0; --j) {
                        this.pixels[n17 + j] = palette[array[n24] & 0xFF];
                        n24 += n21;
                    }
                }
                break;
            }
            case 1: {
                for (int k = n6 - 1; k >= 0; --k, n22 += n23, n17 -= this.width) {
                    final byte[] array2 = pixels[n22];
                    int n25 = n20;
                    for (int l = n5 - 1; l >= 0; --l) {
                        if (palette[array2[n25] & 0xFF] >> 24 != 0x0) {
                            this.pixels[n17 + l] = palette[array2[n25] & 0xFF];
                        }
                        n25 += n21;
                    }
                }
                break;
            }
            case 2: {
                for (int n26 = n6 - 1; n26 >= 0; --n26, n22 += n23, n17 -= this.width) {
                    final byte[] array3 = pixels[n22];
                    int n27 = n20;
                    for (int n28 = n5 - 1; n28 >= 0; --n28) {
                        final int n29 = palette[array3[n27] & 0xFF] >> 24 & 0xFF;
                        if (n29 > 0) {
                            final int n30 = palette[array3[n27] & 0xFF];
                            final int n31 = this.pixels[n17 + n28];
                            final int n32 = n29 + 1;
                            this.pixels[n17 + n28] = ((n31 >> 16 & 0xFF) * (256 - n32) + (n30 >> 16 & 0xFF) * n32 << 8 & 0xFF0000);
                            this.pixels[n17 + n28] |= ((n31 >> 8 & 0xFF) * (256 - n32) + (n30 >> 8 & 0xFF) * n32 & 0xFF00);
                            this.pixels[n17 + n28] |= ((n31 & 0xFF) * (256 - n32) + (n30 & 0xFF) * n32 >> 8 & 0xFF);
                        }
                        n27 += n21;
                    }
                }
                break;
            }
        }
    }

    public void paint(final Graphics graphics) {
        graphics.setClip(0, 0, this.width, this.height);
        GameCanvas.drawPixels(graphics, this.pixels, 0, this.width, 0, 0, this.width, this.height, false);
    }
}
