/*
 * Tests RGBPicker's colour selection in a 544×290 host. The host reads the picker's public text
 * fields, pixels array and viewColor, plus one pixel of the painted swatch. Clicks call mouseDown
 * directly on the event thread, and its boolean result tells whether either selector took the
 * click. The square starts 10 px in from the margin and is 256 px wide. The hue strip lies to its
 * right, and a few pixels of slack past either control clamp to its edge.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.Map;
import org.junit.Test;

public class RGBPickerTest
{
  /** Shows the picker and waits for its first paint, which fills the fields. */
  private static AppletHost show(RGBPicker picker, Map<String, String> params) throws Exception
  {
    AppletHost host = new AppletHost(picker, 544, 290, params);
    // Polls at most 100 times at 50 ms, about 5 s; on timeout the host is still returned and later
    // assertions fail.
    for (int i = 0; i < 100 && picker.textFieldRGB.getText().isEmpty(); i++)
      Thread.sleep(50);
    return host;
  }

  /** The triplet, the R, G, B fields and the swatch all show this colour. */
  private static void assertShows(AppletHost host, RGBPicker picker, int rgb) throws Exception
  {
    Color color = new Color(rgb);
    // Six uppercase hex digits with leading zeros, so black reads "#000000".
    assertEquals(String.format("#%06X", rgb), picker.textFieldRGB.getText());
    assertEquals(Integer.toString(color.getRed()), picker.textFieldR.getText());
    assertEquals(Integer.toString(color.getGreen()), picker.textFieldG.getText());
    assertEquals(Integer.toString(color.getBlue()), picker.textFieldB.getText());
    // One pixel inside the swatch, masked because TYPE_INT_RGB reads back with alpha set.
    assertEquals(rgb, host.picture().getRGB(312 + 18, 26 + 18) & 0xffffff);
  }

  private static boolean click(RGBPicker picker, int x, int y) throws Exception
  {
    // A one-element array lets the lambda hand back mouseDown's result, since lambdas capture only
    // effectively final locals.
    boolean[] hit = new boolean[1];
    EventQueue.invokeAndWait(() -> hit[0] = picker.mouseDown(null, x, y));
    return hit[0];
  }

  @Test
  public void backgroundParameterSetsThePageColour() throws Exception
  {
    RGBPicker picker = new RGBPicker();
    AppletHost host = show(picker, Map.of("background", "#C0C0C0"));
    assertEquals(new Color(0xC0C0C0), picker.getBackground());
    // Before any click the picker shows white.
    assertShows(host, picker, 0xFFFFFF);
    host.close();

    picker = new RGBPicker();
    host = show(picker, Map.of("background", "C0C0C0"));
    // Without the leading '#' the parameter is ignored and no background is set.
    assertFalse(picker.isBackgroundSet());
    host.close();
  }

  @Test
  public void pickingInTheSquareShowsThatColour() throws Exception
  {
    RGBPicker picker = new RGBPicker();
    AppletHost host = show(picker, Map.of());
    assertTrue(click(picker, 10 + 200, 10 + 100));
    // pixels is 256 per row, so square point (200, 100) is index 100×256+200 = 25600.
    assertShows(host, picker, picker.pixels[100 * 256 + 200] & 0xffffff);
    // Just past the bottom-left corner: the slack clamps to the corner, black.
    assertTrue(click(picker, 10 - 2, 10 + 256 + 3));
    assertShows(host, picker, 0x000000);
    host.close();
  }

  @Test
  public void pickingAHueInTheStripRecoloursTheSquare() throws Exception
  {
    RGBPicker picker = new RGBPicker();
    AppletHost host = show(picker, Map.of());
    // Just past the top-right corner: the slack clamps to the corner, the hue itself.
    assertTrue(click(picker, 10 + 256 + 3, 10 - 2));
    assertShows(host, picker, 0xFF0000);
    // Row 84 of the strip, drawn 2 px below the margin, is green; the square's top-right follows it.
    assertTrue(click(picker, 10 + 270, 10 + 2 + 84));
    assertShows(host, picker, 0x00FF06);
    // The strip's bottom edge keeps the last row shown, red-magenta.
    assertTrue(click(picker, 10 + 270, 10 + 253));
    // Only red and green are pinned here, not blue.
    assertEquals(255, picker.viewColor.getRed());
    assertEquals(0, picker.viewColor.getGreen());
    host.close();
  }

  @Test
  public void aClickOutsideBothSelectorsChangesNothing() throws Exception
  {
    RGBPicker picker = new RGBPicker();
    AppletHost host = show(picker, Map.of());
    click(picker, 10 + 200, 10 + 100);
    int picked = picker.pixels[100 * 256 + 200] & 0xffffff;
    // The gap between the square and the strip.
    assertFalse(click(picker, 10 + 262, 10 + 100));
    // The hue stays at its initial red, so the square click did not move the strip.
    assertEquals(Color.red, picker.viewColor);
    assertShows(host, picker, picked);
    host.close();
  }
}
