/*
 * One game played through in order by JUnit tests that run by method name, all sharing the static
 * canvas set up once in start. The game starts a new game, reads the story and loads level 1, then
 * delivers every gift to finish level 1. The level-up screen saves the game and starts level 2,
 * the pause menu resumes play, and Load game restores the save. Each test begins in the screen and
 * score the previous test left, so the tests cannot be reordered or run alone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One game played on: each step continues from where the one before left it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CampaignTest {
    static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Emulator.start();
        Emulator.waitForState(2);
    }

    @Test
    public void a_newGameShowsTheTwoPageStoryThenLoadsLevelOne() throws Exception {
        Emulator.openMenuEntry(1);
        // State 14 is the story screen that Emulator.newGame also waits for, and DOWN turns to its
        // second page.
        Emulator.waitForState(14);
        assertEquals(1, canvas.storyPage);
        Emulator.press(Emulator.DOWN);
        assertEquals(2, canvas.storyPage);
        Emulator.press(Emulator.RIGHT_SOFT);
        // Right soft leaves the story for state 13 at once, and the level is only playable once
        // state 4 is reached.
        assertEquals(13, GameCanvas.state);
        Emulator.waitForState(4);
        assertEquals(1, canvas.level);
        assertEquals(8, canvas.loadStep);
    }

    @Test
    public void b_walkingEachGiftToTheSledgeCompletesTheLevel() throws Exception {
        Emulator.frames(3);
        int iceY = canvas.iceY;
        // Walking left reaches gift a, which scores and is marked delivered in the same step,
        // leaving Santa carrying.
        while (!GameCanvas.carrying) {
            Emulator.walk(Emulator.KEY_4);
        }
        assertEquals(500, canvas.score);
        assertTrue("gift a, beside the sledge, delivered at once", canvas.collectedA);
        while (GameCanvas.carrying) {
            Emulator.walk(Emulator.KEY_6);
        }
        assertTrue("gift b delivered", canvas.collectedB);
        Emulator.playLevel();
        Emulator.waitForState(16);
        // The 500 from gift a plus 250 for each of the four further deliveries gives 1500.
        assertEquals(4 * 250 + 500, canvas.score);
        assertEquals(50, GameCanvas.health);
        // A smaller iceY means the snow line has moved up the screen during the level.
        assertTrue("the snow rises", canvas.iceY < iceY);
    }

    @Test
    public void c_levelUpScreenSavesTheNextLevelThenStartsIt() throws Exception {
        Emulator.press(Emulator.SELECT);
        // Record 4 has the form level*health:score, so this reads as level 2, full health 50 and
        // the 1500 score.
        assertEquals("2*50:1500", Emulator.record(4));
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(4, GameCanvas.state);
        assertEquals(2, canvas.level);
        assertFalse(GameCanvas.levelComplete);
        // Level 2 has three elves, one more than its level number, as in LevelTest.
        assertEquals(3, GameCanvas.elfCount);
    }

    @Test
    public void d_pauseOpensTheInGameMenuWhoseFirstEntryResumes() throws Exception {
        Emulator.frames(3);
        Emulator.walk(Emulator.KEY_4);
        Emulator.walk(Emulator.KEY_4);
        // Two steps left in level 2 add 250 to the 1500 carried over.
        assertEquals(1750, canvas.score);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(11, GameCanvas.state);
        assertEquals(0, canvas.menuIndex);
        Emulator.press(Emulator.SELECT);
        assertEquals(4, GameCanvas.state);
        assertEquals(1750, canvas.score);
    }

    @Test
    public void e_loadGameFromTheMenuResumesTheSavedLevel() throws Exception {
        // Right soft pauses, and two DOWN presses move from the resume entry 0 to the load entry
        // 2.
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        assertEquals(2, canvas.menuIndex);
        Emulator.press(Emulator.SELECT);
        assertEquals(4, GameCanvas.state);
        assertEquals(2, canvas.level);
        // Loading goes back to the saved 1500 and drops the 250 earned since the save, along with
        // any gift being carried.
        assertEquals(1500, canvas.score);
        assertFalse(GameCanvas.carrying);
    }
}
