/*
 * Checks what a start shows and when, by polling the display for each new screen. It covers the
 * trial form and its serial checks, and the trial day count through daysRemaining with stamps
 * built here. Expiry is tested by rewriting the stored stamp, then restarting without a fresh
 * install so that the store is kept. Also covered are the menu rows, the about screen and both
 * ways to exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start, the trial and serial screen, the menu, the about screen and exit. */
public class StartTest {

    /**
     * One day in milliseconds, used to age stamps.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void startShowsTwoSplashesThenTheTrialScreen() throws Exception {
        Phone phone = Phone.start(true);
        long start = System.currentTimeMillis();
        java.util.List<Displayable> shown = new java.util.ArrayList<>();
        java.util.List<Long> at = new java.util.ArrayList<>();
        // Polls every 20 ms and records each screen when it differs by identity from the last one
        // recorded. It also records its offset from the start, stopping at three screens or after
        // 15 s.
        while (shown.size() < 3 && System.currentTimeMillis() - start < 15000) {
            Displayable now = phone.display.getCurrent();
            if (now != null && (shown.isEmpty() || shown.get(shown.size() - 1) != now)) {
                shown.add(now);
                at.add(System.currentTimeMillis() - start);
            }
            Thread.sleep(20);
        }
        assertEquals(3, shown.size());
        // The two splashes are told apart by the colour of their top-left pixel.
        assertEquals(0xFFFFFF, backgroundOf((Canvas) shown.get(0)));
        assertEquals(0x1F3F5A, backgroundOf((Canvas) shown.get(1)));
        // Both times are measured from the first splash; the windows leave room for polling and
        // scheduling delay.
        long second = at.get(1) - at.get(0), trial = at.get(2) - at.get(0);
        assertTrue("second splash after " + second + " ms", second > 1500 && second < 4000);
        assertTrue("trial screen after " + trial + " ms", trial > 4500 && trial < 7500);

        Form form = (Form) shown.get(2);
        assertEquals("miniBus(試用版)", form.getTitle());
        assertTrue(((StringItem) form.get(0)).getText().contains("(試用版為期30日)"));
        assertEquals("序號:", ((TextField) form.get(1)).getLabel());
        assertEquals("確定 試用 離開", Phone.labels(form));
    }

    @Test
    public void serialScreenRefusesShortAndWrongSerialsAndTrialGoesOn() throws Exception {
        Phone phone = Phone.start(true);
        Form trial = phone.awaitTrialScreen();
        Alert alert = (Alert) phone.type("", "確定");
        assertEquals("序號太短!\n請重新輸入!", alert.getString());
        // OK on the alert returns to the very same trial form object.
        assertEquals(trial, phone.press("OK"));
        // The NUMERIC field takes no 16 digits here, so the rule behind 序號錯誤 is asked directly.
        assertFalse(phone.midlet.isValidSerial("0000000000000000"));

        assertEquals("miniBus(九巴)", phone.press("試用").getTitle());
    }

    @Test
    public void trialHasThirtyDaysAtInstallAndNoneForAStampAheadOfTheClock() throws Exception {
        Phone phone = Phone.start(true);
        phone.awaitTrialScreen();
        // stamp(0) is the current time, giving the full 30 days; stamp(-40*DAY) lies 40 days ahead
        // of the clock and gives 0.
        assertEquals(30, phone.midlet.daysRemaining(stamp(0)));
        assertEquals(0, phone.midlet.daysRemaining(stamp(-40 * DAY)));
    }

    @Test
    public void anInstallOlderThanThirtyDaysIsExpired() throws Exception {
        Phone.start(true).awaitTrialScreen();
        // Passing false to openRecordStore needs the store the first start created.
        RecordStore store = RecordStore.openRecordStore("miniBus", false);
        byte[] old = stamp(31 * DAY).getBytes();
        // Overwrites record 2 with a stamp 31 days old. The restart below keeps the store, so the
        // form shows the expired text and drops 試用.
        store.setRecord(2, old, 0, old.length);

        Form form = Phone.start(false).awaitTrialScreen();
        assertTrue(((StringItem) form.get(0)).getText().startsWith("多謝安裝miniBus。本軟件已到期，請先註冊。"));
        assertEquals("確定 離開", Phone.labels(form));
    }

    @Test
    public void menuListsItsFiveRows() throws Exception {
        Phone phone = Phone.startToMenu();
        List menu = (List) phone.display.getCurrent();
        assertEquals("miniBus(九巴)", menu.getTitle());
        assertEquals("點到點路線搜尋\n進階路線搜尋\n路線資料\n版權聲明\n離開\n", Phone.rows(menu));
        assertEquals("確定 離開", Phone.labels(menu));
    }

    @Test
    public void aboutShowsIconAndVersionThenGoesBack() throws Exception {
        Phone phone = Phone.startToMenu();
        Form about = (Form) phone.select(3);
        assertEquals("版權聲明", about.getTitle());
        assertNotNull(((ImageItem) about.get(0)).getImage());
        assertTrue(((StringItem) about.get(2)).getText().contains("version: 1.10.00.b"));
        assertEquals("miniBus(九巴)", phone.press("返回").getTitle());
    }

    @Test
    public void exitRowAndExitCommandEndTheMidlet() throws Exception {
        Phone phone = Phone.startToMenu();
        // Menu row 4 ends the MIDlet, so send returns null and the context is gone.
        phone.select(4);
        assertNull(MIDletBridge.getMIDletContext(phone.midlet));

        // The second fresh start in this test reuses the booted emulator through initMIDlet.
        phone = Phone.startToMenu();
        phone.press("離開");
        assertNull(MIDletBridge.getMIDletContext(phone.midlet));
    }

    private static String stamp(long age) {
        // The stamp is the time minus age, divided by 1,000,000 ms, written in decimal. A 31-day
        // age of 2,678,400,000 ms moves it back by 2678 units, and a negative age moves it ahead.
        return String.valueOf((System.currentTimeMillis() - age) / 1000000L);
    }

    private static int backgroundOf(Canvas splash) throws Exception {
        // The canvas paints into an off-screen image of its own size, called through reflection.
        // Only the pixel at (0,0) is read, and alpha is masked off so the result compares with
        // 0xRRGGBB values.
        Image image = Image.createImage(splash.getWidth(), splash.getHeight());
        Method paint = splash.getClass().getMethod("paint", Graphics.class);
        paint.setAccessible(true);
        paint.invoke(splash, image.getGraphics());
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }
}
