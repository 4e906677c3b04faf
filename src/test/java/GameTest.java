import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class GameTest
{
    //class variables
    static boolean hostStarted;

    // Starts the real MIDlet once for the whole test run in MicroEmulator's headless host.
    @BeforeClass
    public static void startHost() throws InterruptedException
    {
        // SpriteDataTest also calls this, so the host is started only once.
        if( !hostStarted )
            org.microemu.app.Headless.main( new String[] { "--usesystemclassloader", "cMIDlet" } );
        hostStarted = true;
        // The Display shows a screen through its event queue, so the tests wait for it.
        for( int i = 0; i < 100 && Display.getDisplay( cMIDlet.instance ).getCurrent() == null; i++ )
            Thread.sleep( 20 );
    }

    @Test
    public void startsPausesAndResumes() throws InterruptedException
    {
        assertSame( cMIDlet.game, Display.getDisplay( cMIDlet.instance ).getCurrent() );
        for( int i = 0; i < 23; i++ )
            assertEquals( 4, SpriteData.getFrame( i ).frameHeaders.length );
        Thread loop = cMIDlet.game.thread;
        assertTrue( loop.isAlive() );
        cMIDlet.instance.pauseApp();
        // The loop can sleep up to 50 ms before it sees the cleared thread, and join waits at most
        // 2 s.
        loop.join( 2000 );
        assertFalse( loop.isAlive() );
        cMIDlet.instance.startApp();
        assertTrue( cMIDlet.game.thread.isAlive() );
    }
}
