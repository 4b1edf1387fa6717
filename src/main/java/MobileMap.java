/*
 * Loads a street map from bundled resources and holds the commands, font settings and search
 * helpers that the other screens share. The constructor loads the saved options first. It then
 * reads street names, types and per-cell segment counts from "/str.map", and reads one
 * "/city<level>.map" per level. Each segment from a level file is added to its street and to every
 * grid cell its bounding box touches. The search screens use findStreet and toLowerCaseRUS on the
 * loaded street array.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class MobileMap extends MIDlet 
{
	/**
	 * Each command is one static instance, so listeners in the other screens recognise it by
	 * reference comparison rather than by label.
	 */
	static final Command QUIT_CMD        = new Command("Выход", Command.BACK, 2);
	static final Command BACK_CMD        = new Command("Назад", Command.BACK, 2);
	static final Command SEARCH_CMD      = new Command("Поиск", Command.SCREEN, 1);
    static final Command OBJECTS_CMD     = new Command("Объекты", Command.SCREEN, 1);
    static final Command SELECT_CMD      = new Command("Выбрать", Command.SCREEN, 1);
    static final Command OPTIONS_CMD     = new Command("Настройки", Command.SCREEN, 1);
    static final Command SAVE_CMD        = new Command("Сохранить", Command.SCREEN, 1);
    static final Command RESET_CMD       = new Command("Общий план", Command.SCREEN, 2);
    static final Command RADIOTRON_CMD   = new Command("Показать Печатник", Command.SCREEN, 3);
    static final Command RADIOTRON_INF_CMD   = new Command("Информ. о Печатник", Command.SCREEN, 4);
    static final Command HELP_CMD        = new Command("Помощь", Command.SCREEN, 5);
    static final Command ABOUT_CMD       = new Command("О программе", Command.SCREEN, 6);
    static final Command SHOWMAP_CMD     = new Command("Запустить карту", Command.SCREEN, 1);
	static final int OBJECT_MAX_COUNT = 40;
    static final int METRO_MAX_COUNT = 70;
	
    static final String MAP_FILE = "/city"; 
	static final String MAP_FILE_STR = "/str.map";

	/**
	 * A cell index is the top three bits of a 16-bit coordinate, which gives an 8 by 8 grid over
	 * the whole range.
	 */
	static final int CELL_BITS = 3; 
    static final int N_CELLS = 1 << CELL_BITS;
    
    int nLevels; 
    int[] nLevelSegments;
    
    int nObjects;
    /**
     * Indices of streets whose type is 7 or 9, in file order; only the first nObjects entries are
     * set.
     */
    int[] Objects;
    int mainObject;
    Street[] streets;
    /**
     * cells[cx][cy] lists every segment whose bounding box overlaps that cell, so one segment can
     * appear in several cells.
     */
    Segment[][][] cells;   

	byte Option_ShowFont1;  // Шрифт
	byte Option_ShowFont2;
	
    String toLowerCaseRUS (String prefix)
    {
    	// Adds 32 to uppercase Cyrillic А through Я, the Unicode distance to а through я (U+0410
    	// to U+0430); all other characters, Latin included, stay unchanged.
    	char[] str = prefix.toCharArray();
    	for(int i=0; i < str.length; i++)
    		if(str[i] >= 'А' && str[i] <= 'Я') str[i] += 32;

    	return(String.valueOf(str));
    }
	
	/**
	 * Nearest-neighbour scaling in two passes, columns into a temporary image and then rows, using
	 * 16.16 fixed point: target column x shows source column floor((x + 0.5) * ratio). Example:
	 * 200 source columns into 100 give ratio 2.0, so columns 0 and 1 show source columns 1 and 3.
	 */
	public Image resizeImage(Image src, int screenWidth, int screenHeight) 
	{
        int srcWidth  = src.getWidth();
        int srcHeight = src.getHeight();
        
        Image tmp = Image.createImage(screenWidth, srcHeight);

        Graphics g = tmp.getGraphics();

        int ratio = (srcWidth << 16) / screenWidth;

        int pos = ratio/2;        
        for (int x = 0; x < screenWidth; x++) {
        	g.setClip(x, 0, 1, srcHeight);
        	g.drawImage(src, x - (pos >> 16), 0, Graphics.LEFT | Graphics.TOP);
        	pos += ratio;
        }

        Image resizedImage = Image.createImage(screenWidth, screenHeight);
        g = resizedImage.getGraphics();

        ratio = (srcHeight << 16) / screenHeight;
        pos = ratio/2;

        for (int y = 0; y < screenHeight; y++) {
        	g.setClip(0, y, srcWidth, 1);
        	g.drawImage(tmp, 0, y - (pos >> 16), Graphics.LEFT | Graphics.TOP);
        	pos += ratio;
        }

        return resizedImage;
	}
 
    /**
     * Lower-bound binary search that returns the first index whose name is not less than prefix by
     * compareTo, or streets.length when every name is smaller; it finds the first match only if
     * streets are in ascending compareTo order. Example: with "арбат", "невский", "садовая" and
     * prefix "н", m=1 sets r=1, then m=0 sets l=1, returning 1.
     */
    int findStreet(String prefix) 
    {
 		int l = 0;

 		int r = streets.length;

 		while (l < r) 
 		{
 			int m = (l+r)/2;
            if (prefix.compareTo(streets[m].name) > 0) 
                l = m+1;
 			else
 				r = m;
 		}

        return(r);
    }
    
	/**
	 * Writes Font1 to record 1 and Font2 to record 2, overwriting a record when the store already
	 * holds that many and appending otherwise. Always returns 1; record store exceptions are
	 * printed and swallowed.
	 */
	int SaveOptions()
	{
		RecordStore rs = null;
		try{
			byte[] data = new byte[1];
			rs = RecordStore.openRecordStore("Settings", true);
			int num_par = 1;
			try{
				data[0] = Option_ShowFont1;
				if (rs.getNumRecords() >= num_par) {
					rs.setRecord(num_par, data, 0, data.length);
				} else {
					rs.addRecord(data, 0, data.length);
				}
				num_par++;
				data[0] = Option_ShowFont2;
				if (rs.getNumRecords() >= num_par) {
					rs.setRecord(num_par, data, 0, data.length);
				} else {
					rs.addRecord(data, 0, data.length);
				}
			}finally{
				rs.closeRecordStore();
				rs = null;
			}
		}catch (Exception e) {
			  e.printStackTrace();
		}
		return(1);
	}
	
	/**
	 * An empty store gets the defaults 1 and 2, which are written back at once; exceptions are
	 * printed and swallowed, and 1 is always returned.
	 */
	int LoadOptions()
	{
		RecordStore rs = null;
		try{
			rs = RecordStore.openRecordStore("Settings", true);

			if (rs.getNumRecords() > 0) {
				int num_par = 1;
				byte[] data = rs.getRecord(num_par);
				if(data != null) Option_ShowFont1 = data[0];
				num_par++;
				if (rs.getNumRecords() >= num_par) {
					data = rs.getRecord(num_par);
					if(data != null) Option_ShowFont2 = data[0];
				}
			}else{
				Option_ShowFont1 = 1; //маленький
				Option_ShowFont2 = 2; //средний
				SaveOptions();
			}
			rs.closeRecordStore();
		}catch (Exception e) {
			  e.printStackTrace();
		}
		
		return(1);
	}

    public MobileMap() throws Exception
    {
    	LoadOptions();
    	
        Objects = new int[OBJECT_MAX_COUNT];
        nObjects = 0; 
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream(MAP_FILE_STR));
        // Per street: short segment count, byte name length, name bytes, byte type; after all
        // streets come 64 short cell counts and a byte level count.
        int nStreets = in.readShort();
        streets = new Street[nStreets];
        for (int streetIdx = 0; streetIdx < nStreets; streetIdx++) {
            Street street = new Street();
            street.segments = new Segment[in.readShort()];
			int len = in.readByte();
			byte[] name = new byte[len];
			for (int j = 0; j < len; j++) {
				name[j] = in.readByte();
			}	
			byte TpLine = in.readByte();
            street.name = toLowerCaseRUS(Locale.decodeString(name)); 
			street.TypeLine = TpLine; 
            streets[streetIdx] = street;
			// Type 9 also sets mainObject, so the last type 9 street read wins.
			if((TpLine == 7 || TpLine == 9) && nObjects < OBJECT_MAX_COUNT) {
				nObjects++;
				Objects[nObjects-1] = streetIdx; 
			}			
			if(TpLine == 9){
				mainObject = streetIdx;
			}
		}
        cells = new Segment[N_CELLS][N_CELLS][];
        for (int cx = 0; cx < N_CELLS; cx++) {
            for (int cy = 0; cy < N_CELLS; cy++) { 
                // Cells are sized from these counts and filled below through cellPos, so the
                // counts must match the overlaps that the level files produce.
                cells[cx][cy] = new Segment[in.readShort()];
            }
        }
        nLevels = in.readByte();
        nLevelSegments = new int[nLevels];
        int[][] cellPos = new int[N_CELLS][N_CELLS];
        // Next free slot per street, kept across levels, so segments fill each street's array in
        // the order the files list them.
        short[] segmentPos = new short[nStreets];
        for (int level = 0; level < nLevels; level++) {
            in.close();
            in = new DataInputStream(getClass().getResourceAsStream(MAP_FILE + level + ".map"));
            int nSegments = in.readShort();
            nLevelSegments[level] = nSegments;
            for (int j = 0; j < nSegments; j++) {
                Segment s = new Segment();
                s.streetIndex = in.readShort();

                streets[s.streetIndex].segments[segmentPos[s.streetIndex]++] = s;
                s.level = (byte)level;
                // The count is an unsigned byte (0..255); coordinates are unsigned 16-bit values
                // stored in shorts, so reading them back needs & 0xFFFF.
                int nPoints = in.readByte() & 0xFF;
                s.x = new short[nPoints];
                s.y = new short[nPoints];
                int minX = Integer.MAX_VALUE;
                int minY = Integer.MAX_VALUE;
                int maxX = Integer.MIN_VALUE;
                int maxY = Integer.MIN_VALUE;
                for (int k = 0; k < nPoints; k++) {
                    int x = in.readShort() & 0xFFFF;
                    int y = in.readShort() & 0xFFFF;
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                    s.x[k] = (short)x;
                    s.y[k] = (short)y;
                }
                // 16-bit coordinates -> cell index
                minX >>>= (16 - CELL_BITS);
                maxX >>>= (16 - CELL_BITS);
                minY >>>= (16 - CELL_BITS);
                maxY >>>= (16 - CELL_BITS);
                // Example: x from 40000 to 50000 shifts by 13 to cells 4 through 6, so a segment
                // that stays within one y cell is added to three cells.
                for (int cx = minX; cx <= maxX; cx++) {
                    for (int cy = minY; cy <= maxY; cy++) {
                        cells[cx][cy][cellPos[cx][cy]++] = s;
                    }
                }
            }
        }
        in.close();
    }
	
	protected void destroyApp(boolean unconditional) 
	{
	}
	
	protected void pauseApp() 
	{
	}
	
	protected void startApp() { 
		 new LogoScr(this);
	}

	public void quit() {
		destroyApp(true);
        notifyDestroyed();
	}
}
