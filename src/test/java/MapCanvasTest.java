/*
 * Drives the map screen in the emulator and checks what it draws. Each test either paints the
 * canvas into an offscreen image and reads pixel colours at known map points, or follows the
 * screens that keys and commands open. The canvas and its size are set up once for the class.
 * Before each test the canvas must be showing, and it is put back to the overall plan with nothing
 * selected. Pixel checks rely on the map data placing streets and objects at the coordinates used
 * in the asserts.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MapCanvasTest
{
    static MapCanvas map;
    static int w, h, size;

    @BeforeClass
    public static void openMap() throws Exception
    {
        // All tests share this one canvas and its state, so each test starts with a reset.
        map = Phone.openMap();
        w = map.getWidth();
        h = map.getHeight();
        size = Math.min(w, h);
    }

    @Before
    public void overallPlan() throws Exception
    {
        // Waits until the map shows again, since an earlier test may have left another screen on
        // top.
        Phone.current(MapCanvas.class);
        // Key 0 resets the centre and zoom. selectStreet(-1) clears the highlight, which reset
        // leaves alone.
        map.keyPressed(Canvas.KEY_NUM0);
        map.selectStreet(-1);
    }

    static int[] paint()
    {
        // paint is called directly on an offscreen image, so the pixels read back are exactly this
        // canvas's drawing at its own width and height.
        Image image = Image.createImage(w, h);
        map.paint(image.getGraphics());
        return Phone.pixels(image);
    }

    /** The colour at map point (x, y) of the overall plan. */
    static int at(int[] rgb, int x, int y)
    {
        // Uses the same transform as screenX and screenY at zoom 0 with centre 32768, so it is
        // exact only for the overall plan. After a pan of d units, reading point p shows map point
        // p + d. Example: with size 240, y = 49152 lands 60 rows below the middle.
        return rgb[(h/2 + ((y - 32768) * size >> 16)) * w + w/2 + ((x - 32768) * size >> 16)];
    }

    static int count(int[] rgb, int colour)
    {
        int n = 0;
        for (int i = 0; i < rgb.length; i++) {
            if (rgb[i] == colour) n++;
        }
        return n;
    }

    @Test
    public void showsStreets()
    {
        int[] rgb = paint();
        assertEquals(MapCanvas.STREET_COLOR, at(rgb, 32768, 49152));  // улица Книповича
        assertEquals(MapCanvas.WHITE_COLOR, at(rgb, 32768, 32768));
        assertEquals(MapCanvas.OBJECT_COLOR, at(rgb, 45000, 40000));  // Печатник
    }

    @Test
    public void zoomShowsLevelOneStreetAndStopsAtBothEnds()
    {
        int[] plan = paint();
        map.keyPressed(Canvas.KEY_NUM3);
        // One zoom step in at the centre must show a level-1 street that the overall plan hides.
        assertEquals(MapCanvas.STREET_COLOR, paint()[h/2 * w + w/2]);  // улица Шмидта, level 1
        map.keyPressed(Canvas.KEY_NUM1);
        // The second press comes at zoom 0 and must change nothing.
        map.keyPressed(Canvas.KEY_NUM1);
        assertArrayEquals(plan, paint());
        // The three extra presses beyond MAX_ZOOM must be ignored; otherwise MAX_ZOOM presses of
        // key 1 would not bring back the overall plan.
        for (int i = 0; i < MapCanvas.MAX_ZOOM + 3; i++) map.keyPressed(Canvas.KEY_NUM3);
        for (int i = 0; i < MapCanvas.MAX_ZOOM; i++) map.keyPressed(Canvas.KEY_NUM1);
        assertArrayEquals(plan, paint());
    }

    @Test
    public void keysPanAQuarterOfTheScreen()
    {
        // A quarter of 65536 map units, which is a quarter of the shorter side at zoom 0.
        int q = 16384;
        map.keyPressed(Canvas.KEY_NUM8);
        // Key 8 moves the centre down by q, so map point 49152 now sits where 49152 - q was on the
        // plan.
        assertEquals(MapCanvas.STREET_COLOR, at(paint(), 32768, 49152 - q));
        map.keyPressed(Canvas.KEY_NUM2);
        // Two presses of key 2 leave the centre q above the plan, so the street at y 12000 shows
        // where 12000 + q was.
        map.keyPressed(Canvas.KEY_NUM2);
        assertEquals(MapCanvas.STREET_COLOR, at(paint(), 36000, 12000 + q));  // улица Софьи Перовской
        map.keyPressed(Canvas.KEY_NUM0);
        map.keyPressed(Canvas.KEY_NUM4);
        assertEquals(MapCanvas.STREET_COLOR, at(paint(), 36000 + q, 12000));
        // Key 4 moved the centre left by q; two presses of key 6 leave it q to the right of the
        // plan.
        map.keyPressed(Canvas.KEY_NUM6);
        map.keyPressed(Canvas.KEY_NUM6);
        assertEquals(MapCanvas.STREET_COLOR, at(paint(), 36000 - q, 12000));
    }

    @Test
    public void overallPlanByKeyAndCommand()
    {
        int[] plan = paint();
        map.keyPressed(Canvas.KEY_NUM3);
        map.keyPressed(Canvas.KEY_NUM6);
        // Key 0 must undo both zoom and pan exactly, pixel for pixel.
        map.keyPressed(Canvas.KEY_NUM0);
        assertArrayEquals(plan, paint());
        map.keyPressed(Canvas.KEY_NUM3);
        map.keyPressed(Canvas.KEY_NUM2);
        // The reset command must do the same as key 0.
        map.commandAction(MobileMap.RESET_CMD, map);
        assertArrayEquals(plan, paint());
    }

    @Test
    public void keyNineTurnsNamesOffAndOn()
    {
        int[] named = paint();
        map.keyPressed(Canvas.KEY_NUM9);
        int[] plain = paint();
        // Names are drawn in their street or object colour, so turning them off removes such
        // pixels while the lines stay.
        assertTrue(count(plain, MapCanvas.OBJECT_COLOR) < count(named, MapCanvas.OBJECT_COLOR));
        assertTrue(count(plain, MapCanvas.STREET_COLOR) < count(named, MapCanvas.STREET_COLOR));
        assertEquals(MapCanvas.STREET_COLOR, at(plain, 32768, 49152));
        map.keyPressed(Canvas.KEY_NUM9);
        // A second press must restore the named drawing exactly.
        assertArrayEquals(named, paint());
    }

    /** Opens the search with key 5 and looks for the prefix. */
    static StreetList search(String prefix) throws InterruptedException
    {
        map.keyPressed(Canvas.KEY_NUM5);
        SearchBox box = Phone.current(SearchBox.class);
        box.setString(prefix);
        box.commandAction(MobileMap.SEARCH_CMD, box);
        return Phone.current(StreetList.class);
    }

    @Test
    public void searchListsSelectsAndGoesBack() throws Exception
    {
        // The search command opens the same search box as key 5.
        map.commandAction(MobileMap.SEARCH_CMD, map);
        SearchBox box = Phone.current(SearchBox.class);
        // An upper-case prefix still finds the lower-case names, and the list comes back sorted.
        box.setString("УЛИЦА");
        box.commandAction(MobileMap.SEARCH_CMD, box);
        StreetList list = Phone.current(StreetList.class);
        assertEquals(5, list.size());
        assertEquals("улица егорова", list.getString(0));
        assertEquals("улица шмидта", list.getString(4));
        // Choosing the fifth match centres the view on it, so the middle pixel turns the selected
        // colour.
        list.setSelectedIndex(4, true);
        list.commandAction(MobileMap.SELECT_CMD, list);
        Phone.current(MapCanvas.class);
        assertEquals(MapCanvas.SELECTED_COLOR, paint()[h/2 * w + w/2]);

        list = search("улица ш");
        assertEquals(1, list.size());
        // Back returns to the map with the centre street in plain street colour, no longer
        // highlighted.
        list.commandAction(MobileMap.BACK_CMD, list);
        Phone.current(MapCanvas.class);
        assertEquals(MapCanvas.STREET_COLOR, paint()[h/2 * w + w/2]);

        list = search("я");
        assertEquals(0, list.size());
        // Select on an empty list must return without selecting anything.
        list.commandAction(MobileMap.SELECT_CMD, list);
        Phone.current(MapCanvas.class);
        assertEquals(-1, map.selected);

        map.keyPressed(Canvas.KEY_NUM5);
        box = Phone.current(SearchBox.class);
        // A search with the box text left untouched must lead back to the map.
        box.commandAction(MobileMap.SEARCH_CMD, box);
        Phone.current(MapCanvas.class);
    }

    @Test
    public void objectsListSelectsAnObject() throws Exception
    {
        map.commandAction(MobileMap.OBJECTS_CMD, map);
        StreetList list = Phone.current(StreetList.class);
        // The objects list holds only the three objects, not the streets.
        assertEquals(3, list.size());
        assertEquals("морской вокзал", list.getString(1));
        list.setSelectedIndex(1, true);
        list.commandAction(MobileMap.SELECT_CMD, list);
        Phone.current(MapCanvas.class);
        assertEquals(MapCanvas.SELECTED_COLOR, paint()[h/2 * w + w/2]);
        // The chosen object is small enough that selectStreet keeps the closest zoom.
        assertEquals(MapCanvas.MAX_ZOOM, map.zoom);
    }

    @Test
    public void showsAndDescribesRadiotron() throws Exception
    {
        map.commandAction(MobileMap.RADIOTRON_CMD, map);
        // The command selects the main object and centres the view on it.
        assertEquals("печатник", map.main.streets[map.selected].name);
        assertEquals(MapCanvas.SELECTED_COLOR, paint()[h/2 * w + w/2]);

        map.commandAction(MobileMap.RADIOTRON_INF_CMD, map);
        RadiotronInf inf = Phone.current(RadiotronInf.class);
        // The info screen shows the object's name in upper case and lists five entries.
        assertEquals("ПЕЧАТНИК", inf.getTitle());
        assertEquals(5, inf.size());
        inf.commandAction(MobileMap.BACK_CMD, inf);
        Phone.current(MapCanvas.class);
    }

    @Test
    public void fontsAreSavedShownAndLoaded() throws Exception
    {
        map.commandAction(MobileMap.OPTIONS_CMD, map);
        OptionsList options = Phone.current(OptionsList.class);
        options.commandAction(MobileMap.SELECT_CMD, options);
        OptionDisplay fonts = Phone.current(OptionDisplay.class);
        // Index 1 of the first choice and index 0 of the second are saved. The asserts below
        // expect them to give a medium plain street font and a small bold object font.
        fonts.fonts1.setSelectedIndex(1, true);
        fonts.fonts2.setSelectedIndex(0, true);
        fonts.commandAction(MobileMap.SAVE_CMD, fonts);
        Phone.current(OptionsList.class).commandAction(MobileMap.BACK_CMD, options);
        Phone.current(MapCanvas.class);
        try {
            paint();
            assertEquals(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM), map.streetFont);
            assertEquals(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), map.objectFont);
            // Zeroing the fields before LoadOptions shows that the loaded values come from
            // storage.
            map.main.Option_ShowFont1 = 0;
            map.main.Option_ShowFont2 = 0;
            map.main.LoadOptions();
            assertEquals(2, map.main.Option_ShowFont1);
            assertEquals(1, map.main.Option_ShowFont2);
        } finally {
            // Restores option values 1 and 2 and saves them, even when an assert failed, so later
            // tests start from the same options.
            map.main.Option_ShowFont1 = 1;
            map.main.Option_ShowFont2 = 2;
            map.main.SaveOptions();
        }
    }

    @Test
    public void helpAndAboutStayUntilDismissed() throws Exception
    {
        map.commandAction(MobileMap.HELP_CMD, map);
        Alert alert = Phone.current(Alert.class);
        assertEquals(Locale.HELP_TEXT, alert.getString());
        // FOREVER means the alert stays until it is dismissed.
        assertEquals(Alert.FOREVER, alert.getTimeout());
        // Dismissing must return to the canvas, as showText set it up.
        Phone.press(Alert.DISMISS_COMMAND);
        Phone.current(MapCanvas.class);

        map.commandAction(MobileMap.ABOUT_CMD, map);
        assertEquals(Locale.ABOUT_TEXT, Phone.current(Alert.class).getString());
        Phone.press(Alert.DISMISS_COMMAND);
        Phone.current(MapCanvas.class);
    }
}
