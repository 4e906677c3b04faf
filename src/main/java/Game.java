/*
 * Loads 23 sprite sets from the resources "/sprites/0.bin" to "/sprites/22.bin" when constructed,
 * then animates them on this canvas. start shows the canvas and starts a thread that increments
 * tick and repaints every 50 ms. paint draws each set's frame for the current tick in a grid of
 * five columns.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

class Game extends Canvas implements Runnable
{
    //class variables
    static boolean useAltPalette;

    //instance variables
    Display display;
    Thread thread;
    int tick;

    Game()
    {
        display = Display.getDisplay( cMIDlet.instance );
        SpriteData.frames = new SpriteData[23];
        try
        {
            for( int i = 0; i < 23; i++ )
            {
                InputStream in = getClass().getResourceAsStream( "/sprites/" + i + ".bin" );
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // read returns -1 at end of stream, which ends the copy.
                for( int b = in.read(); b >= 0; b = in.read() )
                    out.write( b );
                in.close();
                SpriteData.frames[i] = new SpriteData();
                SpriteData.frames[i].load( out.toByteArray(), 0 );
            }
        }
        catch( IOException e )
        {
            throw new RuntimeException( e.toString() );
        }
    }

    final void start()
    {
        display.setCurrent( this );
        thread = new Thread( this );
        thread.start();
    }

    final void pause()
    {
        thread = null;
    }

    public final void run()
    {
        // Setting thread to null in pause, or replacing it in start, ends this loop, so only the
        // newest thread keeps ticking.
        while( thread == Thread.currentThread() )
        {
            tick++;
            repaint();
            try
            {
                Thread.sleep( 50 );
            }
            catch( InterruptedException e )
            {
            }
        }
    }

    // The 23 sprite sets are laid out five to a row, each anchored at the middle of its cell.
    protected final void paint( Graphics g )
    {
        g.setColor( 0xFFFFFF );
        g.fillRect( 0, 0, getWidth(), getHeight() );
        int cellWidth = getWidth() / 5;
        int cellHeight = getHeight() / 5;
        for( int i = 0; i < 23; i++ )
        {
            SpriteData sprite = SpriteData.getFrame( i );
            // Four header entries per frame, so 12 entries give 3 frames: tick 7 picks frame 1,
            // passed shifted as 4.
            int frame = tick % (sprite.frameHeaders.length / 4);
            sprite.drawFrame( g, frame << 2, (i % 5) * cellWidth + cellWidth / 2, (i / 5) * cellHeight + cellHeight / 2, 0 );
        }
    }
}
