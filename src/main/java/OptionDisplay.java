/*
 * Form that edits the two font settings and stores them through MobileMap.SaveOptions. Only option
 * number 1 builds controls, and every command returns to the options list.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class OptionDisplay extends Form implements CommandListener
{
	OptionsList oplist;
	MobileMap main;
	int num_option;
	
	ChoiceGroup fonts1;
	ChoiceGroup fonts2;
	ChoiceGroup ShowNames;
	
    String[] fonts_elements  = new String[]{"Мелкий", "Средний"};
	
    String[] Names  = new String[]{"Показывать назв. парков", "Показывать назв. улиц", "Показывать назв. площадей", 
    								"Показывать назв. объектов", "Показывать назв. метро"};

	OptionDisplay(OptionsList opt, int num_option, String name_option)
	{
		super(name_option);
		
		oplist = opt;
		main = opt.canvas.main;
		
		this.num_option = num_option;

		if(num_option == 1) {
			fonts1 = new ChoiceGroup("Шрифт улиц", Choice.EXCLUSIVE, fonts_elements, null);
			// A stored 1 selects the first choice and any other value selects the second, which
			// inverts the index-plus-one mapping used on save.
			if(main.Option_ShowFont1 == 1) fonts1.setSelectedIndex(0, true);
			else fonts1.setSelectedIndex(1, true);
			
	        append(fonts1);
			
			fonts2 = new ChoiceGroup("Шрифт объектов", Choice.EXCLUSIVE, fonts_elements, null);
			if(main.Option_ShowFont2 == 1) fonts2.setSelectedIndex(0, true);
			else fonts2.setSelectedIndex(1, true);
	        append(fonts2);
		}
		
		setCommandListener(this);
		addCommand(MobileMap.BACK_CMD);
		addCommand(MobileMap.SAVE_CMD);
		
		// The form shows itself at once, so constructing it is enough to open it.
		Display.getDisplay(oplist.canvas.main).setCurrent(this);
		
	}

	public void commandAction(Command c, Displayable d) 
    {
		if (c == MobileMap.SAVE_CMD) {
        	if(num_option == 1)
        	{
        		// Choice index 0 or 1 becomes stored value 1 or 2.
        		int indx = fonts1.getSelectedIndex() + 1;
        		main.Option_ShowFont1 = (byte)indx;
        		indx = fonts2.getSelectedIndex() + 1;
        		main.Option_ShowFont2 = (byte)indx;
        		
        		main.SaveOptions();
        	}
		}


		// This runs for Back as well as Save, so Back leaves the form without saving the choices.
		Display.getDisplay(oplist.canvas.main).setCurrent(oplist);
	}

    
}
