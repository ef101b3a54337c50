/*
 * Holds the paint tool state: the selected tool, per-tool integer parameters, a primary and
 * secondary color, and an icon loaded from "/p/<name>.png" or "/p/<name>_use.png". setToolType
 * reloads the icon and resets the used flag and parameter 0 to 1. switchMode flips between the
 * plain and "_use" icon, and the draw methods paint swatches, the icon and a parameter preview
 * from this state.
 */
package p;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// инструментарий

public class Instrument {
    private int toolType;
    /**
     * Indexed by the TOOL_* constants; each entry is also the base name of that tool's icon file.
     */
    private String[] namesTools = new String[TOOL_END];
    private int[] toolParam;
    /**
     * Slot 0 is the primary color that getColor returns and setColor replaces; slot 1 is the
     * secondary one that swapColors exchanges with it.
     */
    RGBColor[] color;
    private Image imTool;
    private boolean toolUsed;

    // типы инструментов
    static public final int TOOL_PENCIL = 0;
    static public final int TOOL_FILL   = 1;
    static public final int TOOL_LINE   = 2;
    static public final int TOOL_CIRCLE = 3;
    static public final int TOOL_RECT   = 4;
    /**
     * One past the last tool, so it sizes both namesTools and toolParam.
     */
    static public final int TOOL_END    = 5;
        
    // конструктор
    public Instrument() {
        namesTools[TOOL_PENCIL] = "pencil";
        namesTools[TOOL_FILL] = "fill";
        namesTools[TOOL_LINE] = "line";
        namesTools[TOOL_CIRCLE] = "circle";
        namesTools[TOOL_RECT] = "rect";
         
        toolType = TOOL_PENCIL;
        toolParam = new int[TOOL_END];
        color = new RGBColor[2];
        toolParam[TOOL_PENCIL] = 1;
        color[0] = new RGBColor (0, 0, 0);
        color[1] = new RGBColor (255, 255, 255);
        try {
            imTool = Image.createImage("/p/"+namesTools[toolType]+".png");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // вывод цветов
    public void drawColors(Graphics g, int x0, int y0) {
        // Two 4x8 swatches with a one-pixel gap between them: primary at x0, secondary at x0+5.
        g.setColor (color[0].GetInt());
        g.fillRect (x0, y0, 4, 8);
        g.setColor (color[1].GetInt());
        g.fillRect (x0+5, y0, 4, 8);
    }

    // вывод иконки инструментов
    public void drawIcon(Graphics g, int x0, int y0) {
        g.drawImage (imTool, x0, y0, Graphics.LEFT | Graphics.TOP);
    }

    // вывод пакраметра инструмента
    public void drawParamIcon(Graphics g, int x0, int y0) {
        switch (toolType) {
            case TOOL_RECT:
                // Parameter 1 shows the red crossed box; any other value falls through to the
                // pencil case and shows a size square.
                if (toolParam[0] == 1) { // центр прямоугольника
                   g.setColor (255, 0, 0); 
                   g.drawLine (x0, y0, x0+7, y0+7);
                   g.drawLine (x0+7, y0, x0, y0+7);
                   g.drawRect (x0, y0, 7, 7);
                   break;
                } 
                
            case TOOL_PENCIL:
                // Example: parameter 3 fills a 5x5 square at (x0, y0) after the first invert call,
                // then a 3x3 square at (x0+1, y0+1) after the second.
                color[0].invert();
                g.setColor (color[0].GetInt());     
                g.fillRect (x0, y0, toolParam[0]+2, toolParam[0]+2);
                color[0].invert();                
                g.setColor (color[0].GetInt());
                g.fillRect (x0+1, y0+1, toolParam[0], toolParam[0]);
                break;

            // Fill, line and circle always get the crossed box.
            default:
                g.setColor (255, 0, 0); 
                g.drawLine (x0, y0, x0+7, y0+7);
                g.drawLine (x0+7, y0, x0, y0+7);
                g.drawRect (x0, y0, 7, 7);
                break;
        }   
    }

    // берем цвет
    public RGBColor getColor() {
        return color[0];
    }

    // берем параметр инструмента
    public int getParam(int idx) {
        return toolParam[idx];
        
    }

    // берем текущий инструмент
    public int getToolType() {
        return toolType;
    }

    // ?юзаемый
    public boolean isUsed() {
        return toolUsed;        
    }

    // задаем цвет
    public void setColor (int r, int g, int b) {
        color[0] = new RGBColor (r, g, b);
    }

    // задаем параметр инструмента
    public void setParam (int idx, int param) {
        // There is no range check, so an idx outside 0..TOOL_END-1 makes the array access throw.
        toolParam[idx] = param;
    }

    //  задаем текущий инструмент
    public void setToolType (int tType) {
        toolType = tType;
        try {
            imTool = Image.createImage("/p/"+namesTools[toolType]+".png");
            // These resets sit inside the try, so a failed icon load skips them.
            toolUsed = false;
            toolParam[0] = 1;
        } catch(Exception e) {e.printStackTrace();}        
    }
    
    // свап цвета
    public void swapColors() {
        // New objects are built from the r, g, b fields, so neither slot keeps its previous
        // instance.
        RGBColor tc = new RGBColor (color[0].r, color[0].g, color[0].b);
        color[0] = new RGBColor (color[1].r, color[1].g, color[1].b);
        color[1] = new RGBColor (tc.r, tc.g, tc.b);
    }
    
    // переключаем инструмент
    public void switchMode() {
        // When off, it loads "<name>_use.png" and sets the flag; when on, it reloads "<name>.png"
        // and clears it.
        if (toolUsed) {
            unUse();    
        } else {
            use(); 
        }
    }
    
    // убираем применение инструмента
    private void unUse() {   
        try {
            imTool = Image.createImage("/p/"+namesTools[toolType]+".png");
        } catch(Exception e) {e.printStackTrace();}
        toolUsed = false;
    }
    
    // применяем инструмент
    private void use() {
        try {
            imTool = Image.createImage("/p/"+namesTools[toolType]+"_use.png");
        } catch(Exception e) {e.printStackTrace();}        
        toolUsed = true;
    };
};
