/**
 * Carries a tap's screen coordinates from the Canvas to the board.
 */
class PointerEvent
{
    int x;
    int y;

    PointerEvent(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
}
