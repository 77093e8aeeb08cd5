/*
 * Tests the picture packs. They check that the built-in tables and pack_05.txt yield the same
 * slices, which inputs loadEntry refuses, and how slot lines read back by field, by stage and by
 * value. They also cover canAddSlot for each mode, and the header and number parsing underneath.
 * Each test that starts a game is followed by Game.stop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * The picture packs: from the tables or the pack file, their slots, and the parse under them.
 */
public class LoaderTest
{
    @After
    public void stop()
    {
        Game.stop();
    }

    @Test
    public void packsComeFromTheTablesOrThePackFile() throws Exception
    {
        // Pack-Kind 0 makes the game load its packs from the built-in tables.
        Game.start(1, "Pack-Kind", "0");
        PackEntry[] tables = GameContext.packs.getPacks();
        // Loading the file through a separate loader also changes what GameContext.packs returns,
        // as the background names checked below show.
        assertEquals(0, new PackLoader().loadEntry(2, "pack_05.txt"));
        PackEntry[] file = GameContext.packs.getPacks();
        assertEquals(15, tables.length);
        assertEquals(15, file.length);
        for (int i = 0; i < 15; i++) {
            assertEquals(PackLoader.backgroundNames[i], tables[i].header.imageName);
            // File packs name their backgrounds bg_01.png to bg_15.png.
            assertEquals(String.format("bg_%02d.png", i + 1), file[i].header.imageName);
            assertEquals(PackLoader.objectTable[i].length, tables[i].header.count);
            assertEquals(PackLoader.objectTable[i].length, file[i].header.count);
            for (int j = 0; j < tables[i].header.count; j++) {
                ObjectSpec spec = PackLoader.objectTable[i][j];
                for (PackEntry[] packs : new PackEntry[][] { tables, file }) {
                    ObjectSpec slice = packs[i].slots[j];
                    assertEquals(spec.imageName, slice.imageName);
                    assertEquals(spec.x, slice.x);
                    assertEquals(spec.y, slice.y);
                    assertEquals(spec.hitX, slice.hitX);
                    assertEquals(spec.hitY, slice.hitY);
                }
            }
        }
        // 02_01_02 and its partner 02_01_01 share the hit point (33, 42).
        assertEquals(33, file[0].slots[1].x + file[0].slots[1].hitX);
        assertEquals(42, file[0].slots[1].y + file[0].slots[1].hitY);
    }

    @Test
    public void loadEntryRefusesANullNameAMissingFileAndOtherKinds()
    {
        PackLoader loader = new PackLoader();
        assertEquals(-1, loader.loadEntry(0, null));
        // Kind 0 also refuses a file that is missing. Kind 1 is neither of the two accepted kinds,
        // so it is refused too.
        assertEquals(-1, loader.loadEntry(0, "missing.txt"));
        assertEquals(-1, loader.loadEntry(2, "missing.txt"));
        assertEquals(-1, loader.loadEntry(1, "pack_05.txt"));
    }

    @Test
    public void slotsHoldTheirLineTheirStagesAndAValue()
    {
        PackLoader loader = new PackLoader();
        loader.loadEntry(2, "pack_05.txt");
        loader.setCurrentIndex(3);
        // Slot 3's line in pack_05.txt.
        int[] line = { 3, 8, 4, 9, 0, 5 };
        for (int j = 0; j < line.length; j++) {
            assertEquals(line[j], loader.readSlotField(3, j));
        }
        // Field 3 of slot 3, cut to a byte, is 9.
        assertEquals(9, loader.readSlotByte((byte) 3, 3));
        // Slot 1's line is 1,6,2,7,3,8: stage 1 is its second pair.
        assertEquals(7, loader.getSlotValue(1, 1));
        // With current index 3, stage 1 reads the second pair, 4 and 9.
        Cache cache = loader.getCurrentCell((byte) 1).load(new Cache());
        assertEquals(4, cache.m_markFrom);
        assertEquals(9, cache.m_markTo);
        // Slots past the lines read keep the cache as it was.
        assertEquals(4, loader.getSlot(12).getCell((byte) 0).load(cache).m_markFrom);

        // The value starts at 0. Setting 7 on current slot 3 turns the flag on and is read back
        // both as a byte and through getSlotState(3).
        assertFalse(loader.isCurrentFlag());
        loader.setCurrentValue(7);
        assertEquals(7, loader.readCurrentByte());
        assertTrue(loader.isCurrentFlag());
        assertEquals(7, loader.getSlotState(3));
    }

    @Test
    public void canAddSlotFollowsTheMode()
    {
        PackLoader loader = new PackLoader();
        int[][] cases = { // mode, objectsPerPack, currentIndex, allowed
                { 0, 2, 255, 1 }, { 0, 3, 0, 0 }, { 1, 5, 255, 1 }, { 1, 6, 0, 0 }, { 2, 5, 3, 1 }, { 2, 5, 4, 0 } };
        for (int[] c : cases) {
            Settings.mode = c[0];
            PackLoader.config.objectsPerPack = c[1];
            loader.setCurrentIndex(c[2]);
            assertEquals(c[3] == 1, loader.canAddSlot());
        }
        // Settings.mode is static, so it is set back for the other tests.
        Settings.mode = 0;
    }

    @Test
    public void parseHeaderSkipsCommentsBlankAndShortLinesAndReadsMissingFieldsAsZero()
    {
        PackLoader loader = new PackLoader();
        // The text holds a comment, the header line, a commented-out obj_count, the background,
        // the real obj_count, an unknown line, a blank line, two objects and a slot line.
        String text = "# packs\npack_header=pk,9,1,2,1\n#obj_count=01\nback_img=02_01_bg.png\nobj_count=02\nnoise\n\n"
                + "object=a.png,5\nobject=b.png,-3,4,6,7\n0,3\n";
        assertEquals(0, loader.parseHeader(text, text.length()));
        assertEquals("pk", PackLoader.config.packPrefix);
        // levelIndex and objectsPerPack come from the third and fourth header fields. The 9 in the
        // second field is not checked.
        assertEquals(1, PackLoader.config.levelIndex);
        assertEquals(2, PackLoader.config.objectsPerPack);
        PackEntry pack = loader.getPacks()[0];
        assertEquals("02_01_bg.png", pack.header.imageName);
        // The count is 2 from obj_count=02, so the commented-out line with 01 was skipped.
        assertEquals(2, pack.header.count);
        assertEquals("a.png", pack.slots[0].imageName);
        assertEquals(5, pack.slots[0].x);
        // a.png gives only x, so y and hitY read as 0.
        assertEquals(0, pack.slots[0].y);
        assertEquals(0, pack.slots[0].hitY);
        // A leading '-' makes a negative number.
        assertEquals(-3, pack.slots[1].x);
        assertEquals(7, pack.slots[1].hitY);
        assertEquals(3, loader.readSlotField(0, 1));
    }

    @Test
    public void numberParserReadsFieldsFromStartAndEndMarksTheFirstField()
    {
        String object = "object=02_01_01.png,32,41,1,1";
        NumberParser.end = 0;
        NumberParser.parseField(0, object, 7);
        // Field 0 from start 7 leaves end at the first comma, so the substring from 7 to end is
        // the image name.
        assertEquals("02_01_01.png", object.substring(7, NumberParser.end));
        // Counting from 7, the fields are the name, 32 and 41, so field 2 is 41.
        assertEquals(41, NumberParser.parseField(2, object, 7));
        // The line has only five fields, so field 5 is missing and gives 0.
        assertEquals(0, NumberParser.parseField(5, object, 7));
        String header = "pack_header=pack_05,0,1,20,15";
        NumberParser.parseField(1, header, 12);
        // Even when asked for field 1, end is left at the end of the first field.
        assertEquals("pack_05", header.substring(12, NumberParser.end));
        assertEquals(15, NumberParser.parseField(4, header, 12));
        NumberParser.end = 0;
        assertEquals(20, NumberParser.parseInt("20"));
        // The first call leaves end at 2, past the digits, so the second call finds none and
        // returns 0.
        assertEquals(0, NumberParser.parseInt("20"));
    }
}
