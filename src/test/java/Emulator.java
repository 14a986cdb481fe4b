import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs ElvesHunter in MicroEmulator's window-less launcher and sends keys and commands the way the
 * emulator's window does. One MIDlet runs per JVM.
 */
final class Emulator {
    /**
     * The negative values are the emulator's codes for arrows and soft keys; 52 to 54 are the
     * character codes of '4', '5' and '6'.
     */
    static final int UP = -1, DOWN = -2, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static final int KEY_4 = 52, KEY_5 = 53, KEY_6 = 54;

    /**
     * Set by start(); every other helper reads it, so start() must run first.
     */
    static GameCanvas canvas;

    interface Condition {
        boolean holds();
    }

    static GameCanvas start() throws Exception {
        // The launcher runs on its own thread so that start() can poll for the canvas.
        new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "--rms",
                        "memory", "ElvesHunter"});
            }
        }).start();
        // Waits for both the MIDlet and its canvas, since the canvas field may still be null after
        // the MIDlet becomes current.
        waitFor(new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() instanceof ElvesHunter
                        && ((ElvesHunter) MIDletBridge.getCurrentMIDlet()).canvas != null;
            }
        });
        canvas = ((ElvesHunter) MIDletBridge.getCurrentMIDlet()).canvas;
        return canvas;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Sends a key press and waits until the emulator's event thread has handled it. */
    static void press(int key) throws InterruptedException {
        // Sends only the press, never a release.
        display().keyPressed(key);
        settle();
    }

    static void settle() throws InterruptedException {
        final CountDownLatch handled = new CountDownLatch(1);
        // The runnable is queued behind the key event, so the latch counts down only after that
        // event has been handled.
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                handled.countDown();
            }
        });
        // Waits at most 10 seconds.
        handled.await(10, TimeUnit.SECONDS);
    }

    static void waitFor(Condition condition) throws InterruptedException {
        waitFor(condition, 30000);
    }

    static void waitFor(Condition condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                // The state in the message shows where the game got stuck.
                throw new AssertionError("timed out in state " + GameCanvas.state);
            }
            Thread.sleep(5);
        }
    }

    static void waitForState(final int state) throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                return GameCanvas.state == state;
            }
        });
    }

    static void frames(int count) throws InterruptedException {
        // One frame is taken as 100 ms: frames(3) sleeps 300 ms.
        Thread.sleep(100L * count);
    }

    /** Moves the main menu's selection to entry and selects it. */
    static void openMenuEntry(int entry) throws InterruptedException {
        // menuIndex is only meaningful once the main menu is showing.
        waitForState(2);
        // entry must be reachable by repeated DOWNs, or this loop never ends.
        while (canvas.menuIndex != entry) {
            press(DOWN);
        }
        press(SELECT);
    }

    /** Main menu, New game, past the story and the loading screen into level 1. */
    static void newGame() throws InterruptedException {
        openMenuEntry(1);
        waitForState(14);
        // RIGHT_SOFT skips the story.
        press(RIGHT_SOFT);
        waitForState(4);
        // Lets the level draw a few frames before any input arrives.
        frames(3);
    }

    /** One walk step with key 4 or 6, waiting until the step has finished. */
    static void walk(int key) throws InterruptedException {
        press(key);
        waitFor(new Condition() {
            public boolean holds() {
                // Leaving play also ends the wait, so a step that ends the level or the game does
                // not hang.
                return GameCanvas.state != 4 || (!canvas.moveActive && canvas.moveTicks == 0);
            }
        });
        nextFrame();
    }

    /** Waits until play has drawn one whole frame more (the tick may be read mid-frame). */
    static void nextFrame() throws InterruptedException {
        final int tick = canvas.iceTick;
        waitFor(new Condition() {
            public boolean holds() {
                // +2 rather than +1: the tick read may belong to a frame that was already half
                // drawn.
                return GameCanvas.state != 4 || canvas.iceTick >= tick + 2;
            }
        });
    }

    /** Walks to each gift and back to the sledge until the level ends. */
    static void playLevel() throws InterruptedException {
        for (int steps = 0; GameCanvas.state == 4; steps++) {
            // 300 steps is the limit before the level counts as stuck.
            if (steps > 300) {
                throw new AssertionError("level not finished");
            }
            // Gifts lie to the left and the sledge to the right: go right while carrying,
            // otherwise left.
            walk(GameCanvas.carrying ? KEY_6 : KEY_4);
        }
    }

    /** Types a name into the name box and presses its OK command. */
    static void enterName(String name) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                return display().getCurrent() instanceof TextBox;
            }
        });
        // Lets the TextBox finish being shown before its text is set.
        settle();
        TextBox box = (TextBox) display().getCurrent();
        box.setString(name);
        // Passing null as the owner reads okCommand as a static field of GameCanvas.
        display().commandAction((Command) field(GameCanvas.class, "okCommand", null), box);
        settle();
        waitForState(18);
    }

    /** Record n of the game's store, "name*level:score" for 1 to 3 and "level*health:score" for 4. */
    static String record(int n) throws Exception {
        // Opens without creating the store, so "aa" must already exist; record ids start at 1.
        return new String(RecordStore.openRecordStore("aa", false).getRecord(n));
    }

    static Player player(String name) throws Exception {
        return (Player) field(GameCanvas.class, name, canvas);
    }

    static Object field(Class<?> type, String name, Object owner) throws Exception {
        Field field = type.getDeclaredField(name);
        // Needed because the fields read here are not public.
        field.setAccessible(true);
        return field.get(owner);
    }
}
