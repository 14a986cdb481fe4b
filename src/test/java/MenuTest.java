/*
 * Ordered tests of the main menu: moving the selection with wrap-around, opening Help and Credits
 * and going back, and Exit, which must come last because it ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Emulator.start();
        Emulator.waitForState(2);
    }

    @Test
    public void a_upAndDownMoveThroughTheSevenEntriesAndWrap() throws Exception {
        assertEquals(1, canvas.menuIndex);
        Emulator.press(Emulator.UP);
        // UP from entry 1 wraps to entry 7, and DOWN wraps back.
        assertEquals(7, canvas.menuIndex);
        Emulator.press(Emulator.DOWN);
        assertEquals(1, canvas.menuIndex);
        for (int i = 0; i < 6; i++) {
            // Key code 56 is the 8 key, which moves down like DOWN, so six presses go from 1 to 7.
            // Code 50, the 2 key, moves up.
            Emulator.press(56);
        }
        assertEquals(7, canvas.menuIndex);
        Emulator.press(50);
        assertEquals(6, canvas.menuIndex);
    }

    @Test
    public void b_helpAndCreditsEachGoBack() throws Exception {
        Emulator.openMenuEntry(5);
        assertEquals(7, GameCanvas.state);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(2, GameCanvas.state);
        Emulator.openMenuEntry(6);
        assertEquals(10, GameCanvas.state);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(2, GameCanvas.state);
    }

    @Test
    public void c_exitEndsTheMidlet() throws Exception {
        ElvesHunter hunter = (ElvesHunter) MIDletBridge.getCurrentMIDlet();
        Emulator.openMenuEntry(7);
        // Exit clears the MIDlet's display and the emulator no longer reports it as the current
        // MIDlet.
        assertNull(hunter.display);
        assertNotSame(hunter, MIDletBridge.getCurrentMIDlet());
    }
}
