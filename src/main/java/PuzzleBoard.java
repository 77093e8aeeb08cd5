/*
 * Runs a spot-the-difference board. loadLevel picks a row from one of four difficulty tables and
 * lays out two or three copies of one picture. For each group it fills every copy with one of the
 * group's two slot images, so that three randomly chosen groups differ between copies. A tap or
 * the fire key is first freed of scroll, then tryFire probes a 5 by 5 square around it, mapping
 * each probe into the other copies through findFrameAt and translatePos and testing it with tryHit
 * and findPieceAt. A hit enters STATE_CHECK and starts an animation; onAnimationDone then marks
 * the group found and, after the third, finishes and saves the stage. update advances m_scroll for
 * layouts 5, 6 and 7, paint draws everything twice where a layout wraps, and all state is static,
 * so the constructor and loadLevel must run before input, update or paint.
 */
import javax.microedition.lcdui.Image;

/**
 * 找茬主类.
 */
class PuzzleBoard extends BaseScreen
{
    /**
     * One of the three target groups of a stage: m_id is the group index chosen by assignMarkers,
     * and m_done turns true in markMatched once the player has found it.
     */
    class Marker
    {
        int m_id;
        boolean m_done;
    }

    /**
     * One copy of the picture: the image loaded from the pack header and the top-left screen
     * position that loadLevel computes for it.
     */
    class Frame
    {
        Image m_image;
        Point m_pos = new Point();
    }

    /**
     * The slot image that one copy shows for a group: m_offset places it inside its frame,
     * m_hitOffset is the point inside the piece where the found circle is centred and the hit
     * animation aims, and m_index is the slot number plus one, so findPieceAt subtracts one to get
     * the slot back.
     */
    class Piece
    {
        Image m_image;
        Point m_offset = new Point();
        Point m_hitOffset = new Point();
        int m_index;
    }

    /**
     * These states gate input: both input handlers act only in STATE_IDLE, tryHit sets
     * STATE_CHECK, and onAnimationDone moves CHECK back to IDLE or, after the third find, to
     * STATE_WAIT.
     */
    static final int STATE_IDLE = 0;       // 空闲状态(等待玩家输入)
    static final int STATE_CHECK = 1;      // 检查状态(已命中)
    static final int STATE_RESET = 2;      // 重置状态
    static final int STATE_WAIT = 3;       // 等待状态
    static final int STATE_LOCKED = 4;

    static int m_state;
    /**
     * Per-stage data returned by the SlotCell entry in loadLevel, into which loadLevel also writes
     * the cut group, layout type and, for some rows, the marker range.
     */
    static Cache m_cache = new Cache();
    /**
     * Number of picture copies on screen: 3 for layout types 4 and 7, otherwise 2. Every per-copy
     * loop runs up to this value.
     */
    static int m_layoutCount;
    static Frame[] m_frameList = new Frame[3];// 框架信息
    /**
     * Indexed by group, then by copy. Loops visit header.count >> 1 groups, so a pack may hold at
     * most 28 slots to fit the 14 rows.
     */
    static Piece[][] m_pieceList = new Piece[14][3];// 拼图信息
    /**
     * True when the first picture is not wider than it is tall; the copies are then placed side by
     * side, otherwise stacked.
     */
    static boolean m_vertical;
    /**
     * Starts at 255, the same no-piece value findPieceAt returns, and holds a group index after a
     * hit.
     */
    static int m_currentIndex;// 最后一次找到的正确位置的索引
    /**
     * Size class from pieceSize for the last hit group, handed to the hit animation.
     */
    static int m_moveStartPos;
    static Image m_circleImg;
    static Image[] m_aErrorImg = new Image[2];
    /**
     * Time in milliseconds of the last miss, set at the end of a failed tryFire.
     */
    static long m_tick;
    static Marker[] m_marks = new Marker[3];
    /**
     * Scroll distance in pixels. update advances it along x for layouts 5 and 7, wrapping at 240,
     * and along y for layout 6, wrapping at 260; input, hit tests and paint all add or remove it.
     */
    static int m_scroll;

    /**
     * When true, paint outlines every drawn piece in white.
     */
    static boolean m_isFocus;

    static final int MARK_1 = 1;
    static final int MARK_2 = 1;

    static final int SCROLL_1 = 5;
    static final int SCROLL_2 = 5;

    /**
     * Sizes in pixels: a picture copy is 240 wide and 260 tall and dividers are 4 thick, while the
     * POS_ values place the divider bars that paint draws.
     */
    static final int LAYOUT_H = 0;
    static final int POS_1_Y = 128;
    static final int ONE_PIC_WIDTH = 240;
    static final int ONE_LINE_HEIGHT = 4;
    static final int POS_2_X = 118;
    static final int ZERO_Y = 0;
    static final int ONE_SIDE_WIDTH = 4;
    static final int ONE_PIC_HEIGHT = 260;
    static final int LAYOUT_V = 0;

    static final int POS_3_Y = 84;
    static final int ONE_PIC_WIDTH_2 = 240;
    static final int ONE_LINE_HEIGHT_2 = 4;
    static final int POS_4_Y = 172;

    /**
     * Rows are indexed by pack and then by stage. loadLevel reads column 2 as the cut group index
     * into the pack list and column 4 as the layout type. Only when column 0 is 0 does it read
     * columns 5 and 6 as the range assignMarkers draws groups from; this class reads no other
     * column. This table serves Settings.level 0.
     */
    static int[][][] m_littleList = {
            {{0, 0, 0, 0, 5, 1, 7}, {0, 0, 7, 7, 6, 1, 6}, {0, 0, 8, 8, 5, 1, 5}},
            {{0, 0, 3, 3, 5, 1, 5}, {0, 0, 4, 4, 7, 1, 5}, {0, 0, 12, 12, 6, 1, 4, 3000, 41250, 0, 1, 3}},
            {{0, 0, 5, 5, 6, 1, 5}, {0, 0, 11, 11, 6, 1, 4, 18000, 3000, 300, 13, 1},
                    {0, 0, 6, 6, 6, 1, 4, 5000, 50000, 2, 3}},
            {{0, 0, 1, 1, 6, 1, 5}, {0, 0, 10, 10, 5, 1, 5, 5000, 40000, 2, 3},
                    {0, 0, 9, 9, 6, 1, 5, 3000, 45000, 0, 1, 3}}
    };

    /**
     * Table for Settings.level 1; column 0 is 0 in each row, so each row also sets the marker
     * range.
     */
    static int[][][] m_hardList = {
            {{0, 5, 0, 0, 5, 8, 14, 3000, 35000, 0, 1, 3}, {0, 3, 1, 1, 6, 6, 9, 31250, 31250, 9, 4, 1},
                    {0, 7, 2, 2, 5, 6, 10, 5000}},
            {{0, 6, 10, 10, 5, 6, 10, 3000, 25000, 2, 3}, {0, 6, 14, 14, 7, 1, 5, 3000, 40000, 2, 3},
                    {0, 0, 4, 4, 7, 6, 10}},
            {{0, 1, 11, 11, 6, 5, 8, 36250, 36250, 3, 2, 3}, {0, 1, 13, 13, 7, 1, 5, 41250, 41250, 2, 2, 3},
                    {0, 7, 2, 2, 5, 1, 5, 5000}},
            {{0, 5, 14, 14, 7, 6, 10, 3000, 32500, 0, 1, 3}, {0, 7, 3, 3, 5, 6, 10, 5000},
                    {0, 4, 12, 12, 6, 5, 8, 8000, 3000, 300, 1}},
            {{0, 2, 9, 9, 6, 6, 9, 10000, 3000, 300, 13, 1}, {0, 1, 7, 7, 6, 7, 12, 35000, 35000, 4, 3, 3},
                    {0, 7, 6, 6, 6, 5, 9, 8000, 3000, 300, 1}},
            {{0, 3, 13, 13, 7, 6, 10, 38750, 38750, 4, 3, 1}, {0, 6, 8, 8, 5, 8, 14, 5000, 40000, 2, 3},
                    {0, 4, 5, 5, 6, 6, 10, 5000, 3000, 300, 1}}
    };

    /**
     * Table for Settings.level 3. Column 0 is 2 in every row, so the marker range stays whatever
     * the cache holds after entry.load.
     */
    static int[][][] m_wideList = {
            {{2, 0, 0, 0, 6, 6, 0, 0, 0}, {2, 0, 0, 0, 7, 6, 0, 1, 0}, {2, 0, 0, 0, 9, 6, 0, 2, 0}},
            {{2, 6, 0, 0, 9, 7, 0, 0, 0, 4000, 50000, 2, 3}, {2, 6, 0, 0, 19, 8, 0, 1, 0, 4000, 40000, 2, 3},
                    {2, 6, 10, 10, 19, 10, 0, 2, 0, 4000, 30000, 2, 3}},
            {{2, 0, 0, 0, 9, 7, 0, 0, 0, 4000, 50000, 0, 1, 3}, {2, 0, 0, 0, 19, 8, 0, 1, 0, 4000, 40000, 0, 1, 3},
                    {2, 0, 10, 10, 19, 9, 0, 2, 0, 4000, 30000, 0, 1, 3}},
            {{2, 1, 0, 0, 9, 7, 0, 0, 0, 50000, 50000, 2, 2, 3}, {2, 1, 0, 0, 19, 8, 0, 1, 0, 40000, 40000, 3, 2, 3},
                    {2, 1, 10, 10, 19, 9, 2, 0, 0, 30000, 30000, 4, 2, 3}},
            {{2, 3, 0, 0, 9, 7, 0, 0, 0, 50000, 50000, 2, 2, 1}, {2, 3, 0, 0, 19, 8, 0, 1, 0, 40000, 40000, 4, 2, 1},
                    {2, 3, 10, 10, 19, 9, 0, 3, 0, 30000, 30000, 6, 2, 1}},
            {{2, 2, 0, 0, 9, 7, 0, 0, 0, 30000, 3000, 300, 13, 1},
                    {2, 2, 0, 0, 19, 8, 0, 1, 0, 20000, 3000, 300, 13, 1},
                    {2, 2, 10, 10, 19, 9, 0, 2, 0, 15000, 3000, 300, 13, 1}},
            {{2, 6, 0, 0, 29, 9, 0, 0, 0, 3000, 36000, 2, 3}, {2, 0, 0, 0, 29, 10, 0, 0, 0, 3000, 36000, 0, 1, 3},
                    {2, 1, 0, 0, 29, 11, 0, 3, 0, 36000, 36000, 3, 2, 3}},
            {{2, 3, 0, 0, 29, 9, 0, 2, 0, 34000, 34000, 3, 3, 1}, {2, 1, 0, 0, 29, 10, 2, 0, 0, 34000, 34000, 3, 2, 3},
                    {2, 6, 0, 0, 29, 11, 0, 3, 0, 3000, 34000, 2, 3}},
            {{2, 0, 10, 10, 49, 10, 0, 3, 0, 3000, 32000, 0, 1, 3},
                    {2, 1, 10, 10, 49, 11, 0, 3, 0, 32000, 32000, 4, 3, 3},
                    {2, 3, 10, 10, 49, 12, 0, 4, 0, 32000, 32000, 4, 3, 3}},
            {{2, 2, 10, 10, 49, 12, 0, 3, 0, 12000, 3000, 300, 13, 1},
                    {2, 6, 10, 10, 49, 13, 4, 0, 0, 3000, 30000, 2, 3},
                    {2, 5, 10, 10, 49, 14, 0, 5, 0, 3000, 30000, 0, 1, 3}}
    };

    /**
     * Table for Settings.level 2. Column 0 is 1 in every row, so here too the marker range comes
     * from the cache as entry.load returns it.
     */
    static int[][][] m_tallList = {
            {{1, 0, 0, 0, 9, 0, 0, 8, 8, 3, 0}, {1, 0, 0, 0, 19, 0, 0, 8, 8, 3, 0},
                    {1, 0, 10, 10, 19, 8, 2, 8, 8, 3, 0}},
            {{1, 0, 0, 0, 19, 0, 0, 8, 0, 8, 0}, {1, 0, 0, 0, 19, 0, 0, 8, 0, 8, 0},
                    {1, 0, 10, 10, 19, 0, 0, 8, 0, 8, 0}},
            {{1, 0, 0, 0, 0, 1, 10, 7, 0, 0, 7}, {1, 0, 0, 0, 0, 1, 10, 8, 0, 0, 8},
                    {1, 0, 0, 0, 0, 1, 10, 9, 0, 0, 9}},
            {{1, 0, 0, 0, 0, 1, 10, 7, 0, 0, 0}, {1, 0, 0, 0, 0, 1, 10, 8, 0, 0, 0},
                    {1, 0, 0, 0, 0, 1, 10, 9, 0, 0, 0}},
            {{1, 6, 0, 0, 9, 1, 9, 10, 3, 3, 2, 3000, 50000, 2, 3},
                    {1, 2, 0, 0, 9, 1, 9, 10, 3, 3, 2, 50000, 3000, 300, 13, 1},
                    {1, 0, 0, 0, 9, 1, 9, 10, 3, 3, 2, 3000, 50000, 0, 1, 3}},
            {{1, 3, 0, 0, 9, 1, 9, 11, 3, 3, 3, 50000, 50000, 3, 2, 1},
                    {1, 1, 0, 0, 9, 1, 9, 11, 3, 3, 3, 50000, 50000, 2, 2, 3},
                    {1, 0, 0, 0, 9, 1, 9, 11, 3, 3, 3, 50000, 3000, 300}},
            {{1, 2, 0, 0, 9, 1, 9, 12, 3, 3, 3, 50000, 3000, 300, 13, 1},
                    {1, 0, 0, 0, 19, 1, 9, 12, 3, 3, 3, 3000, 50000, 0, 1, 3},
                    {1, 3, 10, 10, 19, 1, 9, 12, 3, 3, 3, 50000, 50000, 4, 2, 1}},
            {{1, 1, 10, 10, 49, 0, 0, 11, 11, 0, 0, 50000, 50000, 3, 2, 3},
                    {1, 6, 10, 10, 49, 0, 0, 12, 12, 0, 0, 3000, 50000, 2, 3},
                    {1, 0, 10, 10, 49, 0, 0, 13, 13, 0, 0, 50000, 3000, 300}},
            {{1, 0, 10, 10, 49, 0, 0, 11, 0, 11, 0, 3000, 50000, 0, 1, 3},
                    {1, 3, 10, 10, 49, 0, 0, 12, 0, 12, 0, 50000, 50000, 5, 3, 1},
                    {1, 1, 10, 10, 49, 0, 0, 13, 0, 13, 0, 50000, 50000, 4, 3, 3}},
            {{1, 6, 0, 0, 0, 6, 29, 11, 0, 0, 11, 3000, 50000, 2, 3},
                    {1, 2, 0, 0, 0, 6, 29, 12, 0, 0, 12, 50000, 3000, 300, 13, 1},
                    {1, 0, 0, 0, 0, 6, 29, 13, 0, 0, 13, 50000, 3000, 300}}
    };

    /**
     * Set by loadLevel from Settings.level and indexed [pack][stage][column].
     */
    static int[][][] m_levelList =
            null;// 选中的关卡

    /**
     * Marker slot picked by randomStartPos; taken modulo the copy count it also serves as a frame
     * index.
     */
    static int m_asImgFocusIndex;

    /**
     * Creates the three markers and all 14 by 3 piece holders, resets the shared static state so a
     * new board starts idle and unscrolled, and loads the circle and error images. Frames are
     * created later, by loadLevel.
     */
    PuzzleBoard()
    {
        for (int i = 0; i < 3; i++) {
            m_marks[i] = new Marker();
        }

        for (int i = 0; i < 14; ++i) {
            for (int n = 0; n < 3; ++n) {
                m_pieceList[i][n] = new Piece();
            }
        }

        m_state = STATE_IDLE;
        m_layoutCount = 0;
        // 255 is the no-piece value also returned by findPieceAt.
        m_currentIndex = 255;
        m_moveStartPos = 0;
        m_isFocus = false;
        m_scroll = 0;

        m_circleImg = FileOpener.loadImage("Check_3_2.png");

        m_aErrorImg[0] = FileOpener.loadImage("Error_1.png");
        m_aErrorImg[1] = FileOpener.loadImage("Error_2.png");
    }

    /**
     * Drops the image references held by circles, pieces, frames and errors. The m_frameList
     * entries exist only once loadLevel has run, so this must follow a loaded level.
     */
    void release()
    {
        System.out.println("-------------------找茬图片释放------------------------------");

        m_circleImg = null;

        for (int i = 0; i < 14; ++i) {
            for (int n = 0; n < 3; ++n) {
                m_pieceList[i][n].m_image = null;
            }
        }

        for (int i = 0; i < 3; ++i) {
            m_frameList[i].m_image = null;
        }

        m_aErrorImg[0] = null;
        m_aErrorImg[1] = null;
    }

    /**
     * Sets up one stage: picks the table for Settings.level, loads the cache from entry and copies
     * the row's values into it, creates and positions the frames, chooses the three marked groups,
     * and then loads each group's slot image for every copy.
     */
    void loadLevel(SlotCell entry)
    {
        // 将level数据写入当前board
        if (Settings.level == 0) {
            m_levelList = m_littleList;
        }
        else if (Settings.level == 1) {
            m_levelList = m_hardList;
        }
        else if (Settings.level == 2) {
            m_levelList = m_tallList;
        }
        else if (Settings.level == 3) {
            m_levelList = m_wideList;
        }

        // A level outside 0 to 3 leaves m_levelList as it was, which is null until a valid
        // level has been chosen once.
        m_cache = entry.load(m_cache);
        // The current pack index and stage index select the row; the same pair is saved with the
        // result in onAnimationDone.
        m_cache.m_cutGroupIndex =
                m_levelList[GameContext.packs.getCurrentIndex()][Stage.index()][2];
        m_cache.m_layoutType =
                m_levelList[GameContext.packs.getCurrentIndex()][Stage.index()][4];
        // Only rows whose column 0 is 0 carry a marker range.
        if (m_levelList[GameContext.packs.getCurrentIndex()][Stage.index()][0] == 0) {
            m_cache.m_markFrom =
                    m_levelList[GameContext.packs.getCurrentIndex()][Stage.index()][5];
            m_cache.m_markTo =
                    m_levelList[GameContext.packs.getCurrentIndex()][Stage.index()][6];
        }

        // 先读取包头
        PackEntry[] p = GameContext.packs.getPacks();

        // Layouts 4 and 7 show three copies, all others two.
        if( m_cache.m_layoutType == 4 || m_cache.m_layoutType == 7 ) {
            m_layoutCount = 3;
        } else {
            m_layoutCount = 2;
        }

        // Three frames are created even for two copies, which lets release and other three-slot
        // loops find a Frame in each entry.
        for (int i = 0; i < 3; i++)
        {
            m_frameList[i] = new Frame();
        }

        // Every copy loads the same header image; the differences come only from the pieces drawn
        // over it.
        m_frameList[0].m_image = FileOpener.loadImage(p[m_cache.m_cutGroupIndex].header.imageName);
        // A 240 by 128 picture is wider than tall, so m_vertical is false and the copies are
        // stacked.
        if (m_frameList[0].m_image.getWidth() > m_frameList[0].m_image.getHeight()) {
            m_vertical = false;
        }
        else {
            m_vertical = true;
        }

        // Both branches load the same image; for the mirrored layouts 2 and 3 only the piece
        // offsets here and translatePos flip x.
        if (m_cache.m_layoutType == 2 || m_cache.m_layoutType == 3) {
            m_frameList[1].m_image = FileOpener.loadImage(p[m_cache.m_cutGroupIndex].header.imageName);
        }
        else {
            m_frameList[1].m_image = FileOpener.loadImage(p[m_cache.m_cutGroupIndex].header.imageName);
        }

        if (m_cache.m_layoutType == 4 || m_cache.m_layoutType == 7) {
            m_frameList[2].m_image = FileOpener.loadImage(p[m_cache.m_cutGroupIndex].header.imageName);
        }

        // Side by side with two copies: (240 - 4) / 2 = 118, so the second frame starts at x 0 +
        // 118 + 4 = 122, just past the 4-pixel divider.
        if (m_vertical) {
            int oneSideWidth = (ONE_PIC_WIDTH - (ONE_SIDE_WIDTH * (m_layoutCount - 1))) / m_layoutCount;
            m_frameList[0].m_pos.m_x = 0;
            m_frameList[0].m_pos.m_y = 50;
            m_frameList[1].m_pos.m_x = m_frameList[0].m_pos.m_x + oneSideWidth + ONE_SIDE_WIDTH;
            m_frameList[1].m_pos.m_y = m_frameList[0].m_pos.m_y;
        }
        else {
            // Stacked with two copies: (260 - 4) / 2 = 128, putting the second frame at y 50 + 128
            // + 4 = 182. With three: (260 - 8) / 3 = 84, giving y 138 and 226.
            int oneVertiyHeight = (ONE_PIC_HEIGHT - (ONE_LINE_HEIGHT * (m_layoutCount - 1))) / m_layoutCount;
            m_frameList[0].m_pos.m_x = 0;
            m_frameList[0].m_pos.m_y = 50;

            m_frameList[1].m_pos.m_x = m_frameList[0].m_pos.m_x;
            m_frameList[1].m_pos.m_y = m_frameList[0].m_pos.m_y + oneVertiyHeight + ONE_LINE_HEIGHT;

            if( m_cache.m_layoutType == 4 || m_cache.m_layoutType == 7 ) {
                m_frameList[2].m_pos.m_x = m_frameList[1].m_pos.m_x;
                m_frameList[2].m_pos.m_y = m_frameList[1].m_pos.m_y + oneVertiyHeight + ONE_LINE_HEIGHT;
            }
        }

        // Markers must be chosen before the loop, since hasMarker decides there which groups
        // differ between copies.
        assignMarkers();

        // Slot shown by the third copy; it is reset for each group when three copies are used.
        int tmpSamePos = -1;

        // 每组两张切片：有标记的组随机选出不同的切片，其余组各图层使用同一切片
        for (int i = 0; i < p[m_cache.m_cutGroupIndex].header.count >> 1; i++)
        {
            // Group i owns slots 2i and 2i + 1; group 3, for example, uses slots 6 and 7.
            int rndIdf = i * 2;
            int rndValIdx1 = 0;
            int rndValIdx2 = 0;

            if (hasMarker(i)) {
                // All three copies start on the first slot; case 0, 1 or 2 then moves copy 0, copy
                // 1 or copy 2 to the second slot, so one copy differs from the other two, while
                // any other value leaves all three the same.
                if (m_cache.m_layoutType == 4 || m_cache.m_layoutType == 7) {
                    rndValIdx1 = rndValIdx2 = rndIdf;
                    tmpSamePos = rndIdf;
                    switch (FileOpener.randomInt(0, 3)) {
                        case 0:
                            rndValIdx1++;
                            break;

                        case 1:
                            rndValIdx2++;
                            break;

                        case 2:
                            tmpSamePos++;
                            break;

                        default:
                            break;
                    }
                }
                else {
                    // rnd ^ 1 picks the other slot of the pair, so the two copies differ: with rnd
                    // 1 and group 3, copy 0 uses slot 7 and copy 1 slot 6.
                    int rnd = FileOpener.randomInt(0, 2);
                    rndValIdx1 = rnd + rndIdf;
                    rndValIdx2 = (rnd ^ 1) + rndIdf;
                }
            }
            else// 默认给落在第一个
            {
                // An unmarked group shows the pair's first slot in every copy.
                rndValIdx1 = rndValIdx2 = rndIdf;
                if (m_cache.m_layoutType == 4 || m_cache.m_layoutType == 7) {
                    tmpSamePos = rndIdf;
                }
            }

            // The slot is stored plus one and recovered by findPieceAt as m_index - 1.
            m_pieceList[i][0].m_index = rndValIdx1 + 1;
            m_pieceList[i][0].m_image =
                    FileOpener.loadImage(p[m_cache.m_cutGroupIndex].slots[rndValIdx1].imageName);
            m_pieceList[i][0].m_offset.set(p[m_cache.m_cutGroupIndex].slots[rndValIdx1].x,
                    p[m_cache.m_cutGroupIndex].slots[rndValIdx1].y);
            m_pieceList[i][0].m_hitOffset.set(p[m_cache.m_cutGroupIndex].slots[rndValIdx1].hitX,
                    p[m_cache.m_cutGroupIndex].slots[rndValIdx1].hitY);

            m_pieceList[i][1].m_index = rndValIdx2 + 1;

            if (m_cache.m_layoutType == 2 || m_cache.m_layoutType == 3) {
                // 镜像布局：按第二张图的宽度水平翻转
                m_pieceList[i][1].m_image =
                        FileOpener.loadImage(p[m_cache.m_cutGroupIndex].slots[rndValIdx2].imageName);
                // The offset is flipped across the second frame's width: frame width 240, slot x
                // 50 and piece width 20 give 240 - (50 + 20) = 170.
                m_pieceList[i][1].m_offset.m_x =
                        m_frameList[1].m_image.getWidth()
                                - (p[m_cache.m_cutGroupIndex].slots[rndValIdx2].x + m_pieceList[i][1].m_image
                                        .getWidth());
                m_pieceList[i][1].m_offset.m_y = p[m_cache.m_cutGroupIndex].slots[rndValIdx2].y;

                // The hit point is flipped inside the piece: width 20 and hitX 5 give 15.
                m_pieceList[i][1].m_hitOffset.m_x =
                        m_pieceList[i][1].m_image.getWidth()
                                - p[m_cache.m_cutGroupIndex].slots[rndValIdx2].hitX;
                m_pieceList[i][1].m_hitOffset.m_y = p[m_cache.m_cutGroupIndex].slots[rndValIdx2].hitY;
            }
            else {
                m_pieceList[i][1].m_image =
                        FileOpener.loadImage(p[m_cache.m_cutGroupIndex].slots[rndValIdx2].imageName);
                m_pieceList[i][1].m_offset.set(p[m_cache.m_cutGroupIndex].slots[rndValIdx2].x,
                        p[m_cache.m_cutGroupIndex].slots[rndValIdx2].y);
                m_pieceList[i][1].m_hitOffset.set(p[m_cache.m_cutGroupIndex].slots[rndValIdx2].hitX,
                        p[m_cache.m_cutGroupIndex].slots[rndValIdx2].hitY);

                // The third copy uses tmpSamePos, set above for this same group.
                if( m_cache.m_layoutType == 4 || m_cache.m_layoutType == 7 ) {
                    m_pieceList[i][2].m_index = tmpSamePos + 1;
                    m_pieceList[i][2].m_image =
                            FileOpener.loadImage(p[m_cache.m_cutGroupIndex].slots[tmpSamePos].imageName);
                    m_pieceList[i][2].m_offset
                            .set(p[m_cache.m_cutGroupIndex].slots[tmpSamePos].x,
                                    p[m_cache.m_cutGroupIndex].slots[tmpSamePos].y);
                    m_pieceList[i][2].m_hitOffset.set(p[m_cache.m_cutGroupIndex].slots[tmpSamePos].hitX,
                            p[m_cache.m_cutGroupIndex].slots[tmpSamePos].hitY);
                }
            }
        }
    }

    /**
     * True only when all three markers are found; onAnimationDone uses it to end the stage.
     */
    static boolean allMarked()
    {
        for (int i = 0; i < 3; i++) {
            if (!m_marks[i].m_done) {
                return false;
            }
        }
        return true;
    }

    // 在 [m_markFrom, m_markTo) 中随机选出三个互不相同的组
    static void assignMarkers()
    {
        // Draws candidates until three distinct ids are kept, dropping any candidate equal to one
        // already kept. The range must hold at least three groups, or the loop does not end.
        int found = 0;
        do {
            int candidate = FileOpener.randomInt(m_cache.m_markFrom, m_cache.m_markTo);
            int j;
            // The empty loop stops at the first kept id equal to the candidate, or at found if
            // none matches; j == found therefore means the candidate is new.
            for (j = 0; j < found && m_marks[j].m_id != candidate; j++) {
            }
            if ((found == 0) || ((found > 0) && (j == found))) {
                m_marks[found].m_id = candidate;
                found++;
            }
        }
        while (found < 3);
    }

    /**
     * True if group idf is one of the three targets, found or not; loadLevel uses it to choose
     * differing slots and tryHit to accept a hit.
     */
    static boolean hasMarker(int idf)
    {
        for (int i = 0; i < 3; i++) {
            if (m_marks[i].m_id == idf) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a target group already found; findPieceAt skips such groups and paint draws
     * their circles.
     */
    static boolean isMatched(int idf)
    {
        for (int i = 0; i < 3; i++) {
            if ((m_marks[i].m_id == idf) && (m_marks[i].m_done)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only in STATE_IDLE, where key code -5 fires at the cursor position after the scroll is
     * removed; other keys are ignored. Returns -1 when not idle, otherwise 0.
     */
    int onKeyEvent(KeyEvent keyEvent)
    {
        if (m_state != STATE_IDLE) {
            return -1;
        }

        Point touch = new Point();
        switch (keyEvent.keyCode) {
            case -5: {
                // InputLock.busy is set by tryFire and cleared by onAnimationDone, so the key is
                // dropped while an earlier fire is still animating.
                if (InputLock.busy) {
                    break;
                }
                SoundPlayer.play(300);

                Point cursorPoint = cursor.getPosition(touch);

                // Horizontal scroll is taken off x and the result wrapped into the picture width:
                // after the shift by -m_scroll, an x of -20 wraps to (-20 + 240) % 240 = 220.
                if( m_cache.m_layoutType == 5 || m_cache.m_layoutType == 7 ) {
                    cursorPoint.shift(-m_scroll, 0);
                    cursorPoint.m_x = (cursorPoint.m_x + ONE_PIC_WIDTH) % ONE_PIC_WIDTH;
                    tryFire(cursorPoint);
                    break;
                }
                else if (m_cache.m_layoutType == 6) {
                    // After the shift, a y of 40 lies above the frames' top of 50 and wraps to (40
                    // - 50 + 260) % 260 + 50 = 300.
                    cursorPoint.shift(0, -m_scroll);
                    // The pictures start at the frames' top, so y wraps from there.
                    cursorPoint.m_y = (cursorPoint.m_y - m_frameList[0].m_pos.m_y + ONE_PIC_HEIGHT) % ONE_PIC_HEIGHT
                            + m_frameList[0].m_pos.m_y;
                    tryFire(cursorPoint);
                    break;
                }

                // Other layouts get the same x handling as 5 and 7; update advances m_scroll only
                // for layouts 5, 6 and 7.
                cursorPoint.shift(-m_scroll, 0);
                cursorPoint.m_x = (cursorPoint.m_x + ONE_PIC_WIDTH) % ONE_PIC_WIDTH;

                tryFire(cursorPoint);
            }
            break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Same path as onKeyEvent but with the pointer position. A busy lock or non-idle state returns
     * -1 before any sound plays.
     */
    int onPointerEvent(PointerEvent pe)
    {
        if ((m_state != STATE_IDLE) || InputLock.busy) {
            return -1;
        }

        // The sound plays before the hit test, so hits and misses both click.
        SoundPlayer.play(300);

        Point touch = new Point();
        touch.m_x = pe.x;
        touch.m_y = pe.y;

        // Scroll removal matches onKeyEvent for each layout.
        if( m_cache.m_layoutType == 5 || m_cache.m_layoutType == 7 ) {
            touch.shift(-m_scroll, 0);
            touch.m_x = (touch.m_x + ONE_PIC_WIDTH) % ONE_PIC_WIDTH;
            tryFire(touch);
        }
        else if (m_cache.m_layoutType == 6) {
            touch.shift(0, -m_scroll);
            touch.m_y = (touch.m_y - m_frameList[0].m_pos.m_y + ONE_PIC_HEIGHT) % ONE_PIC_HEIGHT
                    + m_frameList[0].m_pos.m_y;
            tryFire(touch);
        }
        else {
            touch.shift(-m_scroll, 0);
            touch.m_x = (touch.m_x + ONE_PIC_WIDTH) % ONE_PIC_WIDTH;
            tryFire(touch);
        }

        return 0;
    }

    /**
     * Probes 25 points in a 5 by 5 square around ptImgPos, offsets -2 to +2, stopping at the first
     * that tryHit accepts. Each probe is tested where it lies, then mapped into the next copy and,
     * for three copies, into the one after, so tapping an unchanged copy at the place of a
     * difference still counts. A miss plays the error animation and returns false. InputLock.busy
     * is set here and left set; onAnimationDone clears it.
     */
    boolean tryFire(Point ptImgPos)
    {
        InputLock.busy = true;

        // 在点击点周围5乘5的范围内查找
        for (int n = 0; n < 25; n++) {// 5行5列
            Point tryPoint = null;
            // Layouts 5, 7 and the default step y fastest and layout 6 steps x fastest: n = 7
            // gives offsets (-1, 0) in the first case and (0, -1) in layout 6.
            if( m_cache.m_layoutType == 5 || m_cache.m_layoutType == 7 ) {
                tryPoint = new Point(ptImgPos.m_x - 2 + (n / 5), ptImgPos.m_y - 2 + (n % 5));
            }
            else if (m_cache.m_layoutType == 6) {
                tryPoint = new Point(ptImgPos.m_x - 2 + (n % 5), ptImgPos.m_y - 2 + (n / 5));
            }
            else {
                tryPoint = new Point(ptImgPos.m_x - 2 + (n / 5), ptImgPos.m_y - 2 + (n % 5));
            }

            // 将原有坐标点坐标转换为另一个图片的坐标
            Point ptOtherImgPos = new Point(tryPoint.m_x, tryPoint.m_y);
            // The same point is passed twice to test the piece directly under the probe in the
            // copy where it lies.
            if (tryHit(tryPoint, tryPoint)) {
                return true;
            }

            // findFrameAt gives -1 outside every frame, and ptOtherImgPos then stays the probe
            // itself.
            int oldImgIndex = findFrameAt(tryPoint);
            // Next copy, wrapping: with two copies 1 goes to 0, with three 2 goes to 0.
            int newImgIndex = (oldImgIndex + 1) % m_layoutCount;

            if (oldImgIndex >= 0) {
                ptOtherImgPos = translatePos(tryPoint, oldImgIndex, newImgIndex);
            }

            switch (m_cache.m_layoutType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                {
                    if (tryHit(tryPoint, ptOtherImgPos)) {
                        return true;
                    }
                }
                break;

                case 4:
                case 7: {// 三图时再检查第三张图
                    if (tryHit(tryPoint, ptOtherImgPos)) {
                        return true;
                    }

                    // The copy after the next one: starting from copy 0 it is copy 2.
                    int dstImg2 = (newImgIndex + 1) % m_layoutCount;

                    if (oldImgIndex >= 0) {
                        ptOtherImgPos = translatePos(tryPoint, oldImgIndex, dstImg2);
                    }

                    if (tryHit(tryPoint, ptOtherImgPos)) {
                        return true;
                    }
                }
                break;

                default:
                    break;
            }
        }

        // 未命中：把卷动距离加回，播放错误动画
        Point finalPoint = new Point(ptImgPos.m_x, ptImgPos.m_y);

        // The scroll is added back so the error shows where the tap was on screen: x 220 with
        // m_scroll 30 gives (220 + 30 + 240) % 240 = 10, the original tap.
        if( m_cache.m_layoutType == 5 || m_cache.m_layoutType == 7 ) {
            finalPoint.m_x = (finalPoint.m_x + m_scroll + ONE_PIC_WIDTH) % ONE_PIC_WIDTH;
        }
        else if (m_cache.m_layoutType == 6) {
            // Reverses the input wrap: y 300 with m_scroll 30 gives (300 - 50 + 30 + 260) % 260 +
            // 50 = 70.
            finalPoint.m_y = (finalPoint.m_y - m_frameList[0].m_pos.m_y + m_scroll + ONE_PIC_HEIGHT) % ONE_PIC_HEIGHT
                    + m_frameList[0].m_pos.m_y;
            System.out.println("22222222222ptOtherImgPos.y =========================" + finalPoint.m_y);
        }
        else {
            finalPoint.m_x = (finalPoint.m_x + m_scroll + ONE_PIC_WIDTH) % ONE_PIC_WIDTH;
        }

        // No target points are passed for a miss; when onAnimationDone runs the state is still
        // idle and stays so.
        view.animate(finalPoint, null, m_layoutCount, 0, false);

        m_tick = System.currentTimeMillis();

        return false;
    }

    /**
     * Sets m_done on each marker with this id; assignMarkers keeps ids distinct, so at most one
     * changes.
     */
    static void markMatched(int idf)
    {
        for (int i = 0; i < 3; i++) {
            if (m_marks[i].m_id != idf) {
                continue;
            }
            m_marks[i].m_done = true;
        }
    }

    // 返回点中的未找到切片的编号，没有则返回255
    static int findPieceAt(Point imgPos)
    {
        // Groups are tested from last to first while paint draws them first to last, so where
        // pieces overlap the one drawn on top wins. A hit returns the slot, for example m_index 8
        // gives slot 7, which tryHit halves to group 3; found groups are skipped so they cannot be
        // hit twice.
        Rect frm = new Rect();
        PackEntry[] p_items = GameContext.packs.getPacks();

        for (int i = (p_items[m_cache.m_cutGroupIndex].header.count >> 1) - 1; i >= 0; --i) {
            for (int n = 0; n < m_layoutCount; ++n) {
                frm.left = m_frameList[n].m_pos.m_x + m_pieceList[i][n].m_offset.m_x;
                frm.top = m_frameList[n].m_pos.m_y + m_pieceList[i][n].m_offset.m_y;
                frm.right = frm.left + m_pieceList[i][n].m_image.getWidth();
                frm.bottom = frm.top + m_pieceList[i][n].m_image.getHeight();

                if (frm.contains(imgPos) && !isMatched(i)) {
                    return m_pieceList[i][n].m_index - 1;
                }
            }
        }
        return 255;
    }

    // 按该组切片的最大尺寸分级：0 大，1 中，2 小
    static int pieceSize(int index)
    {
        // Takes the largest width and height over the copies, then compares strictly: 25 by 18
        // fails the 30 test but passes the 20 test and gives 1, while 30 by 30 gives 2.
        Size lastSize = new Size(0, 0);

        for (int i = 0; i < m_layoutCount; ++i) {
            if (lastSize.m_width < m_pieceList[index][i].m_image.getWidth()) {
                lastSize.m_width = m_pieceList[index][i].m_image.getWidth();
            }
            if (lastSize.m_height < m_pieceList[index][i].m_image.getHeight()) {
                lastSize.m_height = m_pieceList[index][i].m_image.getHeight();
            }
        }

        if ((lastSize.m_width > 30) || (lastSize.m_height > 30)) {
            return 0;
        }
        else if ((lastSize.m_width > 20) || (lastSize.m_height > 20)) {
            return 1;
        }
        return 2;
    }

    /**
     * Advances the scroll by one pixel per call for the scrolling layouts, resetting to 0 at 240
     * for layouts 5 and 7 or at 260 for layout 6; other layouts leave it unchanged. Returns 0.
     */
    int update()
    {
        if( m_cache.m_layoutType == 5 || m_cache.m_layoutType == 7 ) {
            m_scroll++;
            if (m_scroll >= ONE_PIC_WIDTH) {
                m_scroll = 0;
            }
        }

        if (m_cache.m_layoutType == 6) {
            m_scroll++;

            if (m_scroll >= ONE_PIC_HEIGHT) {
                m_scroll = 0;
            }
        }

        return 0;
    }

    /**
     * Draws the dividers for the layout, then the frames, the pieces and the circles of found
     * groups. orgX shifts every x; zeroY moves only the dividers, while frames and pieces use
     * their own y. Returns 0.
     */
    int paint(int orgX, int zeroY)
    {
        // Each bar is outlined in black and filled with the theme accent one pixel inside.
        // Side-by-side layouts get a vertical bar at x 118, which fills the gap up to the second
        // frame at 122. If zeroY is 50, stacked bars at 128, or 84 and 172, land at 178, 134 and
        // 222, just above frames at 182, 138 and 226.
        switch (m_cache.m_layoutType) {
            case 1:
            case 3:
            case 6:
                FileOpener.graphics.setColor(0, 0, 0);// 蛋疼的边框，就用线吧

                FileOpener.graphics.drawRect(orgX + POS_2_X, zeroY + ZERO_Y,
                        ONE_SIDE_WIDTH, ONE_PIC_HEIGHT);
                FileOpener.graphics.setColor(Theme.get(Theme.current()).accent);
                FileOpener.graphics.fillRect(orgX + POS_2_X + 1, zeroY + ZERO_Y + 1,
                        ONE_SIDE_WIDTH - 2, ONE_PIC_HEIGHT - 2);
                break;
            // LAYOUT_H is 0, so this is layout 0.
            case LAYOUT_H:
            case 2:
            case 5:
                FileOpener.graphics.setColor(0, 0, 0);

                FileOpener.graphics.drawRect(orgX + LAYOUT_H, zeroY + POS_1_Y, ONE_PIC_WIDTH,
                        ONE_LINE_HEIGHT);
                FileOpener.graphics.setColor(Theme.get(Theme.current()).accent);
                FileOpener.graphics.fillRect(orgX + LAYOUT_H + 1, zeroY + POS_1_Y + 1, ONE_PIC_WIDTH - 2,
                        ONE_LINE_HEIGHT - 2);
                break;
            case 4:
            case 7: {
                FileOpener.graphics.setColor(0, 0, 0);

                FileOpener.graphics.drawRect(orgX + LAYOUT_H, zeroY + POS_3_Y, ONE_PIC_WIDTH,
                        ONE_LINE_HEIGHT);
                FileOpener.graphics.setColor(Theme.get(Theme.current()).accent);
                FileOpener.graphics.fillRect(orgX + LAYOUT_H + 1, zeroY + POS_3_Y + 1, ONE_PIC_WIDTH - 2,
                        ONE_LINE_HEIGHT - 2);

                FileOpener.graphics.setColor(0, 0, 0);
                FileOpener.graphics.drawRect(orgX + LAYOUT_H, zeroY + POS_4_Y, ONE_PIC_WIDTH,
                        ONE_LINE_HEIGHT);
                FileOpener.graphics.setColor(Theme.get(Theme.current()).accent);
                FileOpener.graphics.fillRect(orgX + LAYOUT_H + 1, zeroY + POS_4_Y + 1, ONE_PIC_WIDTH - 2,
                        ONE_LINE_HEIGHT - 2);
            }
            break;
            default:
                break;
        }

        // Each image is drawn at the scroll offset and again one picture width to the left, so the
        // second fills in from the left edge as the first moves right: with m_scroll 30 the copies
        // start at x 30 and -210. Pieces and circles are drawn twice the same way.
        if( m_cache.m_layoutType == 5 || m_cache.m_layoutType == 7 ) {
            // 水平卷动：每张图再向左错开一屏宽绘制一次
            for (int i = 0; i < m_layoutCount; i++)// 先画背景
            {
                FileOpener.graphics.drawImage(m_frameList[i].m_image, orgX + m_frameList[i].m_pos.m_x
                        + m_scroll, m_frameList[i].m_pos.m_y, 0);
                FileOpener.graphics.drawImage(m_frameList[i].m_image, orgX + m_frameList[i].m_pos.m_x
                                + m_scroll - ONE_PIC_WIDTH,
                        m_frameList[i].m_pos.m_y, 0);
            }

            Point tmpPoint = new Point();
            PackEntry[] p_items = GameContext.packs.getPacks();
            // 绘制所有Piece
            for (int i = 0; i < p_items[m_cache.m_cutGroupIndex].header.count >> 1; i++) {

                for (int j = 0; j < m_layoutCount; j++) {
                    Image pieceImg = m_pieceList[i][j].m_image;

                    tmpPoint.m_x = m_frameList[j].m_pos.m_x + m_pieceList[i][j].m_offset.m_x + orgX
                            + m_scroll;
                    tmpPoint.m_y = m_frameList[j].m_pos.m_y + m_pieceList[i][j].m_offset.m_y;

                    FileOpener.graphics.drawImage(pieceImg, tmpPoint.m_x, tmpPoint.m_y, 0);
                    FileOpener.graphics.drawImage(pieceImg, tmpPoint.m_x - ONE_PIC_WIDTH, tmpPoint.m_y, 0);

                    // The focus outline follows only the first of the two piece draws.
                    if (m_isFocus) {
                        FileOpener.graphics.setColor(255, 255, 255);
                        FileOpener.graphics.drawRect(tmpPoint.m_x, tmpPoint.m_y, pieceImg.getWidth(),
                                pieceImg.getHeight());
                    }
                }
            }

            // 绘制所有已经找到的对应图层的圈
            for (int i = 0; i < p_items[m_cache.m_cutGroupIndex].header.count >> 1; i++) {
                if (isMatched(i)) {
                    for (int j = 0; j < m_layoutCount; j++) {
                        tmpPoint.m_x = m_frameList[j].m_pos.m_x + m_pieceList[i][j].m_offset.m_x;
                        tmpPoint.m_y = m_frameList[j].m_pos.m_y + m_pieceList[i][j].m_offset.m_y;

                        // Circle positions subtract half the circle size so it is centred on the
                        // hit point.
                        FileOpener.graphics.drawImage(m_circleImg, tmpPoint.m_x + orgX
                                        + m_pieceList[i][j].m_hitOffset.m_x + m_scroll
                                        - (m_circleImg.getWidth() >> 1), tmpPoint.m_y
                                        + m_pieceList[i][j].m_hitOffset.m_y - (m_circleImg.getHeight() >> 1), 0);

                        FileOpener.graphics.drawImage(m_circleImg, tmpPoint.m_x + orgX
                                        + m_pieceList[i][j].m_hitOffset.m_x + m_scroll - ONE_PIC_WIDTH
                                        - (m_circleImg.getWidth() >> 1), tmpPoint.m_y
                                        + m_pieceList[i][j].m_hitOffset.m_y - (m_circleImg.getHeight() >> 1), 0);
                    }
                }
            }
        } else if (m_cache.m_layoutType == 6) {
            // 垂直卷动：每张图再向上错开一屏高绘制一次
            for (int i = 0; i < m_layoutCount; i++)// 先画背景
            {
                // With m_scroll 30, a frame at y 50 is drawn at 80 and again at -180.
                FileOpener.graphics.drawImage(m_frameList[i].m_image, orgX + m_frameList[i].m_pos.m_x,
                        m_frameList[i].m_pos.m_y + m_scroll, 0);

                FileOpener.graphics.drawImage(m_frameList[i].m_image, orgX + m_frameList[i].m_pos.m_x,
                        m_frameList[i].m_pos.m_y + m_scroll - ONE_PIC_HEIGHT, 0);
            }

            Point tmpPoint = new Point();
            PackEntry[] p_items = GameContext.packs.getPacks();

            // 绘制所有Piece
            for (int i = 0; i < p_items[m_cache.m_cutGroupIndex].header.count >> 1; i++) {

                for (int j = 0; j < m_layoutCount; j++) {
                    Image pieceImg = m_pieceList[i][j].m_image;

                    tmpPoint.m_x = m_frameList[j].m_pos.m_x + m_pieceList[i][j].m_offset.m_x + orgX;
                    tmpPoint.m_y = m_frameList[j].m_pos.m_y + m_pieceList[i][j].m_offset.m_y
                            + m_scroll;

                    FileOpener.graphics.drawImage(pieceImg, tmpPoint.m_x, tmpPoint.m_y, 0);

                    FileOpener
                            .graphics
                            .drawImage(pieceImg, tmpPoint.m_x, tmpPoint.m_y - ONE_PIC_HEIGHT, 0);

                    if (m_isFocus) {
                        FileOpener.graphics.setColor(255, 255, 255);
                        FileOpener.graphics.drawRect(tmpPoint.m_x, tmpPoint.m_y, pieceImg.getWidth(),
                                pieceImg.getHeight());
                    }
                }
            }

            // 绘制所有已经找到的对应图层的圈
            for (int i = 0; i < p_items[m_cache.m_cutGroupIndex].header.count >> 1; i++) {
                if (isMatched(i)) {
                    for (int j = 0; j < m_layoutCount; j++) {
                        tmpPoint.m_x = m_frameList[j].m_pos.m_x + m_pieceList[i][j].m_offset.m_x;
                        tmpPoint.m_y = m_frameList[j].m_pos.m_y + m_pieceList[i][j].m_offset.m_y;

                        FileOpener
                                .graphics
                                .drawImage(
                                        m_circleImg,
                                        tmpPoint.m_x + orgX + m_pieceList[i][j].m_hitOffset.m_x
                                                - (m_circleImg.getWidth() >> 1),
                                        tmpPoint.m_y + m_pieceList[i][j].m_hitOffset.m_y + m_scroll
                                                - (m_circleImg.getHeight() >> 1), 0);

                        FileOpener
                                .graphics
                                .drawImage(
                                        m_circleImg,
                                        tmpPoint.m_x + orgX + m_pieceList[i][j].m_hitOffset.m_x
                                                - (m_circleImg.getWidth() >> 1),
                                        tmpPoint.m_y + m_pieceList[i][j].m_hitOffset.m_y + m_scroll
                                                - ONE_PIC_HEIGHT - (m_circleImg.getHeight() >> 1), 0);
                    }
                }
            }
        }
        else {
            // Without scrolling each frame and piece is drawn once.
            for (int i = 0; i < m_layoutCount; i++)// 先画背景
            {
                FileOpener.graphics.drawImage(m_frameList[i].m_image,
                        orgX + m_frameList[i].m_pos.m_x, m_frameList[i].m_pos.m_y, 0);
            }

            Point tmpPoint = new Point();
            PackEntry[] p_items = GameContext.packs.getPacks();

            // 绘制所有Piece
            for (int i = 0; i < p_items[m_cache.m_cutGroupIndex].header.count >> 1; i++) {

                for (int j = 0; j < m_layoutCount; j++) {
                    Image pieceImg = m_pieceList[i][j].m_image;

                    tmpPoint.m_x = m_frameList[j].m_pos.m_x + m_pieceList[i][j].m_offset.m_x + orgX;
                    tmpPoint.m_y = m_frameList[j].m_pos.m_y + m_pieceList[i][j].m_offset.m_y;

                    FileOpener.graphics.drawImage(pieceImg, tmpPoint.m_x, tmpPoint.m_y, 0);

                    if (m_isFocus) {
                        FileOpener.graphics.setColor(255, 255, 255);
                        FileOpener.graphics.drawRect(tmpPoint.m_x, tmpPoint.m_y, pieceImg.getWidth(),
                                pieceImg.getHeight());
                    }
                }
            }

            // 绘制所有已经找到的对应图层的圈
            for (int i = 0; i < p_items[m_cache.m_cutGroupIndex].header.count >> 1; i++) {
                // Circles are drawn on every copy, and only for found groups.
                if (isMatched(i)) {
                    for (int j = 0; j < m_layoutCount; j++) {
                        tmpPoint.m_x = m_frameList[j].m_pos.m_x + m_pieceList[i][j].m_offset.m_x;
                        tmpPoint.m_y = m_frameList[j].m_pos.m_y + m_pieceList[i][j].m_offset.m_y;

                        FileOpener
                                .graphics
                                .drawImage(
                                        m_circleImg,
                                        tmpPoint.m_x + orgX + m_pieceList[i][j].m_hitOffset.m_x
                                                - (m_circleImg.getWidth() >> 1),
                                        tmpPoint.m_y + m_pieceList[i][j].m_hitOffset.m_y
                                                - (m_circleImg.getHeight() >> 1), 0);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Looks up the piece under imgPos. If it belongs to a target group not yet found, this enters
     * STATE_CHECK, builds animation targets on each copy, rewrites touchPos in place and starts
     * the hit animation, returning true. Otherwise it changes nothing and returns false.
     */
    boolean tryHit(Point touchPos, Point imgPos)
    {
        int index;
        if ((index = findPieceAt(imgPos)) != 255) {
            // Slot to group: slot 7 becomes group 3.
            index >>= 1;// 每组两张切片
            if (hasMarker(index))
            {
                m_currentIndex = index;
                m_state = STATE_CHECK;
                m_moveStartPos = pieceSize(m_currentIndex);

                // Three points are allocated, but only the first m_layoutCount are filled.
                Point markPos[] = new Point[3];
                for (int i = 0; i < 3; ++i) {
                    markPos[i] = new Point();
                }
                // 各图层中目标的位置
                for (int i = 0; i < m_layoutCount; ++i) {
                    // Adding the scroll and wrapping by the picture's size gives the on-screen
                    // animation target: the scroll moves y in layout 6 and x in the others.
                    markPos[i].m_x = (m_frameList[i].m_pos.m_x + m_pieceList[m_currentIndex][i].m_offset.m_x
                            + m_pieceList[m_currentIndex][i].m_hitOffset.m_x
                            + (m_cache.m_layoutType == 6 ? 0 : m_scroll) + ONE_PIC_WIDTH) % ONE_PIC_WIDTH;

                    // y wraps only the part inside the picture and then adds the frame top: in
                    // layout 6 with offset plus hit 250 and m_scroll 30, y = 50 + 280 % 260 = 70.
                    // For x, frame 0 + offset 200 + hit 10 + m_scroll 50 + 240 wraps to 20.
                    markPos[i].m_y = m_frameList[i].m_pos.m_y + (m_pieceList[m_currentIndex][i].m_offset.m_y
                            + m_pieceList[m_currentIndex][i].m_hitOffset.m_y
                            + (m_cache.m_layoutType == 6 ? m_scroll : 0)) % ONE_PIC_HEIGHT;
                }

                // The caller's probe point is rewrapped in place: y from the frames' top in layout
                // 6, x in the others.
                if (m_cache.m_layoutType == 6) {
                    // Puts scroll back on the probe: x 220 with m_scroll 30 becomes (220 + 240 +
                    // 30) % 240 = 10.
                    touchPos.m_y = (touchPos.m_y - m_frameList[0].m_pos.m_y + m_scroll) % ONE_PIC_HEIGHT
                            + m_frameList[0].m_pos.m_y;
                }
                else {
                    touchPos.m_x = (touchPos.m_x + ONE_PIC_WIDTH + m_scroll) % ONE_PIC_WIDTH;
                }

                view.animate(touchPos, markPos, m_layoutCount, m_moveStartPos, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first copy whose rectangle, edges included, contains the point, or -1 when none
     * does; a point at pos.x + width still counts.
     */
    static int findFrameAt(Point point) {
        for (int i = 0; i < m_layoutCount; i++) {
            if (m_frameList[i].m_pos.m_x > point.m_x) {
                continue;
            }
            if (m_frameList[i].m_pos.m_y > point.m_y) {
                continue;
            }
            if ((m_frameList[i].m_pos.m_x + m_frameList[i].m_image.getWidth()) < point.m_x) {
                continue;
            }
            if ((m_frameList[i].m_pos.m_y + m_frameList[i].m_image.getHeight()) < point.m_y) {
                continue;
            }
            return i;
        }
        return -1;
    }

    /**
     * Maps a point to the same spot of the picture in another copy by swapping frame origins:
     * stacked frames at y 50 and 182 send (30, 100) to (30, 232). Mirrored layouts 2 and 3 also
     * flip x: both frames at x 0 with width 240 send x 50 to 240 - 50 = 190. Other layout values
     * leave the result as constructed.
     */
    Point translatePos(Point point, int idxFrom, int idxTo) {
        Point result = new Point();
        switch (m_cache.m_layoutType) {
            case LAYOUT_H:
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
                result.m_x = point.m_x - m_frameList[idxFrom].m_pos.m_x + m_frameList[idxTo].m_pos.m_x;
                result.m_y = point.m_y - m_frameList[idxFrom].m_pos.m_y + m_frameList[idxTo].m_pos.m_y;
                break;

            case 2:
            case 3:
                // 镜像布局：x 坐标在目标图中水平翻转
                result.m_y = point.m_y - m_frameList[idxFrom].m_pos.m_y + m_frameList[idxTo].m_pos.m_y;
                result.m_x = m_frameList[idxTo].m_pos.m_x + m_frameList[idxTo].m_image.getWidth()
                        - (point.m_x - m_frameList[idxFrom].m_pos.m_x);
                break;

            default:
                break;
        }

        return result;
    }

    /**
     * Clears the input lock and advances the state. From CHECK the current group is marked; on the
     * third find the stage is finished, the state becomes STATE_WAIT and the result is saved,
     * otherwise the state returns to IDLE. RESET returns to IDLE, and every other state is left as
     * it is.
     */
    void onAnimationDone() {
        InputLock.busy = false;

        switch (m_state) {
            case STATE_CHECK:
                markMatched(m_currentIndex);

                if (allMarked()) {
                    setFinished(true);

                    m_state = STATE_WAIT;

                    // The three target group ids are saved with the pack and stage indices the
                    // level was loaded from.
                    int marksList[] = new int[3];
                    for (int i = 0; i < 3; ++i) {
                        marksList[i] = m_marks[i].m_id;
                    }

                    // 保存完成记录
                    ProgressStore.save(GameContext.packs.getCurrentIndex(), Stage.index(),
                            marksList, 3);
                    break;
                }
                m_state = STATE_IDLE;
                break;

            case STATE_RESET:
                m_state = STATE_IDLE;
                break;

            default:
                break;
        }
    }

    /**
     * Picks a random unfound marker and returns its hit point on one copy, measured from frame 0's
     * top-left (0, 50), with scroll applied for layouts 5, 6 and 7. At least one marker must be
     * unfound, or the loop does not end.
     */
    Point randomStartPos() {
        do {
            m_asImgFocusIndex = FileOpener.randomInt(0, 3);
        } while (m_marks[m_asImgFocusIndex].m_done);

        // The marker slot, wrapped by the layer count, also serves as the frame index.
        int tgtIdx = m_asImgFocusIndex % m_layoutCount;

        // Example: marker slot 2 with two copies uses copy 0; with frame (0, 50), offset (100, 80)
        // and hit (5, 5), the result is (105, 85), and in layout 5 with m_scroll 200 x becomes 305
        // % 240 = 65.
        Point tgtImgPos = new Point(0, 50);

        tgtImgPos.m_x = m_frameList[tgtIdx].m_pos.m_x
                + m_pieceList[m_marks[m_asImgFocusIndex].m_id][tgtIdx].m_offset.m_x
                + m_pieceList[m_marks[m_asImgFocusIndex].m_id][tgtIdx].m_hitOffset.m_x - tgtImgPos.m_x;
        tgtImgPos.m_y = m_frameList[tgtIdx].m_pos.m_y
                + m_pieceList[m_marks[m_asImgFocusIndex].m_id][tgtIdx].m_offset.m_y
                + m_pieceList[m_marks[m_asImgFocusIndex].m_id][tgtIdx].m_hitOffset.m_y - tgtImgPos.m_y;

        if( m_cache.m_layoutType == 5 || m_cache.m_layoutType == 7 ) {
            tgtImgPos.m_x = (tgtImgPos.m_x + m_scroll) % ONE_PIC_WIDTH;
        }

        if (m_cache.m_layoutType == 6) {
            tgtImgPos.m_y = (tgtImgPos.m_y + m_scroll) % ONE_PIC_HEIGHT;
        }

        return tgtImgPos;
    }
}
