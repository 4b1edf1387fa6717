/*
   Simple class to cope with localization problems
*/
public class Locale { 
    /**
     * Each constant is one display label; none of them depends on another.
     */
    static final String QUIT = "Выход";
    static final String BACK = "Назад";
    static final String ZOOM_IN = "Увеличить";
    static final String ZOOM_OUT = "Уменьшить";
    static final String SEARCH = "Поиск";
    static final String SELECT = "Выбрать";
    static final String OBJECTS = "Объекты";
    static final String OPTIONS = "Настройки";
    static final String SAVE = "Сохранить";
    static final String SEARCH_PATTERN = "Префикс улицы";
	static final String SEARCH_RESULT = "Результат поиска";
    static final String OBJECTS_LIST = "Список объектов";
    static final String RESET = "Общий план";
    static final String HELP = "Помощь";
    static final String ABOUT = "О программе";
    static final String SHOWMAP = "Запустить карту";
    static final String RADIOTRON = "Показать Вектор";
    static final String RADIOTRON_INF = "Информ. о Вектор";
    /**
     * Each control entry holds a key digit in brackets followed by its action, one entry per
     * newline-separated line.
     */
    static final String HELP_TEXT = 
            "Управление:\n" +
            "[1] уменьшить\n" +
            "[2] вверх\n" +
            "[3] увеличить\n" +
            "[4] налево\n" +
            "[5] поиск\n" +
            "[6] направо\n" +
            "[7] показать список объектов\n" +
            "[8] вниз\n" +
            "[9] режим отображения названий\n" +
            "[0] общий план\n";
    static final String ABOUT_TEXT = 
		"MobileMap Мурманск 1.3.(Вектор)\n\n" +
        "Создана на основе MobileMap (http://www.mapauthor.example/)\n" +
		"Разработка - Иванов Петр - 2008 г.\n" +
		"e-mail: developer@mail.example\n";
                
        // Converts CP1251-encoded bytes to a string (Cyrillic letters only)
        static String decodeString(byte[] buf) { 
		// Each byte maps to exactly one char, so the result has the same length as the input.
		char[] chars = new char[buf.length];
                for (int i = 0; i < buf.length; i++) {
                    byte b = buf[i];
                    // Non-negative bytes become the same char value. The two special bytes map to
                    // U+0401 and U+0451. Any other negative byte keeps its low seven bits, minus
                    // 0x30, ORed into 0x0400, because subtraction binds tighter than OR. For
                    // example, 0xC0 gives 0x40 - 0x30 = 0x10, so the result is U+0410.
                    chars[i] = b < 0 
                            ? b == (byte)0xA8 
                                ? '\u0401' 
                                : b == (byte)0xB8 
                                    ? '\u0451' 
                                    : (char)(0x0400 | (b & 0x7F)-0x30)
                            : (char)b;
                }
		return new String(chars);
        }
}
