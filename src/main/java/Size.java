/**
 * A width and a height, both set by the constructor.
 */
class Size
{
    int m_width;
    int m_height;

    Size(int w, int h)
    {
        m_width = w;
        m_height = h;
    }
}
