/*
 * List of street names, opened either for a search result range or for the object streets. It
 * reports the chosen street's index to the canvas and then returns to it.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class StreetList extends List implements CommandListener
{
    MapCanvas canvas;
    /**
     * Start of the search range, or -1 to mark object list mode.
     */
    int      index;

    /**
     * Shows the names from index from up to till, exclusive.
     */
    StreetList(MapCanvas canvas, int from, int till)
    {
        super("Результат поиска", Choice.IMPLICIT);
        this.canvas = canvas;
        index = from;
        Street[] streets = canvas.main.streets;
        for (int i = from; i < till; i++) {
            append(streets[i].name, null);
        }
        setCommandListener(this);
        addCommand(MobileMap.BACK_CMD);
        addCommand(MobileMap.SELECT_CMD);
        Display.getDisplay(canvas.main).setCurrent(this);
    }

    StreetList(MapCanvas canvas)
    {
        super("Список объектов", Choice.IMPLICIT);
        this.canvas = canvas;
        index = -1;
        for (int i = 0; i < canvas.main.nObjects; i++) {
            append(canvas.main.streets[canvas.main.Objects[i]].name, null);
        }
        setCommandListener(this);
        addCommand(MobileMap.BACK_CMD);
        addCommand(MobileMap.SELECT_CMD);
        Display.getDisplay(canvas.main).setCurrent(this);
    }
    
    public void commandAction(Command c, Displayable d) 
    {
        if (this.getSelectedIndex() == -1) {
            // An empty list has no selection, so no street is chosen.
            index = -1;
        } else if (index == -1) {
            // Object mode maps the row through Objects to a street index.
            index = canvas.main.Objects[this.getSelectedIndex()];
        } else { 
            // Search mode adds the row to the range start, so a start of 5 and row 2 give street
            // 7.
            index += this.getSelectedIndex();
        }
        // Back, or an empty list, passes -1 to selectStreet, and every other command passes the
        // chosen street.
        canvas.selectStreet((c == MobileMap.BACK_CMD) ? -1 : index);
        Display.getDisplay(canvas.main).setCurrent(canvas);
    }
}
