/*
 * Keeps a pixel picture as a grid of RGB ints and mirrors it into an off-screen image that shows
 * the grid from the scroll offset onward. Cursor positions are in view coordinates: every write
 * adds offsetX and offsetY before touching the grid, and draws into the image at the untranslated
 * position. switchTool starts and ends a stroke. At the start it snapshots image and grid for a
 * one-step undo and records a shape's start point; at the end it draws the line, circle or
 * rectangle. Flood fill and the repaint after scrolling run on their own thread through run(),
 * chosen by runMode and reported back through the canvas's done flag and service message.
 */
package p;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawField implements Runnable {
    /**
     * Canvas that owns this field; it supplies the screen width for the top bar and receives
     * progress text and the done flag from the worker thread.
     */
    MCanvas mc;
    /**
     * Indexed [x][y]; each entry is a colour in the 0xRRGGBB form Graphics.setColor(int) takes.
     * getField hands out this array itself, and undo swaps in the backup array, so a held
     * reference can go stale.
     */
    private int[][] field;
    private int width;
    private int height;
    /**
     * Top-left of the visible area in grid coordinates; after setOffset the image and the cursor
     * bounds cover width - offsetX by height - offsetY.
     */
    private int offsetX;
    private int offsetY;
    private Cursor cursor;
    private Instrument tool;
    private Image imField;
    /**
     * Snapshot of imField and the grid taken when a stroke starts; undo restores from them.
     */
    private Image imFieldBACKUP;
    private int[][] fieldBACKUP;
    /**
     * True only between a stroke start and the next undo or offset change.
     */
    private boolean undoAble;
    public DrawField(int w, int h, MCanvas _mc) {
        width = w;
        height = h;
        mc = _mc;
        // Both grids are allocated once at full size; setOffset recreates only the images, never
        // the grids.
        field = new int[width][height];
        fieldBACKUP = new int[width][height];
        // Starts white; mutable MIDP images also start white, so grid and image agree before any
        // drawing.
        for (int i = 0; i < width; i++)
            for (int j = 0; j < height; j++)
                this.field[i][j] = 0x00FFFFFF;

        offsetX = 0;
        offsetY = 0;

        try {
            imField = Image.createImage(width, height);
            imFieldBACKUP = Image.createImage(width, height);
            undoAble = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        tool = new Instrument();
        cursor = new Cursor(width, height);
    }
 
    public boolean canUndo() {
        return undoAble;
    }

    public void drawAll(Graphics g, int x, int y) {
        g.drawImage(imField, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Prints the cursor's grid coordinate at the top right. The black box is sized for the sample
     * 333:333 so it keeps one width as the digits change, while the text is right-aligned 4 pixels
     * from the edge.
     */
    public void drawCoord(Graphics g) {
        String crd = String.valueOf(cursor.x + offsetX) + ":"
           + String.valueOf(cursor.y + offsetY);
        Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int wdth = f.stringWidth(crd);
        int wdth_C = f.stringWidth("333:333");
        g.setColor(0x00000000);
        g.fillRect(mc.screenWidth - wdth_C - 8 , 0, wdth_C + 8 , 10);
        g.setColor(0x00FFFFFF);
        g.drawString(crd, mc.screenWidth - wdth - 4, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void drawCursor(Graphics g) {
        cursor.draw(g);
    }

    /**
     * Paints a black 10-pixel strip across the top with the tool icon, parameter icon and colours
     * at fixed positions along it.
     */
    public void drawToolBar(Graphics g, int x, int y) {
        g.setColor(0, 0, 0);     
        g.fillRect(0, 0, mc.screenWidth, 10);
        tool.drawIcon(g, 1, 1);
        tool.drawParamIcon(g, 10, 1);
        tool.drawColors(g, 19, 1);
    }

    /**
     * Recursive flood fill. x and y arrive in view coordinates and are turned into grid
     * coordinates on each call, while g draws back at the view position. Each level recurses into
     * every matching neighbour before returning, so call depth grows with the size of the region.
     */
    private void fillTrace(int x, int y, RGBColor bg, RGBColor fill, Graphics g, int[][][] matrix) {
        mc.serviceMsg = mc.app.loc.getString("fill ") + String.valueOf(x) + ":" + String.valueOf(y);
        x += offsetX;
        y += offsetY;
        // Writing the fill colour before recursing marks the cell as done, so it no longer matches
        // bg and is not visited twice; run() does not start a fill whose colour equals bg.
        this.field[x][y] = fill.GetInt();
        g.fillRect(x - offsetX, y - offsetY, 1, 1);
        for (int i = 0; i < 3; i++) {
            // Counts blocked orthogonal neighbours of this quadrant, two for one past the border;
            // it is reset for every quadrant.
            int flag = 0;
            for (int j = 0; j < 2; j++)
                if ((x + matrix[i][j][0] < 1) || (x + matrix[i][j][0] > (this.width - 2)) || (y + matrix[i][j][1] < 1) || (y + matrix[i][j][1] > (this.height - 2))) {
                    flag += 2;
                } else if (this.field[x + matrix[i][j][0]][y + matrix[i][j][1]] == bg.GetInt()) {
                    fillTrace(x + matrix[i][j][0] - offsetX, y + matrix[i][j][1] - offsetY, bg, fill, g, matrix);
                } else {
                    flag++;
                }

            // The diagonal is taken only when at least one of its two orthogonal neighbours was
            // open (flag < 2), so the fill does not leak through a corner where two blocked pixels
            // touch diagonally. A neighbour outside 1..size-2 counts twice, since the diagonal
            // beside it is outside too, so the outer border is never filled.
            if ((flag < 2) && (this.field[x + matrix[i][2][0]][y + matrix[i][2][1]] == bg.GetInt())) {
                fillTrace(x + matrix[i][2][0] - offsetX, y + matrix[i][2][1] - offsetY, bg, fill, g, matrix);
            }
        }
   }

    public RGBColor getColor() {
        return tool.getColor();
    }

    /**
     * Cursor position in view coordinates, packed into a Rect with zero size.
     */
    public Rect getCoord() {
        return new Rect(cursor.x, cursor.y, 0, 0);
    }

    /**
     * Size of the visible area, which is also the image size after setOffset.
     */
    public Rect getDimensions() {
        return new Rect(width - offsetX, height - offsetY, 0, 0);
    }

    public int[][] getField() {
        return field;
    }

    public Rect getOffset() {
        return new Rect(offsetX, offsetY, 0, 0);
    }

    public int getParam(int idx) {
        return tool.getParam(idx);
    }

    public int getToolParam(int idx) {
        return tool.getParam(idx);
    }

    /**
     * jump moves without painting. While a pencil stroke is active, the brush is stamped at the
     * new position. Size 3 spans cursor -1 to +1; even size 4 spans -1 to +2, one pixel more to
     * the right and bottom. A square that crosses the grid edge is dropped whole by setRegion.
     */
    public void moveCursor(int dx, int dy, boolean jump) {
        cursor.move(dx, dy);
        if (!jump && tool.isUsed()) {
                switch(tool.getToolType()) {
                    case Instrument.TOOL_PENCIL:
                        int size = tool.getParam(0);
                        RGBColor dotColor = tool.getColor();
                        if (size%2 != 0)
                            setRegion(cursor.x - size/2, cursor.y - size/2, size, size, dotColor);
                        else
                            setRegion(cursor.x - size/2 + 1, cursor.y - size/2 + 1, size, size, dotColor);
                        break;
                }
        }
    }

    /**
     * Cycles forward, wrapping from the last type before TOOL_END back to TOOL_PENCIL; prevTool
     * wraps the other way to TOOL_END - 1.
     */
    public void nextTool() {
       int tt = tool.getToolType();
       if (tt + 1 >= Instrument.TOOL_END) {
           tt = Instrument.TOOL_PENCIL;
       } else {
            tt++;
       }
       tool.setToolType(tt);
    }

    /**
     * Reads the grid, not the image, under the cursor into the tool colour.
     */
    public void pickColor() {
        RGBColor r = new RGBColor(field[cursor.x + offsetX][cursor.y + offsetY]);
        tool.setColor(r.r, r.g, r.b);
    }

    public void prevTool() {
       int tt = tool.getToolType();
       if (tt - 1 < 0) {
           tt = Instrument.TOOL_END - 1;
       } else {
            tt--;
       }
       tool.setToolType(tt);    
    }

    /**
     * Job that run() performs; runMode must be set before the worker thread starts.
     */
    public static final int MODE_FILL = 0;
    public static final int MODE_ASSIGN = 1;

    /**
     * Redraws the image from the grid, copying grid cell (i + x, j + y) to image pixel (i, j).
     * Progress is reported per column: with width 200 and x 50, column 75 shows 50 %.
     */
    public void reAssign(int x, int y) {
        Graphics g = imField.getGraphics();
        for (int i = 0; i < width - x; i++) {
                mc.serviceMsg = mc.app.loc.getString("remap") + " " + String.valueOf(i*100/(width - x)) + " %";
                for (int j = 0; j < height - y; j++) {
                    g.setColor(field[i+x][j+y]);
                    g.fillRect(i, j, 1, 1);
                }
        }      
    }

    /**
     * The same copy without an offset, one grid cell to each image pixel from the origin.
     */
    public void reAssign() {
        Graphics g = imField.getGraphics();
        for (int i = 0; i < width ; i++) {
                mc.serviceMsg = mc.app.loc.getString("map") + " " + String.valueOf(i*100/(width)) + " %";
                for (int j = 0; j < height; j++) {
                    g.setColor(field[i][j]);
                    g.fillRect(i, j, 1, 1);
                }
        }
    }

    int runMode;

    /**
     * Runs on the thread started by switchTool or setOffset and signals the end by setting
     * mc.done.
     */
    public void run() {
        if (runMode == MODE_FILL) {
            mc.startAutoMode();
            mc.serviceMsg = mc.app.loc.getString("fill:clean mem");
            // Only cells holding exactly this colour belong to the region being filled.
            RGBColor bg = new RGBColor(field[cursor.x + offsetX][cursor.y + offsetY]);
            RGBColor fill_c = tool.getColor();
            Graphics gg = imField.getGraphics();
            gg.setColor(fill_c.r, fill_c.g, fill_c.b);
            // each entry: two orthogonal neighbours and the diagonal between them
            int[][][] matrix = {{{-1, 0}, {0, -1}, {-1, -1}}, {{-1, 0}, {0, 1}, {-1, 1}}, {{1, 0}, {0, 1}, {1, 1}}, {{1, 0}, {0, -1}, {1, -1}}};
            System.gc();
            try {
                if (bg.GetInt() != fill_c.GetInt()) fillTrace(cursor.x, cursor.y, bg, fill_c, gg, matrix);
            } finally {
                tool.switchMode();
                mc.done = true;
            }
        }
        if (runMode == MODE_ASSIGN) {
            // Repaints the resized image with the grid region from the current offset.
            this.reAssign(offsetX, offsetY);
            mc.done = true;
        }
    }

    public void setColor(int r, int g, int b) {
        tool.setColor(r, g, b);
    }

    /**
     * Bounds are set before moveCenter so the cursor lands in the middle of the new visible area.
     * An active stroke is ended, the images are recreated at the new size and undo is cleared,
     * since the backup image no longer matches. The repaint runs on a new thread, so the image
     * stays white until run() fills it.
     */
    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        cursor.setBounds(width - offsetX, height - offsetY);
        if (tool.isUsed()) {
            tool.switchMode();
        }
        cursor.moveCenter();
        try {
            imField = Image.createImage(width - offsetX, height - offsetY);
            imFieldBACKUP = Image.createImage(width - offsetX, height - offsetY);
            undoAble = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Thread t = new Thread(this); t.setPriority(Thread.MAX_PRIORITY);
        runMode = MODE_ASSIGN;
        t.start(); 
    }

    public void setParam(int value, int idx) {
        tool.setParam(idx, value);        
    }

    /**
     * Paints a rectangle given in view coordinates into both the grid and the image, or nothing if
     * any part leaves the grid. With offset 10,5, a call with 2,3,2,2 sets grid cells x 12..13, y
     * 8..9 and image pixels from 2,3.
     */
    public void setRegion(int x, int y, int w, int h, RGBColor c) {
        x += offsetX;
        y += offsetY;
        if ( (x >= 0) &&
             (y >= 0) &&
             (x + w <= width) &&
             (y + h <= height) )  {
            for (int i = x; i < x+w; i++)
                for (int j = y; j < y+h; j++) {
                    field[i][j] = c.GetInt();
                }
        
                Graphics g = imField.getGraphics();
                g.setColor(c.r, c.g, c.b);
                g.fillRect(x - offsetX, y - offsetY, w, h);
            }
    }

    public void setTool(int tt) {
        tool.setToolType(tt);
    }

    public void swapColors() {
        tool.swapColors();
    }


    /**
     * Toggles the tool between idle and in use; a change to in use starts a stroke, and a change
     * back ends it.
     */
    public void switchTool() {
        tool.switchMode();
        int tt = tool.getToolType();
        // After the toggle, "used" means a stroke has just started. The image and the pixels are
        // saved first so the whole stroke can be undone.
        if (tool.isUsed()) {
            imFieldBACKUP.getGraphics().drawImage(imField, 0, 0, Graphics.TOP | Graphics.LEFT);
            // Copies each column so the backup holds values rather than sharing field's arrays.
            for (int i = 0; i < width; i++) System.arraycopy(field[i], 0, fieldBACKUP[i], 0, height);
            undoAble = true;
            switch(tt) {
                case Instrument.TOOL_PENCIL:
                    int size = tool.getParam(0);
                    RGBColor dotColor = tool.getColor();
                    if (size%2 != 0)
                        setRegion(cursor.x - size/2, cursor.y - size/2, size, size, dotColor);
                    else
                        setRegion(cursor.x - size/2 + 1, cursor.y - size/2 + 1, size, size, dotColor);
                    break;
                case Instrument.TOOL_FILL:
                    // Flood fill runs on a separate thread; run() ends the stroke itself when it
                    // finishes.
                    Thread t = new Thread(this); t.setPriority(Thread.MAX_PRIORITY);
                    runMode = MODE_FILL;
                    t.start();
                    break;
                case Instrument.TOOL_LINE:
                        // Line, circle and rectangle record the start point in params 1 and 2. The
                        // shape is drawn when the tool is toggled off again.
                        tool.setParam(1, cursor.x);
                        tool.setParam(2, cursor.y);
                        break;
                case Instrument.TOOL_CIRCLE:
                    tool.setParam(1, cursor.x);
                    tool.setParam(2, cursor.y);
                    break;
                case Instrument.TOOL_RECT:
                    tool.setParam(1, cursor.x);
                    tool.setParam(2, cursor.y);
                    break;
            }
        }
        if (!tool.isUsed()) {
            switch(tt) {
                // Rectangle from the stored corner to the cursor. If param 0 is greater than 1 it
                // is filled, both corners included.
                case Instrument.TOOL_RECT:
                    int x1 = tool.getParam(1);
                    int y1 = tool.getParam(2);
                    int x2 = cursor.x;
                    int y2 = cursor.y;
                    RGBColor c = tool.getColor();
                    int dx = 0;
                    int dy = 0;
                    if (x1 < x2)
                        dx = 1;
                    else
                        dx = -1;
                    if (y1 < y2)
                        dy = 1;
                    else
                        dy = -1;
                    if (tool.getParam(0) > 1) {
                        // The filled form loops one step past x2 and y2 so both corners are
                        // included: from 2 to 5 with dx 1 covers 2, 3, 4, 5. When x1 equals x2, dx
                        // is -1, and the loop still stops after that single column.
                        for (int i = x1 ; i != x2 + dx; i += dx)
                            for (int j = y1 ; j != y2 + dy; j += dy)
                                setRegion(i, j, 1, 1, c);
                    } else {
                        // Outline: top and bottom rows run from x1 up to but not including x2,
                        // sides from y1 up to but not including y2, and the last call closes the
                        // far corner.
                        for (int i = x1 ; i != x2; i += dx) {
                            setRegion(i, y1, 1, 1, c);
                            setRegion(i, y2, 1, 1, c);
                        }
                        for (int i = y1 ; i != y2; i += dy) {
                            setRegion(x1, i, 1, 1, c);
                            setRegion(x2, i, 1, 1, c);
                        }
                        setRegion(x2, y2, 1, 1, c);
                    }
                    break;
                case Instrument.TOOL_CIRCLE:
                    // The centre is the stored start point, and the radius is its distance to the
                    // cursor.
                    int cx = tool.getParam(1);
                    int cy = tool.getParam(2);
                    x2 = cursor.x;
                    y2 = cursor.y;
                    c = tool.getColor();
                    int r, x, y, r2;
                    dx = Math.abs(cx - x2);
                    dy = Math.abs(cy - y2);
                    r = (int)(Float.sqrt(new Float(dx*dx).Add(new Float(dy*dy)))).toLong();
                    r2 = r*r;
                    // The four points on the axes are set first, since the loop begins at x = 1.
                    setRegion(cx, cy + r, 1, 1, c);
                    setRegion(cx, cy - r, 1, 1, c);
                    setRegion(cx + r, cy, 1, 1, c);
                    setRegion(cx - r, cy, 1, 1, c);
                    x = 1;                                                                    
                    // Walks one octant: for each x, y is the square root of r² - x² plus one half,
                    // converted with toLong. Each point is mirrored eight ways while x < y. A
                    // point with x == y lies on the diagonal and has only four mirror images, set
                    // after the loop.
                    y = (int)(Float.sqrt(new Float(r2 - 1))
                            .Add(new Float(1).Div(2))
                            ).toLong();
                    while (x < y) {
                      setRegion(cx + x, cy + y, 1, 1, c);
                      setRegion(cx + x, cy - y, 1, 1, c);
                      setRegion(cx - x, cy + y, 1, 1, c);
                      setRegion(cx - x, cy - y, 1, 1, c);
                      setRegion(cx + y, cy + x, 1, 1, c);
                      setRegion(cx + y, cy - x, 1, 1, c);
                      setRegion(cx - y, cy + x, 1, 1, c);
                      setRegion(cx - y, cy - x, 1, 1, c);
                      x++;
                      y = (int)(Float.sqrt(new Float(r2 - x*x))
                              .Add(new Float(1).Div(2))
                              ).toLong();
                    }                    
                    if (x == y) {
                        setRegion(cx + x, cy + y, 1, 1, c);
                        setRegion(cx + x, cy - y, 1, 1, c);
                        setRegion(cx - x, cy + y, 1, 1, c);
                        setRegion(cx - x, cy - y, 1, 1, c);
                    }
                    break;
                case Instrument.TOOL_LINE:
                   // Integer Bresenham line from the stored start to the cursor, stepping once per
                   // pixel along the longer axis.
                   x1 = tool.getParam(1);
                    y1 = tool.getParam(2);
                    x2 = cursor.x;
                    y2 = cursor.y;
                    c = tool.getColor();
                    int x_delta = 0, y_delta = 0, x_step = 0, y_step = 0, x_err = 0, y_err = 0;
                    x = x1;
                    y = y1;
                    x_delta = x2 - x1;
                    y_delta = y2 - y1;
                    if (x_delta < 0)
                        x_step = -1;
                    else
                        if (x_delta > 0)
                            x_step = 1;
                        else
                            x_step = 0;
                    if (y_delta < 0)
                        y_step = -1;
                    else
                        if (y_delta > 0)
                            y_step = 1;
                        else
                            y_step = 0;
                    if (x_delta < 0)
                        x_delta = -x_delta;
                    if (y_delta < 0)
                        y_delta = -y_delta;
                    setRegion(x, y, 1, 1, c);
                    // From (0,0) to (5,2): x_err starts at -2, and the steps give (1,0), (2,1),
                    // (3,1), (4,2), (5,2).
                    if (x_delta > y_delta) {
                        x_err = -(x_delta/2);
                        while (x != x2) {
                            x_err += y_delta;
                            x += x_step;
                            if (x_err > 0) {
                                y += y_step;
                                x_err -= x_delta;
                            }
                            setRegion(x, y, 1, 1, c);
                        }          
                    } else {
                        y_err = -(y_delta/2);
                        while (y != y2) {
                            y_err += x_delta;
                            y += y_step;
                            if (y_err > 0) {
                                x += x_step;
                                y_err -= y_delta;
                            }
                            setRegion(x, y, 1, 1, c);
                        }
                    } 
                    break;
            }
        }
   }

   public int toolType() {
       return tool.getToolType();
   }

   public boolean toolUsed() {
      return tool.isUsed();
   }

   /**
    * One level only. The backup image is copied back and the grids are swapped, so the undone grid
    * becomes the buffer the next stroke overwrites. undoAble is cleared, so a second call does
    * nothing.
    */
   public void undo() {
       if (!undoAble) return;
        if (tool.isUsed()) tool.switchMode();
        imField.getGraphics().drawImage(imFieldBACKUP, 0, 0, Graphics.TOP | Graphics.LEFT);
        int[][] t = field; field = fieldBACKUP; fieldBACKUP = t;
        undoAble = false;
   }
}
