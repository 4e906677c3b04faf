/*
 * Decodes a packed sprite blob and draws its frames with the Nokia DirectGraphics API. load must
 * run first: it fills the palettes, the 4-bit pixel index bytes, the four-byte frame headers
 * (width, height, x anchor, y anchor) and the run tables. drawFrame then expands one frame's
 * indices through the chosen palette into the shared static pixelBuffer and blits it, so
 * concurrent draws would overwrite each other's pixels.
 */
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

class SpriteData
{
    //class variables
    static short[] pixelBuffer = new short[2048];

    //instance variables
    byte[] frameHeaders;
    /**
     * Two shorts per run: the run's entry count, then the index of its first four-byte entry in
     * runData.
     */
    short[] runHeaders;
    byte[] runData;
    /**
     * Per frame, the index of its first byte in pixelIndices, filled in by load.
     */
    int[] drawPixels;
    byte[] pixelIndices;
    short[][] palettes;
    int paletteCount;
    int paletteIndex;
    boolean hasAlpha;

    //class variables
    static SpriteData[] frames;

    // Reads palettes, 4-bit pixel indices, frame headers and run data from a little-endian blob
    final boolean load( byte[] data, int offset )
    {
        // Byte length of the packed pixel indices that follow the palettes.
        int pixelIndexLength = (data[offset++] & 255) + ((data[offset++] & 255) << 8) + ((data[offset++] & 255) << 16) + ((data[offset++] & 255) << 24);
        paletteCount = data[offset++] & 255;
        int colorsPerPalette = data[offset++] & 255;

        palettes = new short[8][];
        for( int p = 0; p < paletteCount; p++ )
        {
            palettes[p] = new short[colorsPerPalette];
            for( int c = 0; c < colorsPerPalette; c++ )
            {
                palettes[p][c] = (short)(((data[offset + 1] & 255) << 8) + (data[offset + 0] & 255));
                offset += 2;
                // Any colour whose top four bits are not all set makes the whole sprite draw with
                // alpha.
                if( (palettes[p][c] & 61440) != 61440 )
                    hasAlpha = true;
            }
        }

        pixelIndices = new byte[pixelIndexLength];
        System.arraycopy( data, offset, pixelIndices, 0, pixelIndexLength );
        offset += pixelIndexLength;

        System.gc();

        short frameCount = (short)((data[offset + 0] & 255) + ((data[offset + 1] & 255) * 256));
        offset += 2;

        frameHeaders = new byte[frameCount * 4];
        drawPixels = new int[frameCount];
        System.arraycopy( data, offset, frameHeaders, 0, frameHeaders.length );
        offset += frameHeaders.length;

        int drawPixelsOffset = 0;
        for( short sp = 0; sp < frameCount; sp++ )
        {
            drawPixels[sp] = drawPixelsOffset;
            // Two indices share a byte, so an odd pixel count is rounded up: a 5x3 frame takes 16
            // nibbles, or 8 bytes.
            int pixbuflen = (frameHeaders[sp * 4] & 255) * (frameHeaders[sp * 4 + 1] & 255);
            if( (pixbuflen & 1) != 0 )
                pixbuflen++;
            drawPixelsOffset += pixbuflen >> 1;
        }

        short runCount = (short)((data[offset + 0] & 255) + ((data[offset + 1] & 255) * 256));
        offset += 2;

        runHeaders = new short[runCount * 2];

        short runEntryCount = (short)((data[offset + 0] & 255) + ((data[offset + 1] & 255) * 256));
        offset += 2;

        runData = new byte[runEntryCount * 4];

        int rdoffs = 0;
        for( int i = 0; i < runCount; i++ )
        {
            runHeaders[i * 2] = (short)(data[ offset++ ] & 255);
            runHeaders[i * 2 + 1] = (short)rdoffs;

            for( short j = 0; j < runHeaders[i * 2]; j++ )
            {
                runData[rdoffs * 4] = data[offset];
                runData[rdoffs * 4 + 1] = data[offset + 1];
                runData[rdoffs * 4 + 2] = data[offset + 2];
                runData[rdoffs * 4 + 3] = data[offset + 3];
                offset += 4;
                // The second byte of each entry is replaced by its value divided by six and
                // rounded up, so 13 becomes 3.
                runData[rdoffs * 4 + 1] = (byte)((((runData[rdoffs * 4 + 1] & 255) + 5) / 6));
                rdoffs++;
            }
        }

        System.gc();
        return true;
    }

    // Bit 24 of flags mirrors the frame horizontally
    final void drawFrame( Graphics gc, int frameoffset, int x, int y, int flags )
    {
        // frameoffset is a byte offset into frameHeaders with four bytes per frame, so frameoffset
        // >> 2 below is the frame index.
        int framewidth = frameHeaders[frameoffset + 0] & 255;
        int frameheight = frameHeaders[frameoffset + 1] & 255;
        if( framewidth <= 0 || frameheight <= 0 )
            return;

        // Mirrored frames measure the x anchor from the right edge: width 20 and anchor 6 give dx
        // = x - 14.
        int dx = x - ( (flags & 16777216) != 0 ? framewidth - frameHeaders[frameoffset + 2] : frameHeaders[frameoffset + 2] );
        int dy = y - frameHeaders[frameoffset + 3];
        if( dx + framewidth < gc.getClipX() || dy + frameheight < gc.getClipY() || dx >= gc.getClipX() + gc.getClipWidth() || dy >= gc.getClipY() + gc.getClipHeight() )
            return;

        int pb = 0;
        // The alternate palette is always the last one loaded, and a null slot means no palette
        // was loaded at that index.
        short[] pal = (Game.useAltPalette ? palettes[paletteCount - 1] : palettes[paletteIndex]);
        if( pal == null )
            return;
        int pbuflen = framewidth * frameheight;
        if( (pbuflen & 1) != 0 )
            pbuflen++;
        pbuflen >>= 1;
        int dps = drawPixels[ frameoffset >> 2 ];
        int sz = pbuflen + dps;
        // pixelBuffer holds 2048 pixels, so a frame's rounded pixel count must not exceed that.
        for( int i = dps; i < sz; i++ )
        {
            pixelBuffer[ pb++ ] = pal[ (pixelIndices[i] & 240) >> 4 ];
            pixelBuffer[ pb++ ] = pal[ pixelIndices[i] & 15 ];
        }
        DirectUtils.getDirectGraphics( gc ).drawPixels( pixelBuffer, hasAlpha, 0, framewidth, dx, dy, framewidth, frameheight, ((flags & 16777216) != 0 ? 8192 : 0), 4444 );
    }

    static final SpriteData getFrame( int idx )
    {
        // Indices outside 0..22 yield null instead of throwing.
        if( idx >= 0 && idx < 23 )
            return frames[idx];
        return null;
    }

}
