/*
 * Sets up the game once from JAD attributes. The settings, the pack loader with its current pack,
 * and the stage are set before the canvas is built, because the BoardCanvas constructor loads the
 * stage from them. The canvas is then shown and gets its own thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: reads the JAD's Level, Mode, Pack, Stage, Pack-Kind and Pack-File, loads the packs
 * and shows the board.
 */
public class PuzzleMidlet extends MIDlet
{
    BoardCanvas m_canvas;

    protected void startApp()
    {
        // startApp runs again after a pause, and this guard keeps a single canvas and thread.
        if (m_canvas != null) {
            return;
        }
        Settings.level = attribute("Level");
        Settings.mode = attribute("Mode");
        GameContext.packs = new PackLoader();
        GameContext.packs.loadEntry(attribute("Pack-Kind"), getAppProperty("Pack-File"));
        GameContext.packs.setCurrentIndex(attribute("Pack"));
        Stage.m_index = attribute("Stage");

        m_canvas = new BoardCanvas(this);
        Display.getDisplay(this).setCurrent(m_canvas);
        new Thread(m_canvas).start();
    }

    int attribute(String name)
    {
        return Integer.parseInt(getAppProperty(name).trim());
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        m_canvas.stop();
    }
}
