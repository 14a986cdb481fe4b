/*
 * Builds levels 1 to 5 in turn and checks, for each one, the grid size, the elf count and the elf
 * and Santa start positions, worked out from 20-pixel tiles.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelTest {
    @Test
    public void eachLevelReadsItsOwnBlockAndBuildsSantaAndItsElves() throws Exception {
        GameCanvas canvas = Emulator.start();
        Emulator.waitForState(2);
        for (int level = 1; level <= 5; level++) {
            canvas.level = level;
            canvas.startLevel();
            // For level 1 the grid is 26 columns wide, four more for each further level, and
            // always 10 rows high.
            assertEquals(22 + 4 * level, canvas.levelGrid[0].length);
            assertEquals(10, canvas.levelGrid.length);
            assertEquals(level + 1, GameCanvas.elfCount);
            // Row 8, column 6 reads as empty once Santa is built from it.
            assertEquals('.', canvas.levelGrid[8][6]);
            for (int elf = 0; elf <= level; elf++) {
                assertEquals('P', canvas.levelGrid[9][17 + 4 * elf]);
                // For elf 0, posX is 340 - 60 = 280, and each next elf, placed 4 columns on, is 80
                // pixels further.
                assertEquals(17 * 20 + 80 * elf - 60, canvas.elves[elf].posX);
                assertEquals(9 * 20 - 40 - 28, canvas.elves[elf].posY);
            }
            // Worked out: 120 - 60 + 60 - 5 gives drawX 115, and drawY is 160 - 20 - 40 = 100.
            assertEquals(6 * 20 - 60 + 60 - 5, canvas.heroes[0].drawX);
            assertEquals(8 * 20 - 20 - 40, canvas.heroes[0].drawY);
        }
    }
}
