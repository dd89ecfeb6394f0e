/*
 * Runs an applet the way a browser page would, so tests can drive it and inspect what it draws.
 * One dynamic proxy serves as both the AppletStub and the AppletContext, and getAppletContext
 * hands back that same proxy. Status lines and documents the applet asks for therefore land in
 * fields the tests read. The constructor builds the frame and runs init then start on the event
 * thread. picture() repaints on demand, and close() destroys the applet and frees the frame.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * The host's part, written for the tests: like IcedTea-Web, it shows the applet in a Frame and calls
 * init() and start() in the same task on the event thread, with an AppletStub and AppletContext that
 * keep the last status line and the last document the applet asked to show.
 */
class AppletHost
{
  final Applet applet;
  final Frame frame = new Frame();
  /**
   * Last showStatus argument; null until the applet first calls it.
   */
  String status;
  /**
   * URL and target joined by one space, for example "u _top".
   */
  String shown;

  AppletHost(Applet applet, int width, int height, Map<String, String> params) throws Exception
  {
    this.applet = applet;
    Object stub = Proxy.newProxyInstance(AppletHost.class.getClassLoader(),
        new Class<?>[] { AppletStub.class, AppletContext.class }, (proxy, method, args) ->
        {
          switch (method.getName())
          {
            case "getParameter": return params.get(args[0]);
            case "getAppletContext": return proxy;
            case "isActive": return true;
            case "showStatus": status = (String) args[0]; return null;
            case "showDocument": shown = args[0] + " " + args[1]; return null;
            // Every other stub or context method answers null.
            default: return null;
          }
        });
    EventQueue.invokeAndWait(() ->
    {
      // A null layout keeps the bounds set below; a layout manager would resize the applet.
      frame.setLayout(null);
      // For the display tests' 301×23 applet this gives a 341×63 frame.
      frame.setSize(width + 40, height + 40);
      applet.setBounds(0, 0, width, height);
      // The stub must be set before init() so getParameter works during init.
      applet.setStub((AppletStub) stub);
      frame.add(applet);
      frame.setVisible(true);
      applet.init();
      applet.start();
    });
  }

  /** What the applet shows: paint into an image of its size, on the event thread. */
  BufferedImage picture() throws Exception
  {
    // Sized from the applet's bounds at call time; TYPE_INT_RGB reads back with an opaque alpha
    // byte, which callers mask off.
    BufferedImage image = new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB);
    EventQueue.invokeAndWait(() -> applet.paint(image.getGraphics()));
    return image;
  }

  /** Closes the page; the caller stops the applet first. */
  void close() throws Exception
  {
    EventQueue.invokeAndWait(() ->
    {
      applet.destroy();
      frame.dispose();
    });
  }
}
