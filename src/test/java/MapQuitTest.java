/*
 * Checks that the quit command on the map screen ends the MIDlet, so the emulator no longer
 * reports it as current.
 */
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MapQuitTest
{
    @Test
    public void quitFromTheMapEndsTheMidlet() throws Exception
    {
        MapCanvas map = Phone.openMap();
        map.commandAction(MobileMap.QUIT_CMD, map);
        assertNotSame(map.main, MIDletBridge.getCurrentMIDlet());
    }
}
