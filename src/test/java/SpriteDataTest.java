import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class SpriteDataTest
{
    //class variables
    // Palette 0 is blue and red, palette 1 green and see-through; a 3x3 frame anchored at (1, 1)
    // whose first row is blue, red, red, then a 2x2 frame; runs of one and two entries.
    static final int[] BLOB = { 7, 0, 0, 0, 2, 2, 0x0F, 0xF0, 0x00, 0xFF, 0xF0, 0xF0, 0, 0,
        0x01, 0x11, 0x11, 0x11, 0x10, 0, 0, 2, 0, 3, 3, 1, 1, 2, 2, 0, 0, 2, 0, 3, 0,
        1, 1, 13, 2, 3, 2, 4, 5, 6, 7, 8, 9, 10, 11 };

    // The game's loop draws through the same shared pixel buffer, so it is paused while these
    // tests draw.
    @BeforeClass
    public static void startHostAndPauseGame() throws InterruptedException
    {
        GameTest.startHost();
        Thread loop = cMIDlet.game.thread;
        cMIDlet.instance.pauseApp();
        loop.join( 2000 );
        // This services a paint queued before the pause, so it cannot draw during the tests.
        cMIDlet.game.serviceRepaints();
    }

    @AfterClass
    public static void resumeGame()
    {
        cMIDlet.instance.startApp();
    }

    static SpriteData load()
    {
        byte[] data = new byte[BLOB.length];
        for( int i = 0; i < data.length; i++ )
            data[i] = (byte)BLOB[i];
        SpriteData sprite = new SpriteData();
        assertTrue( sprite.load( data, 0 ) );
        return sprite;
    }

    // Draws frame 0 anchored at (5, 5) on a white 12x12 image and gives back its first row's
    // pixels at x 3 to 5.
    static int[] drawRow( int x, int flags )
    {
        Image image = Image.createImage( 12, 12 );
        load().drawFrame( image.getGraphics(), 0, x, 5, flags );
        int[] rgb = new int[3];
        // The anchor (1, 1) at (5, 5) puts the frame's top-left at (4, 4), so x 3 stays white.
        image.getRGB( rgb, 0, 3, 3, 4, 3, 1 );
        for( int i = 0; i < 3; i++ )
            rgb[i] &= 0xFFFFFF;
        return rgb;
    }

    @Test
    public void loadsPalettesFramesAndRuns()
    {
        SpriteData sprite = load();
        assertEquals( 2, sprite.paletteCount );
        assertEquals( (short)0xFF00, sprite.palettes[0][1] );
        assertTrue( sprite.hasAlpha );
        assertArrayEquals( new int[] { 0, 5 }, sprite.drawPixels );
        assertArrayEquals( new short[] { 1, 0, 2, 1 }, sprite.runHeaders );
        assertArrayEquals( new byte[] { 1, 3, 2, 3, 4, 1, 6, 7, 8, 2, 10, 11 }, sprite.runData );
    }

    @Test
    public void drawsAtAnchorMirroredAndWithAltPalette()
    {
        assertArrayEquals( new int[] { 0xFFFFFF, 0x0000FF, 0xFF0000 }, drawRow( 5, 0 ) );
        // Flag 1 << 24 mirrors the row to red, red, blue, starting at x 3.
        assertArrayEquals( new int[] { 0xFF0000, 0xFF0000, 0x0000FF }, drawRow( 5, 16777216 ) );
        assertArrayEquals( new int[] { 0xFFFFFF, 0xFFFFFF, 0xFFFFFF }, drawRow( 40, 0 ) );
        Game.useAltPalette = true;
        try
        {
            assertArrayEquals( new int[] { 0xFFFFFF, 0x00FF00, 0xFFFFFF }, drawRow( 5, 0 ) );
        }
        finally
        {
            // The flag is static and shared with the game, so it is reset even when an assertion
            // fails.
            Game.useAltPalette = false;
        }
        assertNull( SpriteData.getFrame( -1 ) );
        assertNull( SpriteData.getFrame( 23 ) );
    }
}
