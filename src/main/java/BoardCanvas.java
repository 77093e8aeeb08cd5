/*
 * Runs the game on its own thread: every tick it updates the board and advances its animation
 * while holding the canvas lock, moves to the next stage when the board reports finished, and then
 * requests a repaint. paint, keyPressed and pointerPressed take the same lock, so none of them
 * sees a board that openStage is halfway through replacing.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The one screen: runs the loop, draws the board, its view and cursor, and hands it the keys and
 * taps. Each stage of the pack follows the one before; after the last the MIDlet ends.
 */
class BoardCanvas extends Canvas implements Runnable
{
    /**
     * Milliseconds slept after each tick, so a tick lasts at least this long plus the update time.
     */
    static final int TICK = 50;

    PuzzleMidlet m_midlet;
    PuzzleBoard m_board;
    boolean m_running = true;

    BoardCanvas(PuzzleMidlet midlet)
    {
        m_midlet = midlet;
        setFullScreenMode(true);
        // The first stage is loaded before the thread starts, so paint and input always find a
        // board.
        openStage();
    }

    void openStage()
    {
        // A new board, view and cursor for each stage, so no animation frame or cursor position
        // carries over from the stage before.
        m_board = new PuzzleBoard();
        m_board.view = new BoardView(m_board);
        m_board.cursor = new BoardCursor();
        m_board.loadLevel(GameContext.packs.getCurrentCell((byte) Stage.index()));
    }

    public void run()
    {
        while (m_running) {
            synchronized (this) {
                m_board.update();
                m_board.view.advance();
                if (m_board.m_finished) {
                    Stage.m_index++;
                    // Stage.m_index has already been raised here, so with two stages listed for
                    // the current pack, finishing stage 1 gives 2, which ends the game.
                    if (Stage.index() < PuzzleBoard.m_levelList[GameContext.packs.getCurrentIndex()].length) {
                        openStage();
                    } else {
                        // stop runs first, so a paint queued afterwards returns early instead of
                        // drawing released images.
                        stop();
                        m_midlet.notifyDestroyed();
                    }
                }
            }
            // repaint only queues a paint, which then takes the lock itself.
            repaint();
            try {
                Thread.sleep(TICK);
            } catch (InterruptedException e) {
            }
        }
    }

    synchronized void stop()
    {
        // Makes a second call do nothing, so the board is released only once.
        if (m_running) {
            m_running = false;
            m_board.release();
        }
    }

    protected synchronized void paint(Graphics g)
    {
        if (!m_running) {
            return;
        }
        // The board's paint draws through FileOpener.graphics, so it must be set before
        // m_board.paint.
        FileOpener.graphics = g;
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        m_board.paint(0, 50);
        m_board.view.paint(g);
        m_board.cursor.paint(g);
    }

    protected synchronized void keyPressed(int keyCode)
    {
        m_board.cursor.move(getGameAction(keyCode));
        m_board.onKeyEvent(new KeyEvent(keyCode));
    }

    protected synchronized void pointerPressed(int x, int y)
    {
        m_board.onPointerEvent(new PointerEvent(x, y));
    }
}
