/**
 * A colour theme: accent is the 0xRRGGBB fill of the board's dividers.
 */
class Theme
{
    static Theme[] m_themes = { new Theme(0xE0A020) };
    static int m_current;

    int accent;

    Theme(int accent)
    {
        this.accent = accent;
    }

    static int current()
    {
        return m_current;
    }

    static Theme get(int index)
    {
        return m_themes[index];
    }
}
