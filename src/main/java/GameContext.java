class GameContext
{
    /**
     * The one loader that the start makes and loads; the board reads its packs.
     */
    static PackLoader packs;
}
