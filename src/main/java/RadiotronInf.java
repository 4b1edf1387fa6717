/*
 * Information form that shows a logo image followed by fixed contact and service text; any command
 * returns to the map canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

public class RadiotronInf extends Form implements CommandListener {
    MapCanvas canvas;
    
	static final int WHITE_COLOR = 0xffffff;

	RadiotronInf(MapCanvas canvas)
	{
		super("ПЕЧАТНИК");
        this.canvas = canvas;

        try{
			
			Image image = Image.createImage("/logo.png");
			
			Image im;
			// Scales the logo only when it is wider than the canvas minus 50 pixels, keeping the
			// aspect ratio: a 200 by 100 logo on a 176-pixel canvas becomes 126 by 63. Math.max
			// keeps the height at least 1.
			if( image.getWidth() > this.canvas.getWidth() - 50 )
			{
				// scale down to fit the screen, keeping the aspect ratio
				im = canvas.main.resizeImage(image, this.canvas.getWidth() - 50,
                        Math.max(1, image.getHeight() * (this.canvas.getWidth() - 50) / image.getWidth()));
			}else
				im = image;
			
			 if (im != null) {
				 // The logo is drawn over a white-filled image of the same size, so its
				 // transparent areas show white.
				 Image tmp = Image.createImage(im.getWidth(), im.getHeight());
				 Graphics gi = tmp.getGraphics();
				 gi.setColor(WHITE_COLOR); //white color
				 gi.fillRect(0,0,im.getWidth() - 1 ,im.getHeight() - 1 );
				 gi.drawImage(im, 0, 0, Graphics.LEFT | Graphics.TOP);
				 ImageItem imageItem = new ImageItem("", tmp, ImageItem.LAYOUT_CENTER, "Image not found");
		         append(imageItem);
			 }
			// These appends share the try with the image load, so a failing load skips the text as
			// well.
			append("www.pechatnik.example\n");
			append("телефон: +7-0000-000001\n");
			append("факс +7-0000-000002\n");
			append("этикетки, коробки, папки, бланки, нумерация, визитки, буклеты, листовки, плакаты, вырубка, тиснение фольгой, парафинация, офсетная печать, УФ-лакировка, флексопечать");
		}catch(Exception x){
		}
		
		addCommand(MobileMap.BACK_CMD);
		setCommandListener(this);
		
		Display.getDisplay(canvas.main).setCurrent(this);
	}

	public void commandAction(Command c, Displayable d) 
    {
		Display.getDisplay(canvas.main).setCurrent(canvas);
	}
	
}
