/**
 * A pixel position that set and shift change in place.
 */
class Point
{
    int m_x;
    int m_y;

    Point()
    {
    }

    Point(int x, int y)
    {
        m_x = x;
        m_y = y;
    }

    void set(int x, int y)
    {
        m_x = x;
        m_y = y;
    }

    void shift(int dx, int dy)
    {
        m_x += dx;
        m_y += dy;
    }
}
