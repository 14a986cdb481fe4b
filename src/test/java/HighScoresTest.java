/*
 * Ordered tests of the score table, sharing one canvas and store. The finish helper writes scores
 * directly, without play, and the high-score screen is checked through its private bestScore
 * field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HighScoresTest {
    static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Emulator.start();
        Emulator.waitForState(2);
    }

    /**
     * Sets level and score by hand and saves them under name, opening the store first.
     */
    private static void finish(int level, int score, String name) {
        canvas.level = level;
        canvas.score = score;
        canvas.openRecordStore();
        canvas.saveScore(name);
    }

    @Test
    public void a_scoresAreKeptThreeBestByLevelThenScore() throws Exception {
        // Rows sort by level first: both level-2 scores outrank Bob's 900 at level 1, and Dee,
        // ranking fourth, is dropped.
        finish(2, 100, "Ann");
        finish(1, 900, "Bob");
        finish(2, 300, "Cy");
        finish(1, 50, "Dee");
        assertEquals("Cy*2:300", Emulator.record(1));
        assertEquals("Ann*2:100", Emulator.record(2));
        assertEquals("Bob*1:900", Emulator.record(3));
    }

    @Test
    public void b_aHighScoreBeatsAnyStoredScoreWhateverItsLevel() throws Exception {
        // Only the score counts here: 101 exceeds Ann's 100, the lowest stored score, even though
        // Ann sits at level 2, while 100 exceeds none.
        canvas.openRecordStore();
        canvas.score = 101;
        assertTrue(canvas.isHighScore());
        canvas.score = 100;
        assertFalse(canvas.isHighScore());
    }

    @Test
    public void c_theHighScoreScreenResetsOnTheLeftSoftKeyAndGoesBackOnTheRight() throws Exception {
        Emulator.openMenuEntry(4);
        assertEquals(18, GameCanvas.state);
        // bestScore is the top row's score, Cy's 300.
        waitForBestScore(300L);
        // Left soft resets all three rows to the default Player*0:0.
        Emulator.press(Emulator.LEFT_SOFT);
        for (int n = 1; n <= 3; n++) {
            assertEquals("Player*0:0", Emulator.record(n));
        }
        waitForBestScore(0L);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(2, GameCanvas.state);
    }

    @Test
    public void d_aNameHoldingTheRecordSeparatorsKeepsTheTableWorking() throws Exception {
        // Starting from the reset table, the separator characters in the name a*b: must not break
        // the ordering, so its level-2 row still comes first.
        finish(1, 20, "Ed");
        finish(2, 10, "a*b:");
        finish(1, 30, "Fay");
        assertEquals("a*b:*2:10", Emulator.record(1));
        assertEquals("Fay*1:30", Emulator.record(2));
        assertEquals("Ed*1:20", Emulator.record(3));
        canvas.openRecordStore();
        canvas.score = 25;
        // A score of 25 beats Ed's 20, so it counts as high.
        assertTrue(canvas.isHighScore());
        Emulator.openMenuEntry(4);
        waitForBestScore(10L);
    }

    private static void waitForBestScore(final long score) throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    // score is a long, so it boxes to a Long, and Long.equals matches only another
                    // Long.
                    return Emulator.field(GameCanvas.class, "bestScore", canvas).equals(score);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
    }
}
