/*
 * An exclusive list for picking the interface language, shown over the caller, whose screen is
 * pushed onto app.history. OK stores the choice through DataBase under "_$LANG", and both commands
 * pop back; the active Loc is not changed here.
 */
package p;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

// настройка языка

public class LangForm extends List implements CommandListener {
    App app;
    DrawField f;
    Displayable parent;

    // конструктор
    public LangForm( App _app, Displayable _parent, DrawField _f ) {
        super(_app.loc.getString("Language"), Choice.EXCLUSIVE);
        app = _app;
        parent = _parent;
        f = _f;
        setCommandListener(this);
        addCommand( new Command(app.loc.getString("OK"), Command.SCREEN, 0));
        addCommand( new Command(app.loc.getString("Close"), Command.SCREEN, 2));
        append("English", null);
        append("Russian", null);
        // The list index is the language code minus one: LANG_EN (1) selects "English" at 0, and
        // LANG_RU (2) selects "Russian" at 1.
        setSelectedIndex(app.loc.getLang()-1,true);
        // отобразить форму
        app.history.push(_parent);
        app.setScreen(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command.getLabel() == app.loc.getString("Close")) { 
            // закрыть
            app.setScreen((Displayable) app.history.pop());
        };
        if (command.getLabel() == app.loc.getString("OK")) { 
            // применить
            new DataBase("", DataBase.MODE_NONE, null).setValue("_$LANG", this.getSelectedIndex()+1);
            app.setScreen((Displayable) app.history.pop());
        };
    };
}
