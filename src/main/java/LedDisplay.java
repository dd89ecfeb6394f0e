/*
 * Scrolls a line of text across a dot-matrix display that is drawn into an off-screen image. init
 * reads the text parameter and fills the buffer with a grid of unlit orange dots. start launches a
 * thread whose run loop shifts the buffer two pixels left each frame, paints one new dot column at
 * the right edge and copies the buffer to the screen. Glyph column bytes come from the glyphs
 * table through conv, and update and paint only redraw the shared buffer. The mouse handlers set
 * the status line and open a page on click.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

public class LedDisplay extends Applet implements Runnable
{
  /**
   * Indexed by conv: letters first, then digits, and the last three rows are fixed for '.', space
   * and any other character, so new glyphs must go before those three or conv's offsets from the
   * end will point at the wrong rows.
   */
  public static final byte glyphs[][] = {
    // 'A'
    {
        0x7e,
        0x09,
        0x09,
        0x09,
        0x7e,
    },
    // 'B'
    {
        0x41,
        0x7f,
        0x49,
        0x49,
        0x36,
    },
    // 'C'
    {
        0x3e,
        0x41,
        0x41,
        0x41,
        0x22,
    },
    // 'D'
    {
        0x41,
        0x7f,
        0x41,
        0x41,
        0x3e,
    },
    // 'E'
    {
        0x7f,
        0x49,
        0x49,
        0x41,
        0x41,
    },
    // 'F'
    {
        0x7f,
        0x09,
        0x09,
        0x01,
        0x01,
        0x01,
    },
    // 'G'
    {
        0x3e,
        0x41,
        0x41,
        0x49,
        0x3a,
    },
    // 'H'
    {
        0x7f,
        0x08,
        0x08,
        0x08,
        0x7f,
    },
    // 'I'
    {
        0x00,
        0x41,
        0x7f,
        0x41,
        0x00,
    },
    // 'J'
    {
        0x20,
        0x40,
        0x41,
        0x3f,
        0x01,
    },
    // 'K'
    {
        0x7f,
        0x08,
        0x14,
        0x22,
        0x41,
    },
    // 'L'
    {
        0x7f,
        0x40,
        0x40,
        0x40,
        0x40,
    },
    // 'M'
    {
        0x7f,
        0x02,
        0x0c,
        0x02,
        0x7f,
    },
    // 'N'
    {
        0x7f,
        0x04,
        0x08,
        0x10,
        0x7f,
    },
    // 'O'
    {
        0x3e,
        0x41,
        0x41,
        0x41,
        0x3e,
    },
    // 'P'
    {
        0x7f,
        0x09,
        0x09,
        0x09,
        0x06,
    },
    // 'Q'
    {
        0x3e,
        0x41,
        0x51,
        0x21,
        0x5e,
    },
    // 'R'
    {
        0x7f,
        0x09,
        0x19,
        0x29,
        0x46,
    },
    // 'S'
    {
        0x26,
        0x49,
        0x49,
        0x49,
        0x32,
    },
    // 'T'
    {
        0x01,
        0x01,
        0x7f,
        0x01,
        0x01,
    },
    // 'U'
    {
        0x3f,
        0x40,
        0x40,
        0x40,
        0x3f,
    },
    // 'V'
    {
        0x07,
        0x18,
        0x60,
        0x18,
        0x07,
    },
    // 'W'
    {
        0x7f,
        0x20,
        0x18,
        0x20,
        0x7f,
    },
    // 'X'
    {
        0x63,
        0x14,
        0x08,
        0x14,
        0x63,
    },
    // 'Y'
    {
        0x07,
        0x08,
        0x78,
        0x08,
        0x07,
    },
    // 'Z'
    {
        0x61,
        0x51,
        0x49,
        0x45,
        0x43,
    },
    // '0'
    {
        0x3e,
        0x51,
        0x49,
        0x45,
        0x3e,
    },
    // '1'
    {
        0x00,
        0x42,
        0x7f,
        0x40,
        0x00,
    },
    // '2'
    {
        0x62,
        0x51,
        0x51,
        0x49,
        0x46,
    },
    // '3'
    {
        0x22,
        0x41,
        0x49,
        0x49,
        0x36,
    },
    // '4'
    {
        0x18,
        0x14,
        0x12,
        0x7f,
        0x10,
    },
    // '5'
    {
        0x27,
        0x45,
        0x45,
        0x45,
        0x39,
    },
    // '6'
    {
        0x3c,
        0x4a,
        0x49,
        0x49,
        0x31,
    },
    // '7'
    {
        0x01,
        0x71,
        0x09,
        0x05,
        0x03,
    },
    // '8'
    {
        0x36,
        0x49,
        0x49,
        0x49,
        0x36,
    },
    // '9'
    {
        0x46,
        0x49,
        0x49,
        0x29,
        0x1e,
    },
    // '.'
    {
        0x00,
        0x60,
        0x60,
        0x00,
        0x00,
    },
    // ' '
    {
        0,
        0,
        0,
        0,
        0,
    },
    // any other character
    {
        0,
        0x08,
        0x08,
        0x08,
        0,
    },
  };

  private int width;
  private int height;
  /**
   * Unlit dot color; yellow marks a lit dot.
   */
  private static final Color orange = new Color(255, 128, 0);
  private static final Color yellow = new Color(255, 255, 128);
  /**
   * Null while stopped, which start checks so it never launches a second animation thread.
   */
  private Thread thread;
  /**
   * conv maps only upper-case letters, digits, space and '.', so lower-case and other characters
   * show as the fallback glyph.
   */
  private String text;

  /**
   * Holds the whole display; run shifts and draws into it and update copies it out, so the screen
   * is never drawn on directly.
   */
  private Image buffer;

  public void init()
  {
    width = size().width;
    height = size().height;
    text = getParameter("text");

    buffer = createImage(width, height);
    Graphics buffer_graphics = buffer.getGraphics();

    buffer_graphics.setColor(Color.black);
    buffer_graphics.fillRect(0, 0, width, height);
    // Lights one orange dot at x=1 on every odd y, giving a 2-pixel-wide column of dots.
    for (int j = 0; j < height; j += 2)
    {
      buffer_graphics.setColor(orange);
      buffer_graphics.drawLine(1, j + 1, 1, j + 1);
    }
    // Doubles the tiled area each pass: j=2 copies columns 0..1 to 2..3, j=4 copies 0..3 to 4..7,
    // j=8 copies 0..7 to 8..15, so the 2-pixel pattern covers the width in about log2(width)
    // copies.
    for (int j = 2; j < width; j *= 2)
      buffer_graphics.copyArea(0, 0, j, height, j, 0);

    buffer_graphics.dispose();
  }

  public void start()
  {
    if (thread == null)
    {
      thread = new Thread(this);
      thread.start();
    }
  }

  public void stop()
  {
    // Clearing the field lets a later start create a fresh thread.
    thread.stop();
    thread = null;
  }

  public void run()
  {
    for (;;)
    {
      // column = 4 makes the first frame a spacer that loads the first glyph. The spacer sets column
      // to -1, and the next five frames draw columns 0..4. Each character therefore takes 6 frames,
      // matching total.
      int glyph = 0, next = 0, column = 4;
      // Six frames per character; when the count runs out, the outer loop resets glyph, next and
      // column and scrolls the text again from the start.
      for (int total = 6 * text.length(); total > 0; total--)
      {
        // Frame start time, used below to pad each frame to 50 ms.
        long time = System.currentTimeMillis();

        Graphics buffer_graphics = buffer.getGraphics();

        // Shifts everything two pixels left, so the strip at the right edge is free for the new
        // column.
        buffer_graphics.copyArea(0, 0, width, height, -2, 0);

        // Spacer frame: draws an all-unlit column between characters and loads the next glyph, or
        // the space glyph once the text is used up.
        if (column++ >= 4)
        {
          for (int row = 0; row < 7; row++)
          {
            buffer_graphics.setColor(orange);
            // Rows sit 2 pixels apart from y=5, so the seven dots span y=5 to y=17.
            buffer_graphics.drawLine(width-2, row*2+5, width-2, row*2+5);
          }
          column = -1;
          if (next < text.length())
            glyph = conv(text.charAt(next++));
          else
            glyph = glyphs.length - 2;
        }
        else
        {
          for (int row = 0; row < 7; row++)
          {
            // Bit n of the column byte lights row n. For example, 0x41 lights rows 0 and 6.
            buffer_graphics.setColor((glyphs[glyph][column]&(1<<row)) != 0 ? yellow: orange);
            buffer_graphics.drawLine(width-2, row*2+5, width-2, row*2+5);
          }
        }

        buffer_graphics.dispose();
        // The frame is composed off-screen and copied in a single drawImage, so a half-drawn
        // column is never seen.
        Graphics graphics = getGraphics();
        graphics.drawImage(buffer, 0, 0, this);
        graphics.dispose();

        // time becomes 50 ms minus what this frame took: a 12 ms frame sleeps 38 ms, and a frame
        // over 50 ms skips the sleep, so the display runs at most about 20 frames a second.
        if ((time = 50 - System.currentTimeMillis() + time) > 0)
          try
          {
            // An interruption only ends the wait early; the loop carries on.
            Thread.sleep(time);
          }
          catch (Exception ex)
          {
          }
      }
    }
  }

  /**
   * Overrides the default update, which clears the component before painting, so each repaint
   * copies the buffer without flicker.
   */
  public void update(Graphics g)
  {
    g.drawImage(buffer, 0, 0, this);
  }

  public void paint(Graphics g)
  {
    // System repaints reuse the same buffer, so an exposed applet shows the current frame.
    update(g);
  }

  public boolean mouseEnter(Event evt, int x, int y)
  {
    // Shown while the pointer is over the applet; mouseExit clears it.
    showStatus(getAppletInfo() + " - Click for ACMEWARE Freeware.");
    return true;
  }

  public boolean mouseExit(Event evt, int x, int y)
  {
    showStatus("");
    return true;
  }

  public boolean mouseDown(Event evt, int x, int y)
  {
    // Opens a fixed page in the top-level frame; any failure from the URL or the applet context is
    // ignored.
    try { getAppletContext().showDocument(new URL("http://www.acmeware.example/"), "_top"); } catch (Exception ex) { }
    return true;
  }

  public String getAppletInfo()
  {
    return "LedDisplay 1.0 (c) 1997 J.Smith - acmeware@mail.example";
  }

  /**
   * Maps 'A'..'Z' to 0..25 and '0'..'9' to 26..35, so 'C' gives 2 and '7' gives 33; space, '.' and
   * everything else use the last three rows, counted from the end of glyphs.
   */
  int conv(char c)
  {
    if (c >= 'A' && c <= 'Z')
      return c - 'A';
    else if (c >= '0' && c <= '9')
      return c - '0' + 26;
    else
    switch (c)
    {
      case ' ': return glyphs.length - 2;
      case '.': return glyphs.length - 3;
      default: return glyphs.length - 1;
    }
  }
}
