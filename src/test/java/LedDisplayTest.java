/*
 * Checks that LedDisplay scrolls its text parameter, pauses on stop and resumes on start. It also
 * checks that it maps characters to glyphs, sets the status line on hover and opens a page on
 * click. Each case hosts the applet in a 301×23 area and sleeps so its own thread can advance. It
 * then counts or compares pixels from a fresh paint. stop() reads the private thread field so it
 * can wait for that thread to sleep before stopping it. Every case calls stop() before close(), as
 * AppletHost.close requires.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;

public class LedDisplayTest
{
  /**
   * Colour of a lit LED in a painted picture, compared after masking out alpha.
   */
  private static final int LIT = 0xffff80;

  private static AppletHost show(LedDisplay led, String text) throws Exception
  {
    return new AppletHost(led, 301, 23, Map.of("text", text));
  }

  /**
   * Calls stop() on the event thread, as the host does, once the applet's thread sleeps between
   * frames: Thread.stop() in the middle of drawing kills it holding the AWT lock, and every window
   * hangs.
   */
  private static void stop(LedDisplay led) throws Exception
  {
    // Read by name, so renaming LedDisplay's field breaks every test.
    Field field = LedDisplay.class.getDeclaredField("thread");
    field.setAccessible(true);
    Thread thread = (Thread) field.get(led);
    EventQueue.invokeAndWait(() ->
    {
      // Busy-waits on the event thread, which holds back all painting until the applet's thread
      // sleeps; if it never sleeps, the test hangs here.
      while (thread.getState() != Thread.State.TIMED_WAITING)
        Thread.onSpinWait();
      led.stop();
    });
  }

  /** Counts lit LEDs, failing on any lit pixel off the rows y = 5, 7, ..., 17. */
  private static int lit(BufferedImage picture)
  {
    int count = 0;
    for (int y = 0; y < picture.getHeight(); y++)
      for (int x = 0; x < picture.getWidth(); x++)
        if ((picture.getRGB(x, y) & 0xffffff) == LIT)
        {
          // Only the seven odd rows from 5 to 17 may hold lit pixels.
          assertTrue("lit at y=" + y, y >= 5 && y <= 17 && y % 2 == 1);
          count++;
        }
    return count;
  }

  private static int[] pixels(BufferedImage picture)
  {
    // A null array makes getRGB allocate width×height ints, row after row.
    return picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
  }

  @Test
  public void scrollsTheTextParameter() throws Exception
  {
    LedDisplay led = new LedDisplay();
    AppletHost host = show(led, "HELLO");
    // Relies on the text having scrolled into view within 600 ms.
    Thread.sleep(600);
    assertTrue(lit(host.picture()) > 0);
    stop(led);
    host.close();

    led = new LedDisplay();
    // Five spaces must paint no lit LED, because the space glyph is all dark.
    host = show(led, "     ");
    Thread.sleep(600);
    assertEquals(0, lit(host.picture()));
    stop(led);
    host.close();
  }

  @Test
  public void stopHaltsTheScrollingAndStartResumesIt() throws Exception
  {
    LedDisplay led = new LedDisplay();
    AppletHost host = show(led, "HELLO WORLD");
    Thread.sleep(300);
    stop(led);
    BufferedImage stopped = host.picture();
    Thread.sleep(300);
    // The picture is repainted from the applet's state, so equal pixels show that the state
    // stopped advancing.
    assertArrayEquals(pixels(stopped), pixels(host.picture()));

    // Restarted on the event thread, as the host calls start().
    EventQueue.invokeAndWait(led::start);
    Thread.sleep(300);
    assertFalse(Arrays.equals(pixels(stopped), pixels(host.picture())));
    stop(led);
    host.close();
  }

  @Test
  public void convPicksTheGlyphOfEachCharacter()
  {
    LedDisplay led = new LedDisplay();
    // Glyph order is A–Z at 0–25, digits at 26–35, then '.', ' ' and the fallback as the last
    // three.
    int last = LedDisplay.glyphs.length - 1;
    assertEquals(0, led.conv('A'));
    assertEquals(25, led.conv('Z'));
    assertEquals(26, led.conv('0'));
    assertEquals(35, led.conv('9'));
    assertEquals(last - 2, led.conv('.'));
    assertEquals(last - 1, led.conv(' '));
    // Lowercase falls back like any unknown character, so conv is case-sensitive.
    assertEquals(last, led.conv('a'));
    assertEquals(last, led.conv('#'));
    // The fallback is a dash: row 3 lit in the middle columns.
    assertArrayEquals(new byte[] { 0, 0x08, 0x08, 0x08, 0 }, LedDisplay.glyphs[last]);
  }

  @Test
  public void hoverShowsTheStatusAndClickOpensThePage() throws Exception
  {
    LedDisplay led = new LedDisplay();
    AppletHost host = show(led, "HI");
    EventQueue.invokeAndWait(() -> led.mouseEnter(null, 10, 10));
    assertEquals(led.getAppletInfo() + " - Click for ACMEWARE Freeware.", host.status);
    EventQueue.invokeAndWait(() -> led.mouseExit(null, 10, 10));
    // Leaving the applet clears the status to an empty string, not null.
    assertEquals("", host.status);
    EventQueue.invokeAndWait(() -> led.mouseDown(null, 10, 10));
    // The page opens with target _top, recorded after the URL by the host.
    assertEquals("http://www.acmeware.example/ _top", host.shown);
    stop(led);
    host.close();
  }
}
