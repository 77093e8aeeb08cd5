class Rect
{
    int left;
    int top;
    int right;
    int bottom;

    /**
     * The left and top edges are inside, the right and bottom edges outside.
     */
    boolean contains(Point p)
    {
        return p.m_x >= left && p.m_x < right && p.m_y >= top && p.m_y < bottom;
    }
}
