import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Where SELECT looks: moved by the arrow keys, drawn as a cross.
 */
class BoardCursor
{
    /**
     * tryFire looks 2 pixels around the point in the other pictures, so a 4-pixel step leaves no gap.
     */
    static final int STEP = 4;

    Point m_pos = new Point(120, 110);

    Point getPosition(Point p)
    {
        p.set(m_pos.m_x, m_pos.m_y);
        return p;
    }

    void move(int gameAction)
    {
        switch (gameAction) {
            case Canvas.LEFT:
                m_pos.shift(-STEP, 0);
                break;
            case Canvas.RIGHT:
                m_pos.shift(STEP, 0);
                break;
            case Canvas.UP:
                m_pos.shift(0, -STEP);
                break;
            case Canvas.DOWN:
                m_pos.shift(0, STEP);
                break;
            default:
                break;
        }
    }

    void paint(Graphics g)
    {
        g.setColor(0xFFFFFF);
        g.drawLine(m_pos.m_x - 5, m_pos.m_y, m_pos.m_x + 5, m_pos.m_y);
        g.drawLine(m_pos.m_x, m_pos.m_y - 5, m_pos.m_x, m_pos.m_y + 5);
    }
}
