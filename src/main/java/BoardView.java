import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The board's animations, drawn by the Canvas over the board. A check closes a circle in on the
 * difference's mark in each layer; a miss blinks PuzzleBoard.m_aErrorImg where the player looked.
 * When one ends it calls the board's onAnimationDone.
 */
class BoardView
{
    static final int FRAMES = 8;
    /**
     * The circle's final diameter for each size grade, 0 big to 2 small.
     */
    static final int[] CIRCLE_SIZE = { 40, 28, 18 };

    PuzzleBoard m_board;
    Point m_at;
    Point[] m_marks;
    int m_layers;
    int m_grade;
    boolean m_hit;
    /**
     * The frame being shown, -1 while no animation plays.
     */
    int m_frame = -1;

    BoardView(PuzzleBoard board)
    {
        m_board = board;
    }

    void animate(Point at, Point[] marks, int layers, int grade, boolean hit)
    {
        m_at = new Point(at.m_x, at.m_y);
        m_marks = marks;
        m_layers = layers;
        m_grade = grade;
        m_hit = hit;
        m_frame = 0;
    }

    /**
     * One tick of the loop.
     */
    void advance()
    {
        if (m_frame < 0) {
            return;
        }
        m_frame++;
        if (m_frame >= FRAMES) {
            m_frame = -1;
            m_board.onAnimationDone();
        }
    }

    void paint(Graphics g)
    {
        if (m_frame < 0) {
            return;
        }
        if (!m_hit) {
            Image error = PuzzleBoard.m_aErrorImg[m_frame & 1];
            g.drawImage(error, m_at.m_x, m_at.m_y, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        int step = m_frame + 1;
        int size = CIRCLE_SIZE[m_grade] + (FRAMES - step) * 6;
        g.setColor(Theme.get(Theme.current()).accent);
        for (int i = 0; i < m_layers; i++) {
            int x = m_at.m_x + (m_marks[i].m_x - m_at.m_x) * step / FRAMES;
            int y = m_at.m_y + (m_marks[i].m_y - m_at.m_y) * step / FRAMES;
            g.drawArc(x - size / 2, y - size / 2, size, size, 0, 360);
        }
    }
}
