/*
 * MIDlet entry point that creates one Game and forwards the start and pause lifecycle calls to it.
 */
import javax.microedition.midlet.MIDlet;

public class cMIDlet extends MIDlet
{
    //class variables
    static long buildId = 18051L;
    static cMIDlet instance;
    static Game game;

    public cMIDlet()
    {
        // Static handle lets other code reach the running MIDlet.
        instance = this;
        game = new Game();
    }

    public final void startApp()
    {
        game.start();
    }

    public final void pauseApp()
    {
        game.pause();
    }

    public final void destroyApp( boolean isUnconditional )
    {
        notifyDestroyed();
    }
}
