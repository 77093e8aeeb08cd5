/**
 * A screen of the game. The start hands it its view and cursor, and reads m_finished.
 */
class BaseScreen
{
    BoardView view;
    BoardCursor cursor;
    boolean m_finished;

    void setFinished(boolean finished)
    {
        m_finished = finished;
    }
}
