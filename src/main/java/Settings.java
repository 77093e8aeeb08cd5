class Settings
{
    /**
     * 0 to 3: PuzzleBoard.loadLevel picks m_littleList, m_hardList, m_tallList or m_wideList.
     */
    static int level;
    /**
     * Read by PackLoader.canAddSlot.
     */
    static int mode;
}
