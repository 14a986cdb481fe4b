/*
 * In a new level 1, the first elf is shot four times, and each hit leaves it hurt and standing
 * still. A fifth shot removes it, leaving one elf, which keeps walking. Santa then walks right
 * into that elf, is stunned and loses 8 health, and walks back left until a pickup refills his
 * health.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ElvesTest {
    GameCanvas canvas;

    @Test
    public void iceFreezesAnElfAndTheFifthHitRemovesItWhileTheOtherElfWalksOnAndStunsSanta() throws Exception {
        canvas = Emulator.start();
        Emulator.newGame();
        for (int i = 0; i < 3; i++) {
            Emulator.walk(Emulator.KEY_6);
        }
        final Sprite first = canvas.elves[0];
        final Sprite second = canvas.elves[1];
        // Each pass waits for the next hit before checking, so hits counts 1 to 4 and the elf must
        // stay frozen after each one.
        for (int hits = 1; hits <= 4; hits++) {
            shootUntilHit(first, hits);
            assertTrue(first.hurt);
            int frozenAt = first.posX;
            Emulator.frames(3);
            assertEquals("a frozen elf stands still", frozenAt, first.posX);
        }
        // The fifth shot is not followed by a bullet wait, because the test passes once elfCount
        // drops from 2 to 1.
        Emulator.press(Emulator.KEY_5);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCanvas.elfCount == 1;
            }
        });
        assertTrue(first.done);
        int x = second.posX;
        Emulator.frames(5);
        assertNotEquals("the other elf still walks", x, second.posX);

        while (!canvas.heroes[0].paused) {
            Emulator.walk(Emulator.KEY_6);
        }
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCanvas.health == 42;
            }
        });
        // The cap of 40 steps turns a missing pickup into an assertion failure instead of an
        // endless walk.
        for (int steps = 0; GameCanvas.health < 50 && steps < 40; steps++) {
            Emulator.walk(Emulator.KEY_4);
        }
        assertEquals("the health pickup refills health", 50, GameCanvas.health);
        assertEquals('P', canvas.levelGrid[9][2]);
    }

    /**
     * Fires one shot at a time and waits for each bullet to end before checking hitCount, so a
     * miss simply leads to another shot. The test fails after ten shots without reaching the hit
     * count.
     */
    private void shootUntilHit(final Sprite elf, final int hits) throws Exception {
        for (int shots = 0; elf.hitCount < hits; shots++) {
            assertTrue("elf not hit", shots < 10);
            Emulator.press(Emulator.KEY_5);
            Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return !canvas.bulletActive;
                }
            });
        }
        assertFalse(canvas.bulletActive);
    }
}
