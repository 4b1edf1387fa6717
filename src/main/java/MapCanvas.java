/*
 * Draws the map and handles its keys and commands. The view state (centre, zoom, selected street,
 * name toggle) lives in fields that keyPressed, selectStreet and reset change, and each then calls
 * repaint so paint redraws from that state. paint asks cell which grid cells lie under the screen,
 * draws the segments of those cells whose level the zoom allows, and turns points into pixels with
 * screenX and screenY. The search, objects and reset commands go through keyPressed, so a soft key
 * and its number key behave the same.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The map screen. The view is a centre in map coordinates and a zoom step: at step 0 the whole
 * square 0..65535 fits the shorter side of the screen, and each step doubles the scale.
 */
public class MapCanvas extends Canvas implements CommandListener
{
    MobileMap main;
    Font streetFont;
    Font objectFont;

    final static int WHITE_COLOR = 0xFFFFFF;
    final static int STREET_COLOR = 0;
    final static int OBJECT_COLOR = 0x0000FF;
    final static int SELECTED_COLOR = 0xFF0000;
    /**
     * Highest zoom step, which keyPressed and selectStreet never go past; at this step 1024 map
     * units span the shorter side of the screen.
     */
    final static int MAX_ZOOM = 6;

    /**
     * Centre in map units. Panning may move it outside 0..65535; paint copes because cell clamps
     * its indexes.
     */
    int centerX;
    int centerY;
    int zoom;
    boolean showNames = true;
    /**
     * Index into main.streets of the highlighted street, or -1 for none.
     */
    int selected = -1;

    MapCanvas(MobileMap main)
    {
        this.main = main;
        setCommandListener(this);
        addCommand(MobileMap.SEARCH_CMD);
        addCommand(MobileMap.OBJECTS_CMD);
        addCommand(MobileMap.RESET_CMD);
        addCommand(MobileMap.RADIOTRON_CMD);
        addCommand(MobileMap.RADIOTRON_INF_CMD);
        addCommand(MobileMap.OPTIONS_CMD);
        addCommand(MobileMap.HELP_CMD);
        addCommand(MobileMap.ABOUT_CMD);
        addCommand(MobileMap.QUIT_CMD);
        // The view must be set before setCurrent can trigger the first paint.
        reset();
        Display.getDisplay(main).setCurrent(this);
    }

    void reset()
    {
        centerX = 1 << 15;
        centerY = 1 << 15;
        zoom = 0;
    }

    int screenX(int x)
    {
        // Turns map units into pixels: the offset from the centre is scaled so that 65536 units
        // fill the shorter side at zoom 0, and twice as much per step. For a 240x320 screen at
        // zoom 0 with centreX 32768, x = 49152 gives 16384*240 >> 16 = 60, so pixel 120+60 = 180.
        // The mask reads the stored short as 0..65535.
        return getWidth()/2 + (((x & 0xFFFF) - centerX) * Math.min(getWidth(), getHeight()) >> (16 - zoom));
    }

    int screenY(int y)
    {
        return getHeight()/2 + (((y & 0xFFFF) - centerY) * Math.min(getWidth(), getHeight()) >> (16 - zoom));
    }

    /**
     * The cell index of a map coordinate, kept within the grid.
     */
    static int cell(int v)
    {
        // The shift keeps the top CELL_BITS bits of a 16-bit coordinate. The clamp turns view
        // edges that fall below 0 or past 65535 into the first or last cell.
        return Math.max(0, Math.min(MobileMap.N_CELLS - 1, v >> (16 - MobileMap.CELL_BITS)));
    }

    protected void paint(Graphics g)
    {
        // The fonts follow the options on every repaint, as on the splash screen.
        streetFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, main.Option_ShowFont1 == 1 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM);
        objectFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, main.Option_ShowFont2 == 1 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM);
        int w = getWidth();
        int h = getHeight();
        g.setColor(WHITE_COLOR);
        g.fillRect(0, 0, w, h);

        int size = Math.min(w, h);
        // Half the screen plus one pixel, turned back into map units, so the cell loops reach
        // every point that can land on screen. For a 240x320 screen at zoom 0 this is
        // (121<<16)/240 = 33041 across and (161<<16)/240 = 43963 down.
        int halfW = ((w/2 + 1) << (16 - zoom)) / size;
        int halfH = ((h/2 + 1) << (16 - zoom)) / size;
        // A segment can be listed in several cells and so be drawn more than once; this per-street
        // flag keeps each name from repeating.
        boolean[] named = new boolean[main.streets.length];
        for (int cx = cell(centerX - halfW); cx <= cell(centerX + halfW); cx++) {
            for (int cy = cell(centerY - halfH); cy <= cell(centerY + halfH); cy++) {
                Segment[] cellSegments = main.cells[cx][cy];
                for (int i = 0; i < cellSegments.length; i++) {
                    Segment s = cellSegments[i];
                    // Segments with a level above the current zoom hold detail that shows only
                    // after zooming in.
                    if (s.level > zoom) {
                        continue;
                    }
                    Street street = main.streets[s.streetIndex];
                    // Line types 7 and 9 are objects: they are drawn blue, get a 5x5 mark at their
                    // first point and take the bold font.
                    boolean object = street.TypeLine == 7 || street.TypeLine == 9;
                    // The selected colour wins over the object and street colours.
                    g.setColor(s.streetIndex == selected ? SELECTED_COLOR : object ? OBJECT_COLOR : STREET_COLOR);
                    int px = screenX(s.x[0]);
                    int py = screenY(s.y[0]);
                    if (object) {
                        g.fillRect(px - 2, py - 2, 5, 5);
                    }
                    for (int k = 1; k < s.x.length; k++) {
                        g.drawLine(screenX(s.x[k-1]), screenY(s.y[k-1]), screenX(s.x[k]), screenY(s.y[k]));
                    }
                    // A name stands once, at the first point of its street that is on the screen.
                    if (showNames && !named[s.streetIndex] && px >= 0 && px < w && py >= 0 && py < h) {
                        named[s.streetIndex] = true;
                        g.setFont(object ? objectFont : streetFont);
                        g.drawString(street.name, px + 3, py, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
        }
    }

    protected void keyPressed(int keyCode)
    {
        // A pan step is a quarter of the shorter side of the screen.
        int step = 1 << (14 - zoom);
        switch (keyCode)
        {
        case KEY_NUM1: if (zoom > 0) zoom--; break;
        // Zoom stays within 0..MAX_ZOOM. A press at either end changes nothing but still repaints.
        case KEY_NUM3: if (zoom < MAX_ZOOM) zoom++; break;
        case KEY_NUM2: centerY -= step; break;
        case KEY_NUM8: centerY += step; break;
        case KEY_NUM4: centerX -= step; break;
        case KEY_NUM6: centerX += step; break;
        case KEY_NUM5: new SearchBox(this); break;
        case KEY_NUM7: new StreetList(this); break;
        case KEY_NUM9: showNames = !showNames; break;
        case KEY_NUM0: reset(); break;
        // Other keys leave the view as it is and skip the repaint.
        default: return;
        }
        repaint();
    }

    /**
     * Selects a street and fits the view to it; -1 selects none.
     */
    void selectStreet(int index)
    {
        selected = index;
        if (index >= 0)
        {
            Segment[] segments = main.streets[index].segments;
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxY = Integer.MIN_VALUE;
            // Tracks the lowest segment level, which sets the floor for the zoom below.
            int level = MAX_ZOOM;
            for (int j = 0; j < segments.length; j++) {
                Segment s = segments[j];
                level = Math.min(level, s.level);
                for (int k = 0; k < s.x.length; k++) {
                    minX = Math.min(minX, s.x[k] & 0xFFFF);
                    maxX = Math.max(maxX, s.x[k] & 0xFFFF);
                    minY = Math.min(minY, s.y[k] & 0xFFFF);
                    maxY = Math.max(maxY, s.y[k] & 0xFFFF);
                }
            }
            centerX = (minX + maxX) / 2;
            centerY = (minY + maxY) / 2;
            int size = Math.min(getWidth(), getHeight());
            // Starts at the closest step and zooms out until the box fits both width and height.
            // Example: a box 4000 units wide on a 240x320 screen spans 4000*240>>10 = 937 pixels
            // at zoom 6, 468 at 5 and 234 at 4, where it fits the width. A single point has an
            // empty box, so the zoom stays at MAX_ZOOM.
            zoom = MAX_ZOOM;
            // Zoom never drops below the lowest segment level, so that segment still passes
            // paint's level test.
            while (zoom > level && (((maxX - minX) * size >> (16 - zoom)) > getWidth() || ((maxY - minY) * size >> (16 - zoom)) > getHeight()))
            {
                zoom--;
            }
        }
        repaint();
    }

    void showText(String title, String text)
    {
        Alert alert = new Alert(title, text, null, null);
        // FOREVER keeps the text up until the user dismisses it; the second setCurrent argument
        // brings this canvas back after that.
        alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(main).setCurrent(alert, this);
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c == MobileMap.QUIT_CMD)
        {
            main.quit();
        }
        else if (c == MobileMap.SEARCH_CMD)
        {
            // Going through keyPressed gives the command the same effect as key 5, repaint
            // included.
            keyPressed(KEY_NUM5);
        }
        else if (c == MobileMap.OBJECTS_CMD)
        {
            keyPressed(KEY_NUM7);
        }
        else if (c == MobileMap.RESET_CMD)
        {
            keyPressed(KEY_NUM0);
        }
        else if (c == MobileMap.RADIOTRON_CMD)
        {
            // Selects the main object by its index in streets and fits the view to it.
            selectStreet(main.mainObject);
        }
        else if (c == MobileMap.RADIOTRON_INF_CMD)
        {
            new RadiotronInf(this);
        }
        else if (c == MobileMap.OPTIONS_CMD)
        {
            new OptionsList(this);
        }
        else if (c == MobileMap.HELP_CMD)
        {
            showText(Locale.HELP, Locale.HELP_TEXT);
        }
        else if (c == MobileMap.ABOUT_CMD)
        {
            showText(Locale.ABOUT, Locale.ABOUT_TEXT);
        }
    }
}
