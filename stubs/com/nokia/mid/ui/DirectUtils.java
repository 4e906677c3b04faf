// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves: only the members that
// the game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils
{
    public static DirectGraphics getDirectGraphics( final Graphics g )
    {
        return new DirectGraphics()
        {
            // Format 4444: each short is one ARGB pixel, 4 bits a channel; 8192 mirrors horizontally.
            public void drawPixels( short[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format )
            {
                int[] rgb = new int[width * height];
                for( int r = 0; r < height; r++ )
                {
                    for( int c = 0; c < width; c++ )
                    {
                        int p = pixels[offset + r * scanlength + c];
                        int argb = 0;
                        for( int shift = 0; shift < 32; shift += 8 )
                            argb |= ((p >> (shift >> 1)) & 15) * 17 << shift;
                        // Other manipulation flags and formats are ignored here, unlike Nokia's
                        // API, which honours them.
                        rgb[r * width + ((manipulation & 8192) != 0 ? width - 1 - c : c)] = argb;
                    }
                }
                g.drawImage( Image.createRGBImage( rgb, width, height, transparency ), x, y, Graphics.TOP | Graphics.LEFT );
            }
        };
    }
}
