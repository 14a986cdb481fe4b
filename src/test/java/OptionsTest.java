/*
 * Turning sound off in Options stops the gift tune in play. Turning it back on through the pause
 * menu's Options entry lets the tune play again on the next gift.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class OptionsTest {
    @Test
    public void soundTurnedOffKeepsTheGiftTuneSilentUntilTurnedOnAgain() throws Exception {
        GameCanvas canvas = Emulator.start();
        Emulator.openMenuEntry(3);
        // Options is state 6, and opening it must also stop the intro tune.
        assertEquals(6, GameCanvas.state);
        assertNotEquals("the intro stops when a menu entry opens", Player.STARTED, Emulator.player("introPlayer").getState());
        Emulator.press(Emulator.DOWN);
        assertFalse(canvas.soundOn);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(2, GameCanvas.state);

        Emulator.newGame();
        while (!GameCanvas.carrying) {
            Emulator.walk(Emulator.KEY_4);
        }
        assertNotEquals(Player.STARTED, Emulator.player("giftPlayer").getState());

        Emulator.press(Emulator.RIGHT_SOFT);
        // In the pause menu, three DOWN presses reach entry 3, which opens the same Options
        // screen.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.SELECT);
        assertEquals(6, GameCanvas.state);
        Emulator.press(Emulator.UP);
        assertTrue(canvas.soundOn);
        Emulator.press(Emulator.RIGHT_SOFT);
        // Right soft leaves Options for the main menu, where entry 0 resumes the paused game.
        Emulator.openMenuEntry(0);
        assertEquals(4, GameCanvas.state);
        // The gift still held is delivered first, so that the next pickup plays the tune anew.
        while (GameCanvas.carrying) {
            Emulator.walk(Emulator.KEY_6);
        }
        while (!GameCanvas.carrying) {
            Emulator.walk(Emulator.KEY_4);
        }
        assertEquals(Player.STARTED, Emulator.player("giftPlayer").getState());
    }
}
