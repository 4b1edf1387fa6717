/*
 * Text box that takes a street prefix, finds the matching names in the loaded street list and
 * opens them in a StreetList. An empty prefix, or any other command, returns to the canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class SearchBox extends TextBox implements CommandListener 
{
    MapCanvas      canvas;
    
    static final int MAX_ALTERNATIVES = 10;

    SearchBox(MapCanvas canvas)
    {
        // Any text, up to 256 characters.
        super("Префикс улицы", "", 256, TextField.ANY);
        this.canvas = canvas;
        setCommandListener(this);
        addCommand(MobileMap.SEARCH_CMD);
        addCommand(MobileMap.BACK_CMD);
        Display.getDisplay(canvas.main).setCurrent(this);
    }
    
    public void commandAction(Command c, Displayable d) 
    {
        if (c == MobileMap.SEARCH_CMD) {
			String prefix = getString();
			
			if(prefix.equals(""))
			{
				Display.getDisplay(canvas.main).setCurrent(canvas);
			}else{
				
				// Lowercased to match the street names, which are lowercased when loaded.
				prefix = canvas.main.toLowerCaseRUS(prefix);
				
				int index = canvas.main.findStreet(prefix);
	            Street[] streets = canvas.main.streets;
	            boolean matched = false;
	            int i;
	            // Scans from the lower bound until the first miss after a match. With no match
	            // yet, it stops after 10 entries: starting from index 5, the list shows 5 to 14.
	            for (i = index; i < streets.length; i++) {
	                if (streets[i].name.startsWith(prefix)) {
	                    matched = true;
	                } else if (matched || i - index >= MAX_ALTERNATIVES) {
	                    break;
	                }
	            }
	            new StreetList(canvas, index, i);
			}
        } else {
            Display.getDisplay(canvas.main).setCurrent(canvas);
        }
    }
}
