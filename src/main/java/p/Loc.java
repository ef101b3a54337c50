/*
 * Translates interface text for two languages. getString takes the English text itself as the key
 * and swaps in the Russian entry only when the language is LANG_RU. getLongString picks numbered
 * messages from a two-row table, with row 0 English and row 1 Russian. The language is fixed at
 * construction, so changing it takes a new Loc.
 */
package p;

import java.util.Hashtable;

public class Loc {
    /**
     * Any value other than LANG_RU behaves as English in both lookups.
     */
    private int langIdx;
    static public final int LANG_EN = 1;
    static public final int LANG_RU = 2;
    private Hashtable data;

    // конструктор
    public Loc(int lidx) {
        langIdx = lidx;
        // Negative input becomes LANG_EN; zero and other values are kept as given, and they still
        // read as English.
        if (langIdx < 0) {
            langIdx = LANG_EN;
        };
        // Keys are the exact English strings that callers pass to getString; "remap" and "map"
        // share one translation.
        data = new Hashtable();
        data.put("Set color", "Задать цвет");
        data.put("OK", "Принять");
        data.put("Test", "Тест");
        data.put("Close", "Закрыть");
        data.put("Red :", "Красный :");
        data.put("Green :", "Зеленый :");
        data.put("Blue :", "Синий :");
        data.put("sys data", "служ. данные");
        data.put("% saved", "% сохранено");
        data.put("% loaded", "% загружено");
        data.put("graphics reinit", "инициализация");
        data.put("fill:clean mem", "очистка памяти");
        data.put("fill ", "заливка ");
        data.put("New", "Новый");
        data.put("Open", "Открыть");
        data.put("Save", "Сохранить");
        data.put("Options", "Настройка");
        data.put("About", "О программе");
        data.put("Exit", "Выход");
        data.put("Undo", "Отменить");
        data.put("Error", "Ошибка");
        data.put("New image", "Новое изобр.");
        data.put("Cancel", "Отмена");
        data.put("Width :", "Ширина :");
        data.put("Height :", "Высота :");
        data.put("Open image", "Загрузить изобр.");
        data.put("Delete", "Удалить");
        data.put("Color", "Цвет");
        data.put("Pick Color", "Пипетка");
        data.put("Tool", "Инструмент");
        data.put("Save image", "Сохранить изобр.");
        data.put("Image name :", "Название :");
        data.put("1 - Close", "1 - Закрыть");
        data.put("2 - Accept", "2 - Принять");
        data.put("Set tool", "Выбрать инструмент");
        data.put("Language", "Язык");
        data.put("Offset", "Смещение");
        data.put("X :", "X :");
        data.put("Y :", "Y :");
        data.put("remap", "маппинг");
        data.put("map", "маппинг");
        data.put("wait", "подождите");
        data.put("Jump size", "Скачек курсора");
        data.put("Value :", "Значение :");
        data.put("pencil", "карандаш");
        data.put("fill", "заливка");
        data.put("line", "линия");
        data.put("circle", "окружность");
        data.put("rect", "прямоугольник");
    }


    public int getLang() {
        return langIdx;
    }
    
    /**
     * The table is rebuilt on every call. idx must be 0..6; for example, 6 is the positive-number
     * message that JumpForm shows.
     */
    public String getLongString(int idx) {
        String[][] s;
        s = new String[2][7];

        s[0][0] = "To save you must create/edit any pic.";
        s[0][1] = "To edit options you must create/edit any pic.";
        s[0][2] = "It is graphical editor PAINTE v.0.92 for any color mobile device, supporting MIDP 1.0\n Keys:\n'*' - switch color\n'0' - switch tool\n'#' - tool parameter\n'5' - on/off tool\n1-9 - navigate\n I devote this to my @. Alex Sample © 2004, Freeware.";
        s[0][3] = "The list is empty.";
        s[0][4] = "Input name to save.";
        s[0][5] = "Input correct values 0-width.";
        s[0][6] = "Input positive value.";
        
        s[1][0] = "Чтобы сохранить, сначала создайте новый рисунок.";
        s[1][1] = "Чтобы изменить настройки, сначала создайте новый рисунок";
        s[1][2] = "Это графический редактор PAINTE версия 0.92 для мобильных устройств с цветным экраном и поддержкой Java MIDP 1.0\nКнопки:\n'*' - переключить цвет\n'0' - переключить инструмент\n'#' - переметр инструмента\n'5' - включить/выключить инструмент\n1-9 - навигация.\nЯ посвящаю эту программу моей собаке. Alex Sample © 2004.";
        s[1][3] = "Список пуст.";
        s[1][4] = "Чтобы сохранить, необходимо ввести имя.";
        s[1][5] = "Введите корректные значения между 0 и шириной.";
        s[1][6] = "Введите положительное число.";
        
        // Example: LANG_RU with idx 3 returns row 1's empty-list text, and any other language
        // returns row 0's.
        if (langIdx == LANG_RU) {
            return s[1][idx];
        }
        return s[0][idx];
    }
    
    public String getString(String str) {
        try {
            if (langIdx == LANG_RU) {
                // Hashtable.get returns null for a key that is not in the table, whereas the
                // English path always echoes the input.
                return (String) data.get(str);
            }
            // English needs no lookup, because the key already is the text.
            return str;
        } catch (Exception e) {
        }
        return str;
    }
}
