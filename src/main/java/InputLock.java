/**
 * Set while a tap or SELECT is being checked and its animation plays; the board takes no input
 * until PuzzleBoard.onAnimationDone clears it.
 */
class InputLock
{
    static boolean busy;
}
