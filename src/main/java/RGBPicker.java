/*
 * Shows a color picker made of a tall hue strip built once by MakeImage2 and a 256x256 square from
 * MakeImage1 that runs from white at the top-left and the chosen hue at the top-right down to
 * black at the bottom. mouseDown turns a click on the strip into viewColor and rebuilds the
 * square, or a click on the square into the selection point. DrawBackground repaints both images
 * and their surroundings, and DrawSelector draws the marks, reads the picked pixel back from
 * pixels and fills the swatch and the read-only text fields. The controls are placed at absolute
 * coordinates in init.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.image.MemoryImageSource;

public class RGBPicker extends Applet
{
	// Margins
	static final int marginX = 10,marginY = 10;
	// Images of the color selectors
	Image rgbImage1,rgbImage2;
	// Pixel arrays to draw the selectors
	int pixels[] = new int[65536];
	/**
	 * Hue strip at 10 pixels per row; the image uses only the first 2520 entries (252 rows).
	 */
	int pixels2[] = new int[2560];
	// Initial color
	Color viewColor = Color.red;
	// Selector coordinates
	int rgbXSelect1,rgbYSelect1;
	/**
	 * Strip mark offset from marginY, kept in 2..253 by mouseDown.
	 */
	int rgbYSelect2;
	// Control panels
	Panel panelRGB1;
	Panel panelRGB2;
	// hexadecimal R,G,B
	Label labelSolid;
	Label labelRGB;
	TextField textFieldRGB;
	// R,G,B
	Label labelR;
	Label labelG;
	Label labelB;
	TextField textFieldB;
	TextField textFieldR;
	TextField textFieldG;

	public void init()
	{
// Create images

		MakeImage1( );
		MakeImage2( );

// Hand-create controls
		setLayout(null);
		addNotify();
		// With a null layout, every control below is placed by absolute reshape calls in the
		// column to the right of the selectors, from x=312.
		resize(544,290);

// "Solid color:" label
		labelSolid = new Label("Solid color:");
		labelSolid.reshape(312,12,84,15);
		add(labelSolid);

// Hexadecimal RGB label
		labelRGB = new Label("RGB triplet:");
		labelRGB.reshape(312,80,84,24);
		add(labelRGB);

// textFieldRGB
		textFieldRGB = new TextField();
		textFieldRGB.reshape(312,110,108,20);
		textFieldRGB.setEditable(false);
		add(textFieldRGB);

// "R:" label
		labelR = new Label("R:");
		labelR.reshape(312,158,36,20);
		add(labelR);

// textFieldR
		textFieldR = new TextField();
		textFieldR.reshape(360,158,45,20);
		textFieldR.setEditable(false);
		add(textFieldR);

// "G:" label
		labelG = new Label("G:");
		labelG.reshape(312,182,40,20);
		add(labelG);

// textFieldG
		textFieldG = new TextField();
		textFieldG.reshape(360,182,45,20);
		textFieldG.setEditable(false);
		add(textFieldG);

// "B:" label
		labelB = new Label("B:");
		labelB.reshape(312,206,40,20);
		add(labelB);

// textFieldB
		textFieldB = new TextField();
		textFieldB.reshape(360,206,45,20);
		textFieldB.setEditable(false);
		add(textFieldB);

// Background
		String bg=getParameter("background");
		// Only values starting with '#' are parsed, as hex RGB; for example '#C0C0C0' becomes
		// Color(0xC0C0C0).
		if (bg != null)
			if (bg.charAt(0)=='#')
				setBackground(new Color( Integer.parseInt(bg.substring(1),16)) );
	}

	public boolean handleEvent(Event e)
	{
		return super.handleEvent(e);
	}

	public boolean mouseDown(Event evt,int x,int y)
	{
// Hit test
		Graphics g;

		// The hit box reaches a few pixels past the 256-pixel image so clicks on the border still
		// count; the offsets are then clamped to 0..255, so a click at x=8 selects column 0.
		if (x >= marginX-2 && y >= marginY-2 && x <= marginX+256+3 && y <= marginY+256+3)
		{
// First selector
			rgbXSelect1 = Math.max(0,Math.min(255,x-marginX));
			rgbYSelect1 = Math.max(0,Math.min(255,y-marginY));
			g=getGraphics( );
			DrawBackground(g);
			DrawSelector(g);
			}	else if (x >= marginX+265 && y >= marginY-2 && x <= marginX+276 && y <= marginY+253)
			{
// Second selector
				rgbYSelect2 = Math.max(2,Math.min(253,y-marginY));
				// Color(int) ignores the alpha byte. The strip image starts 2 px below marginY, so
				// the hue is the first pixel on its row rgbYSelect2-2.
				viewColor = new Color(pixels2[(rgbYSelect2-2)*10]);
				// The point on the square is kept, so after a hue change the swatch shows the same
				// position in the new gradient.
				MakeImage1();
				g=getGraphics( );
				DrawBackground(g);
				DrawSelector(g);
		}	else return false;
		// Reached only from the two handled branches; a click elsewhere returns false before any
		// Graphics is taken.
		g.dispose();
		return true;
	}

	public void paint(Graphics g)
	{
		DrawBackground(g);
		DrawSelector(g);
	}

// Background
	void DrawBackground(Graphics g)
	{
// Background
		g.setColor(getBackground());
		// These four strips form a 5-pixel ring around the square's outline, erasing the parts of
		// the selection ovals that stick out past the image when the point is near an edge.
		g.fillRect(marginX-5,marginY-5,266,5);
		g.fillRect(marginX-5,marginY-5,5,266);
		g.fillRect(marginX+257,marginY-5,5,266);
		g.fillRect(marginX-5,marginY+257,266,5);
		g.fillRect(marginX+267,marginY-5,10,5);

// Selectors

// First selector (large one)
		g.setColor(Color.black);
		// The outline sits one pixel outside the image, which is drawn at marginX+1, marginY+1;
		// redrawing the image also wipes the old marks inside it.
		g.drawRect(marginX,marginY,257,257);
		if (rgbImage1 != null) { g.drawImage(rgbImage1,marginX+1,marginY+1,this); }

// Second selector (small one)
		g.drawRect(marginX+266,marginY+1,11,253);
		if (rgbImage2 != null) { g.drawImage(rgbImage2,marginX+267,marginY+2,this); }
	}

// Selection marks
	void DrawSelector(Graphics g)
	{
// Draw the selection marks
		g.setColor(Color.white);
		// A white 11-pixel ring and a black 9-pixel ring around the selected pixel keep the mark
		// visible on both light and dark colors.
		g.drawOval(marginX+rgbXSelect1-5,marginY+rgbYSelect1-5,11,11);
		g.setColor(Color.black);
		g.drawOval(marginX+rgbXSelect1-4,marginY+rgbYSelect1-4,9,9);
		g.setColor(Color.black);
		g.fillRect(marginX+267,marginY+rgbYSelect2-1,10,2);

// Solid color sample
		int pickColor = pixels[(rgbYSelect1*256)+rgbXSelect1] & 0xffffff;
		Color selectedColor = new Color(pickColor);
		g.setColor(selectedColor);
		g.fillRect(312,26,36,36);

// Fill in text fields
		textFieldRGB.setText(new StringBuffer("#").append(Integer.toHexString(0x1000000 | pickColor).substring(1).toUpperCase()).toString());
		textFieldR.setText(Integer.toString(selectedColor.getRed()));
		textFieldG.setText(Integer.toString(selectedColor.getGreen()));
		textFieldB.setText(Integer.toString(selectedColor.getBlue()));
	}

	/**
	 * counter is a local copy, so the caller moves its own offset between calls. Each band steps
	 * the color before writing, so the first band is already one step past the start color, for
	 * example r=255, g=6, b=0 for the first ramp.
	 */
	void FillArray(int[] pixels,int counter,int r,int g,int b,int incR,int incG,int incB)
	{
// Writes 43 bands of 10 pixels, stepping the color each band
		for (int j = 0; j<256; j+=6)
		{
			r+=incR;
			g+=incG;
			b+=incB;
			for (int i = 0; i<10; i++) pixels[counter++] = 0xFF000000 | (r<<16) | (g<<8) | (b);
		}
	}

// Fill the large selector's image
	void MakeImage1()
	{
		int counter = 0;
		// Per-row step that fades the right-hand target from viewColor at the top toward black:
		// the target is about viewColor*(i+1)/256, so a red of 255 gives 255 at i=255 and 1 at
		// i=0.
		double incDestR = -viewColor.getRed()/256.0;
		double incDestG = -viewColor.getGreen()/256.0;
		double incDestB = -viewColor.getBlue()/256.0;
		// i is both the gray level of the row's left pixel and, counted down, the row index, so
		// the rows run from white at the top to black at the bottom.
		for (int i = 255; i>=0; i--)
		{
			int destR = Math.min(255,Math.max(0,(int) Math.round(viewColor.getRed()+(255-i)*incDestR)));
			int destG = Math.min(255,Math.max(0,(int) Math.round(viewColor.getGreen()+(255-i)*incDestG)));
			int destB = Math.min(255,Math.max(0,(int) Math.round(viewColor.getBlue()+(255-i)*incDestB)));
			// Each row ramps linearly from gray i toward its target in 256 steps; for pure red on
			// the top row, green falls from 255 at j=0 to floor(0.996)=0 at j=255.
			double incR = (destR-i)/256.0;
			double incG = (destG-i)/256.0;
			double incB = (destB-i)/256.0;

			for (int j = 0; j<256; j++)
			{
				int r = Math.min(255,Math.max(0,(int) Math.floor(i+j*incR)));
				int g = Math.min(255,Math.max(0,(int) Math.floor(i+j*incG)));
				int b = Math.min(255,Math.max(0,(int) Math.floor(i+j*incB)));
				pixels[counter++] = 0xff000000 | (r<<16) | (g<<8) | (b);
			}
		}
		// Row-major with a scan width of 256, matching the index (y*256)+x that DrawSelector uses.
		rgbImage1=createImage(new MemoryImageSource(256,256,pixels,0,256));
	}

// Fill the small selector's image
	void MakeImage2()
	{
// Six hue ramps, one after another
		int counter = 0;
		// Each call writes 430 entries while the offset moves by 420, so each ramp's first band
		// overwrites the last band of the one before; the start colors go red, yellow, green,
		// cyan, blue, magenta.
		FillArray(pixels2, counter, 255,0,0, 0,6,0);
		FillArray(pixels2, counter += 420,255,255,0, -6,0,0);
		FillArray(pixels2, counter += 420,0,255,0, 0,0,6);
		FillArray(pixels2, counter += 420,0,255,255, 0,-6,0);
		FillArray(pixels2, counter += 420,0,0,255, 6,0,0);
		FillArray(pixels2, counter += 420,255,0,255, 0,0,-6);
		// 10 pixels by 252 rows, so entries from index 2520 on are not part of the image.
		rgbImage2=createImage(new MemoryImageSource(10,252,pixels2,0,10));
	}
}
