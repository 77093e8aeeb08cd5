/*
 * Each test starts a fresh game through Game.start with a random seed and JAD overrides, plays it
 * through the emulator as a player would, and then reads PuzzleBoard's static state. The @After
 * method stops the game so that the next start begins clean. Most tests use seed 3 on level 2,
 * pack 2, which gives two stacked rows that do not scroll.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/**
 * The jobs of the game, each started from a JAD and played through the MicroEmulator.
 */
public class GameTest
{
    @After
    public void stop()
    {
        Game.stop();
    }

    @Test
    public void startOpensTheJadsStage() throws Exception
    {
        // m_hardList[2][1]: pack 13, layout 7 (three stacked rows), differences from 1 to 4.
        Game.start(1, "Level", "1", "Pack", "2", "Stage", "1");
        assertEquals(13, PuzzleBoard.m_cache.m_cutGroupIndex);
        assertEquals(7, PuzzleBoard.m_cache.m_layoutType);
        assertEquals(3, PuzzleBoard.m_layoutCount);
        for (int i = 0; i < 3; i++) {
            assertEquals(0, PuzzleBoard.m_frameList[i].m_pos.m_x);
            // The three rows are stacked 88 pixels apart from y 50, at 50, 138 and 226.
            assertEquals(50 + 88 * i, PuzzleBoard.m_frameList[i].m_pos.m_y);
            int id = PuzzleBoard.m_marks[i].m_id;
            // Each id lies in [1, 5), and comparing each with the next one around the ring of
            // three shows that all three ids differ.
            assertTrue(id >= 1 && id < 5);
            assertNotEquals(id, PuzzleBoard.m_marks[(i + 1) % 3].m_id);
        }
        // The screen size comes from the --resizableDevice 240 320 argument passed in Game.start.
        assertEquals(240, Game.midlet.m_canvas.getWidth());
        assertEquals(320, Game.midlet.m_canvas.getHeight());
        // Painting reads the loaded packs and leaves the pack file's slots in place.
        Thread.sleep(200);
        // 20 is the pack file's objects-per-pack value, read from its header.
        assertEquals(20, GameContext.packs.getObjectsPerPack());
    }

    @Test
    public void randomStartPosPointsAtADifferenceNotYetFound() throws Exception
    {
        // m_tallList[2][0]: pack 0 in two stacked rows that do not scroll.
        Game.start(3, "Level", "2", "Pack", "2");
        PuzzleBoard.markMatched(PuzzleBoard.m_marks[0].m_id);
        PuzzleBoard.markMatched(PuzzleBoard.m_marks[1].m_id);
        // Once markers 0 and 1 are found, only marker 2 is left, so the start position must be its
        // hit point in layer 0.
        Point p = Game.board().randomStartPos();
        Point hit = Game.screenPoint(2, 0);
        assertEquals(hit.m_x, p.m_x);
        // The start position is measured from the top of the first frame, which is at y 50.
        assertEquals(hit.m_y - 50, p.m_y);
    }

    @Test
    public void tapOnADifferenceFindsIt() throws Exception
    {
        Game.start(3, "Level", "2", "Pack", "2");
        Game.tap(Game.screenPoint(0, 0));
        assertTrue(PuzzleBoard.m_marks[0].m_done);
        // Game.tap returns only after the lock has been set and cleared again, so the board is
        // idle by now.
        assertEquals(PuzzleBoard.STATE_IDLE, PuzzleBoard.m_state);
        assertFalse(InputLock.busy);
        // Two pixels past the right edge of marker 2's slice in layer 0, 48x24 there and 2x2 in
        // layer 1: only the 5x5 search in the tapped layer reaches it.
        PuzzleBoard.Piece piece = PuzzleBoard.m_pieceList[PuzzleBoard.m_marks[2].m_id][0];
        Point p = Game.screenPoint(2, 0);
        // p.m_x minus the hit offset is the left edge of the slice on screen.
        Game.tap(new Point(p.m_x - piece.m_hitOffset.m_x + piece.m_image.getWidth() + 1, p.m_y));
        assertTrue(PuzzleBoard.m_marks[2].m_done);
    }

    @Test
    public void missPlaysTheErrorAnimationAndInputComesBack() throws Exception
    {
        Game.start(3, "Level", "2", "Pack", "2");
        // The point (232, 110) lies inside frame 0, which covers y 50 to 178, but misses every
        // difference, as the assertions that follow show.
        Game.display().pointerPressed(232, 110);
        Game.waitFor(() -> Game.board().view.m_frame >= 0);
        assertFalse(Game.board().view.m_hit);
        // settle waits out the error animation. The later find in layer 1 shows the board takes
        // input again.
        Game.settle();
        assertFalse(PuzzleBoard.m_marks[0].m_done || PuzzleBoard.m_marks[1].m_done || PuzzleBoard.m_marks[2].m_done);
        Game.tap(Game.screenPoint(1, 1));
        assertTrue(PuzzleBoard.m_marks[1].m_done);
    }

    @Test
    public void selectAfterTheArrowsFindsTheDifferenceUnderTheCursor() throws Exception
    {
        Game.start(3, "Level", "2", "Pack", "2");
        Point target = Game.screenPoint(2, 1);
        Point cursor = Game.board().cursor.getPosition(new Point());
        // Each key moves the cursor 4 pixels, and the loop stops within 2 pixels of the target,
        // the distance the search reaches. Going by the direction each branch takes, -4 moves
        // right and -3 left.
        for (int x = cursor.m_x; Math.abs(target.m_x - x) > 2; x += x < target.m_x ? 4 : -4) {
            Game.key(x < target.m_x ? -4 : -3);
        }
        for (int y = cursor.m_y; Math.abs(target.m_y - y) > 2; y += y < target.m_y ? 4 : -4) {
            // -2 moves down and -1 up, and -5 is SELECT.
            Game.key(y < target.m_y ? -2 : -1);
        }
        Game.key(-5);
        Game.settle();
        assertTrue(PuzzleBoard.m_marks[2].m_done);
    }

    @Test
    public void thirdFindSavesTheStageAndOpensTheNext() throws Exception
    {
        Game.start(3, "Level", "2", "Pack", "2");
        PuzzleBoard first = Game.board();
        int[] ids = new int[3];
        for (int m = 0; m < 3; m++) {
            ids[m] = PuzzleBoard.m_marks[m].m_id;
        }
        for (int m = 0; m < 3; m++) {
            Game.tap(Game.screenPoint(m, 0));
        }
        // The third find finishes the stage, and the canvas then replaces its board.
        Game.waitFor(() -> Game.board() != first);
        // State is read under the canvas lock, so the game loop cannot be partway through opening
        // a stage.
        synchronized (Game.midlet.m_canvas) {
            assertEquals(1, Stage.index());
            assertFalse(PuzzleBoard.m_marks[0].m_done);
        }
        RecordStore store = RecordStore.openRecordStore(ProgressStore.STORE_NAME, false);
        // The newest record is the one just before the next record id.
        byte[] record = store.getRecord(store.getNextRecordID() - 1);
        // The record holds pack 2, stage 0, then the three ids in marker order.
        assertArrayEquals(new byte[] { 2, 0, (byte) ids[0], (byte) ids[1], (byte) ids[2] }, record);
    }

    @Test
    public void scrollingPicturesMoveAndAMovedDifferenceIsStillFound() throws Exception
    {
        // m_littleList[3][0]: pack 1 side by side (layout 6), scrolling down; group 3's hit point
        // (61, 213) lies in the bottom band of the picture.
        Game.start(1, "Pack", "3");
        int m = 0;
        // Finds the marker whose id is 3, the group named in the comment above.
        while (PuzzleBoard.m_marks[m].m_id != 3) {
            m++;
        }
        int scroll = PuzzleBoard.m_scroll;
        Thread.sleep(300);
        // 300 ms is about six ticks, enough for the scroll to move.
        assertTrue(PuzzleBoard.m_scroll > scroll);
        // screenPoint wraps y by the scroll within the picture height, so the tap lands where
        // group 3 is drawn now.
        Game.tap(Game.screenPoint(m, 0));
        assertTrue(PuzzleBoard.m_marks[m].m_done);
        // A tap in the bottom band animates where it was made, not one picture height higher.
        Game.display().pointerPressed(100, 300);
        Game.waitFor(() -> Game.board().view.m_frame >= 0);
        // The check allows 2 pixels either way.
        assertEquals(300, Game.board().view.m_at.m_y, 2);
    }

    @Test
    public void aDifferenceIsFoundFromTheThirdPicture() throws Exception
    {
        Game.start(1, "Level", "1", "Pack", "2", "Stage", "1");
        Point p = Game.screenPoint(1, 2);
        // In three-row layout 7, a point in layer 2 falls in frame 2.
        assertEquals(2, PuzzleBoard.findFrameAt(p));
        Game.tap(p);
        assertTrue(PuzzleBoard.m_marks[1].m_done);
    }

    @Test
    public void releaseDropsTheBoardsImages() throws Exception
    {
        Game.start(1);
        Game.stop();
        // stop leads to release, which clears these static images.
        assertNull(PuzzleBoard.m_circleImg);
        assertNull(PuzzleBoard.m_aErrorImg[0]);
        assertNull(PuzzleBoard.m_aErrorImg[1]);
        assertNull(PuzzleBoard.m_frameList[0].m_image);
        assertNull(PuzzleBoard.m_pieceList[0][0].m_image);
    }
}
