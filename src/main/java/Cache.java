/**
 * The stage being played: its pack (cut group), its layout, and the range [m_markFrom, m_markTo) that
 * its three differences are drawn from.
 */
class Cache
{
    int m_cutGroupIndex;
    int m_layoutType;
    int m_markFrom;
    int m_markTo;
}
