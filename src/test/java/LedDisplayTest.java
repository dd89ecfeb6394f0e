import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.util.Map;
import org.junit.Test;

public class LedDisplayTest
{
  private static final int LIT = 0xffff80;

  private static AppletHost show(LedDisplay led, String text) throws Exception
  {
    return new AppletHost(led, 301, 23, Map.of("text", text));
  }

  /** Counts lit LEDs, failing on any lit pixel off the rows y = 5, 7, ..., 17. */
  private static int lit(BufferedImage picture)
  {
    int count = 0;
    for (int y = 0; y < picture.getHeight(); y++)
      for (int x = 0; x < picture.getWidth(); x++)
        if ((picture.getRGB(x, y) & 0xffffff) == LIT)
        {
          assertTrue("lit at y=" + y, y >= 5 && y <= 17 && y % 2 == 1);
          count++;
        }
    return count;
  }

  private static int[] pixels(BufferedImage picture)
  {
    return picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
  }

  @Test
  public void scrollsTheTextParameter() throws Exception
  {
    AppletHost host = show(new LedDisplay(), "HELLO");
    Thread.sleep(600);
    assertTrue(lit(host.picture()) > 0);
    host.close();

    host = show(new LedDisplay(), "     ");
    Thread.sleep(600);
    assertEquals(0, lit(host.picture()));
    host.close();
  }

  @Test
  public void stopHaltsTheScrollingAndStartResumesIt() throws Exception
  {
    LedDisplay led = new LedDisplay();
    AppletHost host = show(led, "HELLO WORLD");
    Thread.sleep(300);
    EventQueue.invokeAndWait(led::stop);
    BufferedImage stopped = host.picture();
    Thread.sleep(300);
    assertArrayEquals(pixels(stopped), pixels(host.picture()));

    EventQueue.invokeAndWait(led::start);
    Thread.sleep(300);
    assertFalse(java.util.Arrays.equals(pixels(stopped), pixels(host.picture())));
    host.close();
  }

  @Test
  public void convPicksTheGlyphOfEachCharacter()
  {
    LedDisplay led = new LedDisplay();
    int last = LedDisplay.glyphs.length - 1;
    assertEquals(0, led.conv('A'));
    assertEquals(25, led.conv('Z'));
    assertEquals(26, led.conv('0'));
    assertEquals(35, led.conv('9'));
    assertEquals(last - 2, led.conv('.'));
    assertEquals(last - 1, led.conv(' '));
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
    assertEquals("", host.status);
    EventQueue.invokeAndWait(() -> led.mouseDown(null, 10, 10));
    assertEquals("http://www.acmeware.example/ _top", host.shown);
    host.close();
  }
}
