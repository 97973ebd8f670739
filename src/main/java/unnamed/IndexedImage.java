package unnamed;

/**
 * Palette-indexed image read as a magic string, then chunks that each start with an int length and
 * a short ID. Reading stops after the pixel chunk.
 */
public class IndexedImage extends DataSource {

    /**
     * Compared with the first bytes of the data; any mismatch fails the load before any chunk is
     * read.
     */
    private static final String MAGIC = new String("Jump Image v1.0");

    public int width, height;
    public int paletteCount;
    public int auxCount;
    public int paletteIndex;
    public int paletteSize;
    public int[][] palettes = null;
    public byte[][] pixels = null;

    /** Default constructor */
    public IndexedImage() {
        this.pixels = null;
        this.palettes = null;
        destroy();
    }

    /** Release all resources */
    public void destroy() {
        width = 0;
        height = 0;
        pixels = null;

        if (palettes != null) {
            for (int i = paletteCount - 1; i >= 0; i--) {
                palettes[i] = null;
            }
            palettes = null;
        }

        paletteCount = 0;
        auxCount = 0;
        paletteIndex = 0;
        paletteSize = 0;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getPaletteSize() { return paletteSize; }
    /**
     * Only valid after a successful load, since palettes is null until the header chunk is read.
     */
    public int[] getPalette() { return palettes[paletteIndex]; }

    /** Set active palette index; out-of-range values are ignored */
    public void setPaletteIndex(int index) {
        if (index >= 0 && index < paletteCount)
            this.paletteIndex = index;
    }

    /** Returns the indexed pixel data (for bulk access) */
    public byte[][] getPixels() { return pixels; }

    /** Load image from data; the argument selects the active palette */
    public boolean load(Object data) {
        // A non-null argument must be an Integer; null selects palette 0. A failed parse leaves
        // the image empty, and the source is closed either way.
        boolean success = parseImage(data != null ? ((Integer) data).intValue() : 0);
        if (!success) destroy();
        super.close();
        return success;
    }

    /** Core parsing logic */
    private boolean parseImage(int targetPaletteIndex) {
        destroy();

        // Read and check the magic string
        byte[] magicBuffer = new byte[MAGIC.length()];
        readBytes(magicBuffer, MAGIC.length());
        String magicRead = new String(magicBuffer);
        if (!magicRead.equals(MAGIC)) return false;

        byte bitDepth = 0;
        int currentPalette = 0;

        // Main chunk parsing loop
        while (true) {
            // Read chunk header
            int chunkLength = readInt();          // chunk data length
            short code = readShort();        // chunk ID

            switch (code) {
                case 18506:  // Header chunk
                    width = readShort();
                    height = readShort();
                    // The palette array is sized here, so the header must come before any palette
                    // chunk, and there must be no more palette chunks than paletteCount.
                    paletteCount = readShort();

                    bitDepth = readByte();
                    palettes = new int[paletteCount][];
                    break;

                case 20554:  // Palette chunk
                    // All palettes must have the size of the first one
                    if (currentPalette == 0) {
                        // Three bytes per colour, e.g. a 48-byte chunk gives 16 colours.
                        paletteSize = chunkLength / 3;
                    } else if (paletteSize != chunkLength / 3) {
                        return false;
                    }

                    // Read RGB values
                    palettes[currentPalette] = new int[paletteSize];
                    for (int i = 0; i < paletteSize; i++) {
                        // Every entry starts opaque; a following alpha chunk can lower it.
                        palettes[currentPalette][i] = 0xFF000000;  // Alpha
                        palettes[currentPalette][i] |= (readByte() & 0xFF) << 16; // Red
                        palettes[currentPalette][i] |= (readByte() & 0xFF) << 8; // Green
                        palettes[currentPalette][i] |= readByte() & 0xFF;        // Blue
                    }
                    currentPalette++;
                    break;

                case 21578:  // Alpha mask chunk
                    // An alpha chunk needs a palette before it and at most one byte per colour.
                    // Entries past chunkLength stay opaque.
                    if (currentPalette <= 0 || chunkLength > paletteSize) {
                        return false;
                    }

                    // Apply alpha mask to the last palette read
                    for (int i = 0; i < chunkLength; i++) {
                        // Keeps the RGB bits and masks the top byte with the read alpha
                        palettes[currentPalette - 1][i] &= ((readByte() & 0xFF) << 24) | 0x00FFFFFF;
                    }
                    break;

                case 17482:  // Pixel data chunk
                    // This is only an upper bound. The bytes actually read come from width, height
                    // and bitDepth.
                    if (chunkLength > width * height) {
                        return false;
                    }

                    decodePixels(bitDepth);
                    break;
            }

            // The pixel chunk ends parsing, so anything after it is never read.
            if (code == 17482) break;
        }

        // An out-of-range index leaves palette 0 active.
        setPaletteIndex(targetPaletteIndex);
        return true;
    }

    /** Pixel decoding logic */
    private void decodePixels(byte bitDepth) {
        // 8-bit direct copy
        pixels = new byte[height][width];
        if (bitDepth == 8) {
            for (int y = 0; y < height; y++) {
                readBytes(pixels[y], width);
            }
            return;
        }

        // Packed bit depths
        int bytesPerRow = ((width * bitDepth) >> 3);
        if ((width * bitDepth) % 8 > 0) bytesPerRow++;

        byte[] rowBuffer = new byte[bytesPerRow];
        int pixelsPerByte = 8 / bitDepth;
        byte mask = 0;
        // Sets the low bitDepth bits, e.g. 4 bits gives 0x0F.
        for (int b = 0; b < bitDepth; b++) mask = (byte)((mask << 1) | 1);

        for (int y = 0; y < height; y++) {
            readBytes(rowBuffer, bytesPerRow);

            // Extract pixels
            for (int x = 0; x < width; x += pixelsPerByte) {
                // The first pixel sits in the highest bits of each byte.
                byte packedPixels = rowBuffer[x / pixelsPerByte];
                int remaining = width - x;
                // In a partial last byte, the used pixels are shifted down to the low bits, e.g.
                // 4-bit with 1 pixel left shifts by 4.
                if (remaining >= pixelsPerByte) {
                    remaining = pixelsPerByte;
                } else {
                    // Last byte of the row holds fewer pixels
                    packedPixels = (byte)(packedPixels >> ((pixelsPerByte - remaining) * bitDepth));
                }

                // Unpack pixels
                for (int p = remaining - 1; p >= 0; p--) {
                    // Filling from the last pixel back takes the low bits first. The mask drops
                    // bits that the signed shift copied in.
                    pixels[y][x + p] = (byte)(packedPixels & mask);
                    packedPixels = (byte)(packedPixels >> bitDepth);
                }
            }
        }

        rowBuffer = null;
    }

}
