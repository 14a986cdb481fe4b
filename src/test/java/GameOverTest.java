/*
 * Two games end with Santa's health used up by elves. The first, at 500 points, beats the stored
 * scores, so the name box appears and Ann's score goes into the top row. The second, at 0 points,
 * goes straight back to the main menu and leaves the table as it was.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameOverTest {
    GameCanvas canvas;

    @Test
    public void gameOverAsksForANameOnlyWhenTheScoreBeatsAStoredOne() throws Exception {
        canvas = Emulator.start();
        Emulator.newGame();
        // Taking the first gift raises the score to 500, enough to beat the stored rows.
        while (!GameCanvas.carrying) {
            Emulator.walk(Emulator.KEY_4);
        }
        loseAllHealthToTheElves();
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.enterName("Ann");
        assertEquals("Ann*1:500", Emulator.record(1));
        assertEquals(50, GameCanvas.health);

        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.newGame();
        assertEquals(0, canvas.score);
        loseAllHealthToTheElves();
        Emulator.press(Emulator.RIGHT_SOFT);
        // With no high score, right soft on the game-over screen returns to the menu at entry 1.
        assertEquals(2, GameCanvas.state);
        assertEquals(1, canvas.menuIndex);
        assertEquals("Ann*1:500", Emulator.record(1));
    }

    private void loseAllHealthToTheElves() throws Exception {
        while (!canvas.heroes[0].paused) {
            Emulator.walk(Emulator.KEY_6);
        }
        // Each touch of a patrolling elf stuns Santa and costs 8 health.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // The long timeout allows for the repeated stuns needed to drain 50 health at 8
                // per touch.
                return GameCanvas.state == 19;
            }
        }, 180000);
        assertTrue(GameCanvas.health <= 0);
    }
}
