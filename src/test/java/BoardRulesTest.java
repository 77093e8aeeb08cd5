/*
 * Before each test, starts a game with seed 3 on level 2, pack 2, and stops it afterwards. The
 * tests call the board's position rules directly against that stage.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The board's rules under the jobs, on a stage of two stacked rows that do not scroll: frames of
 * 240x128 at (0, 50) and (0, 182).
 */
public class BoardRulesTest
{
    @Before
    public void start() throws Exception
    {
        Game.start(3, "Level", "2", "Pack", "2");
    }

    @After
    public void stop()
    {
        Game.stop();
    }

    @Test
    public void translatePosMirrorsXInLayouts2And3Only()
    {
        Point p = new Point(10, 60);
        // Each case is {layout, expected x}. Layouts 0 and 5 keep x at 10, while 2 and 3 mirror it
        // to 240 - 10 = 230. Moving from frame 0 at y 50 to frame 1 at y 182 gives 60 - 50 + 182 =
        // 192.
        int[][] cases = { { 0, 10 }, { 5, 10 }, { 2, 230 }, { 3, 230 } };
        for (int[] c : cases) {
            PuzzleBoard.m_cache.m_layoutType = c[0];
            Point q = Game.board().translatePos(p, 0, 1);
            assertEquals(c[1], q.m_x);
            assertEquals(192, q.m_y);
        }
        // m_cache is static, so the layout is set back to 0 afterwards for the tests that follow.
        PuzzleBoard.m_cache.m_layoutType = 8;
        assertEquals(0, Game.board().translatePos(p, 0, 1).m_y);
        PuzzleBoard.m_cache.m_layoutType = 0;
    }

    @Test
    public void findFrameAtTakesBothEdgesAndNotTheGap()
    {
        // Each case is {x, y, frame}. x 0 and 240 are both inside, 241 is outside. Frame 0 covers
        // y 50 to 178, y 180 falls in the gap, and frame 1 covers y 182 to 310.
        int[][] cases = { { 0, 50, 0 }, { 240, 178, 0 }, { 0, 49, -1 }, { 241, 100, -1 }, { 10, 180, -1 },
                { 10, 182, 1 }, { 240, 310, 1 }, { 10, 311, -1 } };
        for (int[] c : cases) {
            assertEquals(c[2], PuzzleBoard.findFrameAt(new Point(c[0], c[1])));
        }
    }

    @Test
    public void pieceSizeGradesTheLargestSideOverTheLayers()
    {
        // Each case is {layer 0 width, layer 0 height, layer 1 width, layer 1 height, grade}. The
        // largest side across both layers decides the grade: 31 gives 0, 25 and 21 give 1, and 20
        // gives 2.
        int[][] cases = { { 25, 18, 12, 22, 1 }, { 5, 5, 5, 31, 0 }, { 20, 20, 20, 20, 2 }, { 21, 2, 2, 2, 1 } };
        for (int[] c : cases) {
            PuzzleBoard.m_pieceList[0][0].m_image = Image.createImage(c[0], c[1]);
            PuzzleBoard.m_pieceList[0][1].m_image = Image.createImage(c[2], c[3]);
            assertEquals(c[4], PuzzleBoard.pieceSize(0));
        }
    }
}
