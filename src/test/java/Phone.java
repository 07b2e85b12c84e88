/*
 * Starts the miniBus MIDlet in MicroEmulator's Headless emulator and drives its screens for the
 * tests. The emulator is booted only once per JVM, tracked by the shared static flag, and later
 * starts reinitialise the same MIDlet. A test calls start, usually awaitTrialScreen, then press,
 * select, choose or type. Each of these finds a Command and hands it to send, which runs
 * commandAction on the MIDlet's event thread through callSerially. It waits on a latch and
 * rethrows any handler failure on the test thread.
 */
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Test helper: runs miniBus in MicroEmulator's Headless emulator and works its screens the way the
 * emulator's keys do, each command on the MIDlet's event thread.
 */
class Phone {

    /**
     * Set by the first start; Headless.main runs only while this is false, and every later start
     * goes through initMIDlet on the already running emulator.
     */
    private static boolean booted;

    final miniBus midlet;
    final Display display;

    private Phone(miniBus midlet) {
        this.midlet = midlet;
        this.display = Display.getDisplay(midlet);
    }

    /**
     * Starts miniBus as the emulator does and returns while startApp still runs. A fresh install
     * starts with no record stores; otherwise the previous start's store is kept.
     */
    static synchronized Phone start(boolean freshInstall) throws Exception {
        // The MIDlet current before launching, so the wait loop below does not take the previous
        // run's miniBus for the new one.
        Object before = MIDletBridge.getCurrentMIDlet();
        // On the first boot no earlier start has written stores, so deleting is needed only when
        // restarting with freshInstall.
        if (booted && freshInstall) {
            MIDletBridge.getRecordStoreManager().deleteStores();
        }
        final boolean first = !booted;
        booted = true;
        // Launching on another thread lets this method return while startApp is still running.
        new Thread(() -> {
            if (first) {
                Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "miniBus"});
            } else {
                ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
            }
        }).start();
        // Gives startup ten seconds, polled every 5 ms, before failing the test.
        long end = System.currentTimeMillis() + 10000;
        // Waits for startApp to take its Display, so that this helper reads the same one.
        while (!(MIDletBridge.getCurrentMIDlet() instanceof miniBus) || MIDletBridge.getCurrentMIDlet() == before
                || MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("miniBus did not start");
            }
            Thread.sleep(5);
        }
        // The loop ends only once the current MIDlet is a miniBus with a DisplayAccess, so this
        // cast holds.
        return new Phone((miniBus) MIDletBridge.getCurrentMIDlet());
    }

    /** A fresh install, through the splash and the trial screen's 試用 to the menu. */
    static Phone startToMenu() throws Exception {
        Phone phone = start(true);
        phone.awaitTrialScreen();
        phone.press("試用");
        return phone;
    }

    /** Waits out the splash for the trial screen. */
    Form awaitTrialScreen() throws Exception {
        // Fifteen seconds covers both splashes; StartTest expects the trial form between 4.5 and
        // 7.5 s after the first splash.
        long end = System.currentTimeMillis() + 15000;
        // The title is checked as well as the type, so that only the trial form ends the wait and
        // no other Form does.
        while (!(display.getCurrent() instanceof Form) || !"miniBus(試用版)".equals(display.getCurrent().getTitle())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no trial screen, showing " + display.getCurrent());
            }
            Thread.sleep(20);
        }
        return (Form) display.getCurrent();
    }

    /** Sends the command of that label on the current screen; returns the screen it leads to. */
    Displayable press(String label) throws Exception {
        // The screen is read once, so the Command found and the screen passed to send belong
        // together even if the display changes meanwhile.
        Displayable screen = display.getCurrent();
        // The first command with a matching label wins; a later duplicate label is never sent.
        for (Object c : commands(screen)) {
            if (((Command) c).getLabel().equals(label)) {
                return send((Command) c, screen);
            }
        }
        // The failure message lists the screen's sorted labels to show what was offered instead.
        throw new AssertionError("no command " + label + " on " + screen.getTitle() + ": " + labels(screen));
    }

    /** Chooses a row of the current IMPLICIT list. */
    Displayable select(int row) throws Exception {
        List list = (List) display.getCurrent();
        // The row is selected first, so the list's selected index is that row when the handler
        // receives SELECT_COMMAND.
        list.setSelectedIndex(row, true);
        return send(List.SELECT_COMMAND, list);
    }

    /** Chooses an entry of the current form's first item, a ChoiceGroup. */
    void pick(int index) {
        ((ChoiceGroup) ((Form) display.getCurrent()).get(0)).setSelectedIndex(index, true);
    }

    /** Chooses an entry of the current form's ChoiceGroup, then sends the command. */
    Displayable choose(int index, String label) throws Exception {
        pick(index);
        return press(label);
    }

    /** Types into the current form's text field, then sends the command. */
    Displayable type(String text, String label) throws Exception {
        Form form = (Form) display.getCurrent();
        // Every TextField on the form gets the same text, not just the first one.
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof TextField) {
                ((TextField) form.get(i)).setString(text);
            }
        }
        return press(label);
    }

    /** The labels of a screen's commands, sorted. */
    static String labels(Displayable screen) throws Exception {
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (Object c : commands(screen)) {
            labels.add(((Command) c).getLabel());
        }
        // Sorting makes the string independent of the order the commands were added, so tests can
        // compare it with a fixed text.
        Collections.sort(labels);
        return String.join(" ", labels);
    }

    /** The rows of a list, one a line. */
    static String rows(List list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // Each row is followed by a newline, so an empty list yields an empty string.
            s.append(list.getString(i)).append('\n');
        }
        return s.toString();
    }

    /**
     * Displayable offers no public accessor for its commands, so the declared getCommands is made
     * accessible and invoked; its Vector holds Command objects, which callers cast.
     */
    private static Vector<?> commands(Displayable screen) throws Exception {
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        return (Vector<?>) getCommands.invoke(screen);
    }

    private Displayable send(Command command, Displayable screen) throws Exception {
        // commandAction on DisplayAccess is the path the emulator's own keys use to deliver a
        // command.
        DisplayAccess keys = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        onEventThread(() -> keys.commandAction(command, screen));
        // A null context means the handler ended the MIDlet, as on exit, so there is no screen to
        // report and null is returned.
        if (MIDletBridge.getMIDletContext(midlet) == null) {
            return null;
        }
        // The screens the handler asked for are queued before this, so they are shown once it runs.
        onEventThread(() -> { });
        return display.getCurrent();
    }

    /**
     * Blocks until the work has run on the event thread, for at most ten seconds. The one-element
     * array carries a failure out of the lambda, because a lambda cannot assign a local variable.
     */
    private void onEventThread(Runnable work) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        display.callSerially(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                // Throwable is caught so the latch is always counted down, and the test thread
                // sees the handler's error instead of timing out.
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("event thread did not run the command");
        }
        if (failure[0] != null) {
            throw new AssertionError("the handler threw", failure[0]);
        }
    }
}
