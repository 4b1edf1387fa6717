/*
 * Checks the MIDlet away from the map screen: the splash screen's commands and layout, the
 * streets, objects and cell grid loaded from the map files, and image scaling. All tests use one
 * MobileMap started in the emulator.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MobileMapTest
{
    static MobileMap main;

    @BeforeClass
    public static void start()
    {
        // Phone.start runs the MIDlet only once per JVM, so these tests share it with the other
        // test classes.
        main = Phone.start();
    }

    @Test
    public void splashOpensTheMapAndQuits() throws Exception
    {
        LogoScr logo = Phone.current(LogoScr.class);
        Vector labels = Phone.labels();
        assertTrue(labels.toString(), labels.contains("Запустить карту") && labels.contains("Выход"));
        // The 120x60 logo shrinks to 90x45 on a 100-pixel screen, so the text under it moves up by
        // two thirds of 15.
        assertEquals(10, firstInkRow(logo, 200) - firstInkRow(logo, 100));
        // The map command must replace the splash with the map canvas.
        logo.commandAction(MobileMap.SHOWMAP_CMD, logo);
        Phone.current(MapCanvas.class);
        // Quit from the splash must end the MIDlet in the emulator.
        logo.commandAction(MobileMap.QUIT_CMD, logo);
        assertNotSame(main, MIDletBridge.getCurrentMIDlet());
    }

    /**
     * Paints the splash at the given width into a 200-row image and returns the first row that has
     * ink near the middle column.
     */
    static int firstInkRow(LogoScr logo, int width)
    {
        Image screen = Image.createImage(width, 200);
        logo.paint(screen.getGraphics());
        int[] rgb = Phone.pixels(screen);
        // Only the middle of the centred text, which a narrow screen doesn't clip, is looked at.
        for (int y = 0; ; y++) {
            for (int x = width/2 - 20; x < width/2 + 20; x++) {
                if (rgb[y * width + x] != LogoScr.WHITE_COLOR) {
                    return y;
                }
            }
        }
    }

    @Test
    public void loadsStreetsObjectsAndCells()
    {
        // The test map holds eleven entries. All names are lower-case and in strictly ascending
        // order, so no name repeats.
        assertEquals(11, main.streets.length);
        for (int i = 0; i < main.streets.length; i++) {
            assertEquals(main.toLowerCaseRUS(main.streets[i].name), main.streets[i].name);
            assertTrue(i == 0 || main.streets[i - 1].name.compareTo(main.streets[i].name) < 0);
        }
        // findStreet takes a prefix and returns an index into streets.
        assertEquals("проспект ленина", main.streets[main.findStreet("проспект л")].name);
        // Three entries are objects; Objects maps object positions to street indexes.
        assertEquals(3, main.nObjects);
        assertEquals("морской вокзал", main.streets[main.Objects[1]].name);
        assertEquals("печатник", main.streets[main.mainObject].name);

        // listed counts every cell entry, and touched counts the cells that each segment's
        // bounding box covers.
        int listed = 0;
        for (int cx = 0; cx < MobileMap.N_CELLS; cx++) {
            for (int cy = 0; cy < MobileMap.N_CELLS; cy++) {
                listed += main.cells[cx][cy].length;
            }
        }
        int touched = 0;
        for (int i = 0; i < main.streets.length; i++) {
            Segment[] segments = main.streets[i].segments;
            for (int j = 0; j < segments.length; j++) {
                Segment s = segments[j];
                assertEquals(i, s.streetIndex);
                int minX = 65535, minY = 65535, maxX = 0, maxY = 0;
                for (int k = 0; k < s.x.length; k++) {
                    minX = Math.min(minX, s.x[k] & 0xFFFF);
                    maxX = Math.max(maxX, s.x[k] & 0xFFFF);
                    minY = Math.min(minY, s.y[k] & 0xFFFF);
                    maxY = Math.max(maxY, s.y[k] & 0xFFFF);
                }
                // A shift of 13 gives 8192-unit cells. Each segment must be listed in every cell
                // its box overlaps.
                for (int cx = minX >> 13; cx <= maxX >> 13; cx++) {
                    for (int cy = minY >> 13; cy <= maxY >> 13; cy++) {
                        assertTrue(java.util.Arrays.asList(main.cells[cx][cy]).contains(s));
                        touched++;
                    }
                }
            }
        }
        // Equal totals mean no cell lists a segment outside its box and no cell lists it twice.
        assertEquals(touched, listed);
    }

    @Test
    public void resizeImageKeepsHalvesInPlace()
    {
        Image src = Image.createImage(40, 20);
        Graphics g = src.getGraphics();
        g.setColor(0xFF0000);
        g.fillRect(0, 0, 20, 20);
        g.setColor(0x0000FF);
        g.fillRect(20, 0, 20, 20);

        // The 40x20 source is half red and half blue. Scaled to 10x30, columns 0..4 must be all
        // red and columns 5..9 all blue in every row.
        Image out = main.resizeImage(src, 10, 30);
        assertEquals(10, out.getWidth());
        assertEquals(30, out.getHeight());
        int[] rgb = Phone.pixels(out);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 10; x++) {
                assertEquals(x < 5 ? 0xFF0000 : 0x0000FF, rgb[y * 10 + x]);
            }
        }
    }
}
