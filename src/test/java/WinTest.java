/*
 * A save at level 5 is loaded and played to the win screen, and a blank name is then stored as
 * Player with the final score.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class WinTest {
    @Test
    public void finishingLevelFiveShowsTheWinScreenThenTheNameBoxAndTheHighScores() throws Exception {
        GameCanvas canvas = Emulator.start();
        Emulator.waitForState(2);
        // createIfNecessary is false, so the store must already exist, created by the game before
        // the menu appears.
        RecordStore store = RecordStore.openRecordStore("aa", false);
        // Save format level*health:score: level 5, health 50, score 100.
        byte[] savedAtLevelFive = "5*50:100".getBytes();
        store.setRecord(4, savedAtLevelFive, 0, savedAtLevelFive.length);
        Emulator.openMenuEntry(2);
        assertEquals(4, GameCanvas.state);
        assertEquals(5, canvas.level);
        assertEquals(6, GameCanvas.elfCount);
        Emulator.playLevel();
        assertEquals(3, GameCanvas.state);
        Emulator.press(Emulator.RIGHT_SOFT);
        // A name of only spaces is stored as Player.
        Emulator.enterName("   ");
        // The 100 loaded plus the 1500 earned in level 5 gives 1600, and the other rows keep their
        // Player*0:0 defaults.
        assertEquals("Player*5:1600", Emulator.record(1));
        assertEquals("Player*0:0", Emulator.record(2));
    }
}
