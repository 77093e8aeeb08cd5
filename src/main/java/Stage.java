class Stage
{
    /**
     * The stage being played: the second index of the level tables.
     */
    static int m_index;

    static int index()
    {
        return m_index;
    }
}
