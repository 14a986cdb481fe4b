/*
 * Load game with no saved record shows state 15 at level 1, and right soft goes back to the main
 * menu with entry 2 still selected.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NoSavedGameTest {
    @Test
    public void loadGameWithNothingSavedShowsNoGameToLoadAndTheRightSoftKeyGoesBack() throws Exception {
        GameCanvas canvas = Emulator.start();
        Emulator.openMenuEntry(2);
        assertEquals(15, GameCanvas.state);
        assertEquals(1, canvas.level);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(2, GameCanvas.state);
        Emulator.press(Emulator.DOWN);
        assertEquals(3, canvas.menuIndex);
    }
}
