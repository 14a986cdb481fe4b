/*
 * Records each state the game passes through from launch until the menu, polling every
 * millisecond, and expects logo, splash and then menu, with the intro tune playing and entry 1
 * selected.
 */
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StartTest {
    @Test
    public void logoThenSplashThenMainMenuWithIntroTune() throws Exception {
        GameCanvas canvas = Emulator.start();
        List<Integer> seen = new ArrayList<Integer>();
        long end = System.currentTimeMillis() + 30000;
        while (GameCanvas.state != 2 && System.currentTimeMillis() < end) {
            if (seen.isEmpty() || seen.get(seen.size() - 1) != GameCanvas.state) {
                seen.add(GameCanvas.state);
            }
            Thread.sleep(1);
        }
        // The last state is added even after a timeout, so a failed run shows where the sequence
        // stopped.
        seen.add(GameCanvas.state);
        assertEquals("[0, 1, 2]", seen.toString());
        assertEquals(1, canvas.menuIndex);
        assertEquals(javax.microedition.media.Player.STARTED, Emulator.player("introPlayer").getState());
    }
}
