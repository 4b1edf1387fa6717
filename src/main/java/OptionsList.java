/*
 * Settings menu with one entry that opens the font form; other commands return to the map canvas.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class OptionsList extends List implements CommandListener
{
	MapCanvas canvas;
    int      index;

	OptionsList(MapCanvas canvas)
	{
		super("Настройки", Choice.IMPLICIT);
		this.canvas = canvas;
		
	    append("Настроить шрифт", null);
		
		setCommandListener(this);
		addCommand(MobileMap.BACK_CMD);
        addCommand(MobileMap.SELECT_CMD);
		
		Display.getDisplay(canvas.main).setCurrent(this);
	}
	
    public void commandAction(Command c, Displayable d) 
    {
        // Only SELECT_CMD opens a form; every other command, Back included, returns to the canvas.
        if (c == MobileMap.SELECT_CMD) {
            int i = this.getSelectedIndex();
            
            switch(i)
            {
            case 0: // Шрифт
                // Option number 1 is the one for which OptionDisplay builds font controls.
                new OptionDisplay(this, 1, "Настройка шрифтов");
                break;

            default:
            	break;
            }
        }else{
        	Display.getDisplay(canvas.main).setCurrent(canvas);
        }
	}

}
