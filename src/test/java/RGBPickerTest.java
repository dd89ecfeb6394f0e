import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.util.Map;
import org.junit.Test;

public class RGBPickerTest
{
  /** Shows the picker and waits for its first paint, which fills the fields. */
  private static AppletHost show(RGBPicker picker, Map<String, String> params) throws Exception
  {
    AppletHost host = new AppletHost(picker, 544, 290, params);
    for (int i = 0; i < 100 && picker.textFieldRGB.getText().isEmpty(); i++)
      Thread.sleep(50);
    return host;
  }

  /** The triplet, the R, G, B fields and the swatch all show this colour. */
  private static void assertShows(AppletHost host, RGBPicker picker, int rgb) throws Exception
  {
    Color color = new Color(rgb);
    assertEquals(String.format("#%06X", rgb), picker.textFieldRGB.getText());
    assertEquals(Integer.toString(color.getRed()), picker.textFieldR.getText());
    assertEquals(Integer.toString(color.getGreen()), picker.textFieldG.getText());
    assertEquals(Integer.toString(color.getBlue()), picker.textFieldB.getText());
    assertEquals(rgb, host.picture().getRGB(312 + 18, 26 + 18) & 0xffffff);
  }

  @Test
  public void backgroundParameterSetsThePageColour() throws Exception
  {
    RGBPicker picker = new RGBPicker();
    AppletHost host = show(picker, Map.of("background", "#C0C0C0"));
    assertEquals(new Color(0xC0C0C0), picker.getBackground());
    assertShows(host, picker, 0xFFFFFF);
    host.close();

    picker = new RGBPicker();
    host = show(picker, Map.of("background", "C0C0C0"));
    assertFalse(picker.isBackgroundSet());
    host.close();
  }
}
