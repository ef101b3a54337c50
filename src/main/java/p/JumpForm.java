/*
 * Lets the user edit the cursor jump size. The constructor pushes the calling screen onto
 * app.history and shows the form, and commandAction pops that screen back after a cancel or a
 * positive number. A valid value goes into app.jump and is also stored through DataBase under
 * "_$JUMP". Anything else raises a timed alert and keeps the form open.
 */
package p;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

// форма скачка

public class JumpForm extends Form implements CommandListener{
    App app;
    Displayable parent;
    MCanvas mc;
    TextField jump;
    
    // конструктор
    public JumpForm(App _app, Displayable _parent, MCanvas _mc ) {
        super(_app.loc.getString("Jump size"));
        app = _app;
        parent = _parent;
        mc = _mc;
        setCommandListener(this);
        addCommand( new Command(app.loc.getString("OK"), Command.OK, 1));
        addCommand( new Command(app.loc.getString("Cancel"), Command.CANCEL, 2));

        // Field allows at most 2 characters, so the value can be no more than 99.
        jump = new TextField(app.loc.getString("Value :"), String.valueOf(app.jump), 2, TextField.NUMERIC);
        append (jump);

        // отобразить форму
        _app.history.push(_parent);
        _app.setScreen(this);
    };
    
    public void commandAction(Command command, Displayable displayable) {
        // Example: "12" parses to 12 and is saved, while "0" parses to 0 and fails the check
        // below.
        if (command.getCommandType() == Command.OK) { 
            // ok
            if (jump.getString().length() > 0) {
                // NUMERIC input may still hold a lone "-"; it counts as 0, so it gets the alert.
                int j = 0;
                try { j = Integer.parseInt(jump.getString()); } catch (NumberFormatException e) {}
                if (j <= 0) {
                    // Shows the positive-number message for 2000 ms, after which the display
                    // returns to this form.
                    Alert a = new Alert(app.loc.getString("Error"), app.loc.getLongString(6), null, AlertType.ERROR);
                    a.setTimeout(2000);
                    Display.getDisplay(app).setCurrent(a, this);                    
                } else {
                    app.jump = j;
                    // Writes the value to storage as well, so it does not live only in app.jump.
                    new DataBase("", DataBase.MODE_NONE, null).setValue("_$JUMP", j);                   
                    app.setScreen((Displayable) app.history.pop());                    
                }
            } else {
                // An empty field gets the same alert as a non-positive value.
                Alert a = new Alert(app.loc.getString("Error"), app.loc.getLongString(6), null, AlertType.ERROR);
                a.setTimeout(2000);
                Display.getDisplay(app).setCurrent(a, this);                                    
            }           
        }
        if (command.getCommandType() == Command.CANCEL) { 
            // отмена
            app.setScreen((Displayable) app.history.pop());
        };
    };
    
}
