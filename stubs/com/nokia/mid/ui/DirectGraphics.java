// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves: only the member that
// the game calls.
package com.nokia.mid.ui;

public interface DirectGraphics
{
    void drawPixels( short[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format );
}
