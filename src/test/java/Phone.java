import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: starts MobileMap in MicroEmulator once per JVM, as the phone would, and reads
 * what its screens show.
 */
class Phone
{
    static MobileMap main;

    static MobileMap start()
    {
        if (main == null) {
            org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "MobileMap"});
            main = (MobileMap) MIDletBridge.getCurrentMIDlet();
        }
        return main;
    }

    /** Starts the MIDlet and presses «Запустить карту» on the splash screen. */
    static MapCanvas openMap() throws InterruptedException
    {
        start();
        LogoScr logo = current(LogoScr.class);
        logo.commandAction(MobileMap.SHOWMAP_CMD, logo);
        return current(MapCanvas.class);
    }

    /** Waits for setCurrent, which lands a moment later on the emulator's thread. */
    static <T> T current(Class<T> type) throws InterruptedException
    {
        Displayable d = null;
        for (int i = 0; i < 200; i++) {
            d = Display.getDisplay(main).getCurrent();
            if (type.isInstance(d)) {
                return type.cast(d);
            }
            Thread.sleep(10);
        }
        throw new AssertionError(type.getName() + " is not showing, but " + d);
    }

    /** The labels of the commands that the current screen shows. */
    static Vector labels()
    {
        Vector commands = MIDletBridge.getMIDletAccess(main).getDisplayAccess().getCurrentUI().getCommandsUI();
        Vector labels = new Vector();
        for (int i = 0; i < commands.size(); i++) {
            labels.addElement(((CommandUI) commands.elementAt(i)).getCommand().getLabel());
        }
        return labels;
    }

    /** Fires a command on the current screen, as its soft key would. */
    static void press(Command c) throws InterruptedException
    {
        MIDletBridge.getMIDletAccess(main).getDisplayAccess().commandAction(c, Display.getDisplay(main).getCurrent());
    }

    static int[] pixels(Image image)
    {
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }
}
