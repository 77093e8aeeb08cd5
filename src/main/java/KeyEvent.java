/**
 * Carries a raw key code from the Canvas to the board's key handler.
 */
class KeyEvent
{
    int keyCode;

    KeyEvent(int keyCode)
    {
        this.keyCode = keyCode;
    }
}
