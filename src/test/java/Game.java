import java.io.File;
import java.io.FileWriter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in the MicroEmulator, in this JVM, and acts on it as a player does.
 */
class Game
{
    static PuzzleMidlet midlet;

    /**
     * Starts the MIDlet with a JAD of the README's defaults, overridden by pairs such as "Level", "2".
     */
    static PuzzleMidlet start(long seed, String... pairs) throws Exception
    {
        stop();
        // One JVM plays many games here: an animation cut short by stop() leaves the lock set.
        InputLock.busy = false;
        FileOpener.m_random = new Random(seed);
        Map<String, String> jad = new LinkedHashMap<String, String>();
        String[] defaults = { "MIDlet-Name", "Puzzle", "MIDlet-Vendor", "Puzzle", "MIDlet-Version", "1.0.0",
                "MIDlet-1", "Puzzle,,PuzzleMidlet", "Level", "0", "Mode", "0", "Pack", "0", "Stage", "0",
                "Pack-Kind", "2", "Pack-File", "pack_05.txt" };
        for (int i = 0; i < defaults.length; i += 2) {
            jad.put(defaults[i], defaults[i + 1]);
        }
        for (int i = 0; i < pairs.length; i += 2) {
            jad.put(pairs[i], pairs[i + 1]);
        }
        File file = File.createTempFile("game", ".jad");
        file.deleteOnExit();
        FileWriter out = new FileWriter(file);
        for (Map.Entry<String, String> e : jad.entrySet()) {
            out.write(e.getKey() + ": " + e.getValue() + "\n");
        }
        out.close();
        Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320",
                "--propertiesjad", file.getPath(), "PuzzleMidlet" });
        midlet = (PuzzleMidlet) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> midlet.m_canvas != null && display().getCurrent() == midlet.m_canvas);
        return midlet;
    }

    static void stop()
    {
        if (midlet != null && midlet.m_canvas != null) {
            midlet.destroyApp(true);
        }
        midlet = null;
    }

    static PuzzleBoard board()
    {
        return midlet.m_canvas.m_board;
    }

    static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /**
     * Where the player sees marker m's difference in layer: its hit point, moved by the scroll.
     */
    static Point screenPoint(int m, int layer)
    {
        PuzzleBoard.Piece piece = PuzzleBoard.m_pieceList[PuzzleBoard.m_marks[m].m_id][layer];
        Point p = PuzzleBoard.m_frameList[layer].m_pos;
        int x = p.m_x + piece.m_offset.m_x + piece.m_hitOffset.m_x;
        int y = p.m_y + piece.m_offset.m_y + piece.m_hitOffset.m_y;
        int layout = PuzzleBoard.m_cache.m_layoutType;
        if (layout == 5 || layout == 7) {
            x = (x + PuzzleBoard.m_scroll) % PuzzleBoard.ONE_PIC_WIDTH;
        } else if (layout == 6) {
            y = p.m_y + (y - p.m_y + PuzzleBoard.m_scroll) % PuzzleBoard.ONE_PIC_HEIGHT;
        }
        return new Point(x, y);
    }

    /**
     * Taps and waits until the board has checked the tap and its animation has ended.
     */
    static void tap(Point p) throws InterruptedException
    {
        display().pointerPressed(p.m_x, p.m_y);
        settle();
    }

    static void key(int code)
    {
        display().keyPressed(code);
        display().keyReleased(code);
    }

    static void settle() throws InterruptedException
    {
        waitFor(() -> InputLock.busy);
        waitFor(() -> !InputLock.busy);
    }

    /**
     * Waits up to five seconds for the condition, checking every millisecond.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        long until = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            Thread.sleep(1);
        }
    }
}
