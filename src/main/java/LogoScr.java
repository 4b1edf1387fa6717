/*
 * Shows a splash screen: a logo image centred on a white background, with two centred text lines
 * below it. The logo is scaled down when it is wider than the clip area. Fonts are chosen again on
 * every paint from two option flags on the shared MobileMap. The canvas registers itself as the
 * listener for the quit and show-map commands. Those commands either quit through MobileMap or
 * construct a MapCanvas.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoScr extends Canvas implements CommandListener
{
    MobileMap main;
    Font font;
    Font fontMed;
    
    final static int WHITE_COLOR = 0xFFFFFF;
    final static int BLACK_COLOR = 0;    
	
    LogoScr(MobileMap main)
    {
        this.main = main;
        setCommandListener(this);
        addCommand(MobileMap.SHOWMAP_CMD);
        addCommand(MobileMap.QUIT_CMD);
        // The constructor makes this canvas the current display, so creating the object is enough
        // to show it.
        Display.getDisplay(main).setCurrent(this);
    }

    protected void paint(Graphics g)
    {
        // A flag value of 1 selects the small size, and any other value selects the medium size.
        if(main.Option_ShowFont1 == 1)
        {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        }
        else
        {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        }
        
        if(main.Option_ShowFont2 == 1)
        {
            fontMed = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        }
        else
        {
            fontMed = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        }
        Image im;
        g.setColor(WHITE_COLOR);
        // Only the clip rectangle is cleared to white before drawing.
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        try
        {
            Image image = Image.createImage("/logo.png");
             if(image.getWidth() > g.getClipWidth())
             {
                 // The scaled width is the clip width minus 10, and the height keeps the aspect
                 // ratio. For example, a 200x100 image with a clip width of 130 becomes 120x60.
                 im= main.resizeImage(image, g.getClipWidth()-10, image.getHeight()*(g.getClipWidth()-10)/image.getWidth());
             }
             else
             {
                 im=image;
             }
       
            if(im != null)
            {
                g.drawImage(im, (g.getClipWidth()/2),(g.getClipHeight()/2), Graphics.HCENTER | Graphics.VCENTER);
            }
            else
            {
                g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
            }
            g.setColor(BLACK_COLOR);
            g.setFont(fontMed);
            // The bottom of this line sits two thirds of the image height below the screen centre,
            // which places it over the lower part of the logo.
            g.drawString("www.vector.example", g.getClipWidth()/2, (g.getClipHeight()/2)+((im.getHeight()*2)/3), Graphics.BOTTOM| Graphics.HCENTER);
            g.setFont(font);
            // This second line sits one plain-font height plus two thirds of a bold-font height
            // below the first line.
            g.drawString("Телефон:(0000) 555000", g.getClipWidth()/2, ((g.getClipHeight()/2)+((im.getHeight()*2)/3)+(font.getHeight()+((fontMed.getHeight()*2)/3))), Graphics.BOTTOM| Graphics.HCENTER);
        }
        catch(Exception x)
        {
        }
    }
    
    public void commandAction(Command c, Displayable d)
    { 
        // Commands are matched by identity against the shared MobileMap command objects.
        if (c == MobileMap.QUIT_CMD) 
        { 
            main.quit();
        }
        else if (c == MobileMap.SHOWMAP_CMD)
        {
            new MapCanvas(main);
        }
   }
}
