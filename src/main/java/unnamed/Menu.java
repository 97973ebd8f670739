package unnamed;

// The paged menu CricketScreen drives: one Page per menu state (0..16).
// A page is a list (kind -1) of string ids, or a text page (kind -2) showing GameContext.textBox.
public class Menu
{
    // font slots (SlotManager) and title layout, shared with ScoreOverlay and MainScreen
    public static int bodyFont = 0;
    public static int titleFont = 1;
    public static int nameFont = 2;
    public static int captionFont = 2;
    public static int legendFont = 0;
    public static int titleX = 8;
    public static int titleY = 0;
    // loaded by GameContext.loadMenuImages() (24578, 24576, 24577) and kept: ScoreOverlay reads titleBar in the match
    public static IndexedImage titleBar;
    public static IndexedImage rowImage;
    public static IndexedImage barImage;
    public static boolean mainMenuActive;

    public static class Page
    {
        public int[] ids;
        public int[] itemNextStates;
        public int titleId = -1;
        public int kind = -1;
        public int count;
        public int nextState = -1;
        public int prevState = -1;
        public int selected;

        public void reset()
        {
            selected = 0;
        }
    }

    public static class Item
    {
        public int id = -1;
    }

    public Page[] pages;
    public Item[] items;
    public int itemCount;
    public int textColor;
    public int outlineColor;
    public int selectColor;
    public int highlightColor;
    public int backgroundColor;
    public int mode;
    public int alignment;
    public boolean scrollable;
    public int maxRows = 8;
    public int visibleRows;
    public int rowHeight;
    public int[] rowIndices = new int[20];
    public int leftSoftKey = -1;
    public int rightSoftKey = -1;
    public Rect2 contentBounds = new Rect2();
    public Rect2 listBounds = new Rect2();

    public Menu()
    {
        // One page per state 0..16. An index past 16 throws.
        pages = new Page[17];
        for (int i = 0; i < pages.length; i++)
        {
            pages[i] = new Page();
        }
        // items and rowIndices hold 20 entries. A count above 20 throws in setItems and
        // getItemIds.
        items = new Item[20];
        for (int i = 0; i < items.length; i++)
        {
            items[i] = new Item();
        }
    }

    // itemNextStates: for the main menu, the state each item leads to; otherwise null and nextState is used
    public void setupPage(int state, int[] ids, int[] itemNextStates, int titleId, int kind, int count, int nextState, int prevState, int leftSoftKey, int rightSoftKey)
    {
        Page page = pages[state];
        page.ids = ids;
        page.itemNextStates = itemNextStates;
        page.titleId = titleId;
        page.kind = kind;
        page.count = count;
        page.nextState = nextState;
        page.prevState = prevState;
        // itemCount is one value for the whole menu, so the last page set up decides it.
        itemCount = count;
        setSoftKeys(leftSoftKey, rightSoftKey);
    }

    public void setItems(int state, int[] ids, int count)
    {
        for (int i = 0; i < count; i++)
        {
            items[i].id = ids[i];
        }
        itemCount = count;
        // never start on a hidden (-1) entry, e.g. the home team in the opponent list
        while (ids[pages[state].selected] == -1)
        {
            pages[state].selected = (pages[state].selected + 1) % count;
        }
    }

    public int[] getItemIds()
    {
        int[] ids = new int[itemCount];
        for (int i = 0; i < itemCount; i++)
        {
            ids[i] = items[i].id;
        }
        return ids;
    }

    public int getItemCount()
    {
        return itemCount;
    }

    public void setMaxRows(int rows)
    {
        maxRows = rows;
    }

    // 0 vertical list, 1 horizontal team carousel (moveLeft/moveRight)
    public void setMode(int mode)
    {
        this.mode = mode;
    }

    // horizontal: 0 left, 1 centre, 2 right
    public void setAlignment(byte horizontal, byte vertical, byte icon)
    {
        alignment = horizontal;
    }

    public void setColors(int textColor, int outlineColor, int selectColor, int highlightColor, int backgroundColor)
    {
        this.textColor = textColor;
        this.outlineColor = outlineColor;
        this.selectColor = selectColor;
        this.highlightColor = highlightColor;
        this.backgroundColor = backgroundColor;
    }

    public void setScrollable(boolean scrollable)
    {
        this.scrollable = scrollable;
    }

    public void setSoftKeys(int left, int right)
    {
        leftSoftKey = left;
        rightSoftKey = right;
    }

    // the area between the title bar and the soft-key bar
    public void layout()
    {
        int top = GameContext.topBanner.height + titleBar.height;
        contentBounds.setBounds(0, top, GameContext.screenWidth, GameContext.screenHeight - top - GameContext.getSoftKeyBarHeight());
    }

    public void setBounds(Rect2 bounds)
    {
        contentBounds.copyFrom(bounds);
    }

    public Rect2 getContentBounds()
    {
        return contentBounds;
    }

    public Rect2 getListBounds()
    {
        return listBounds;
    }

    // the scrolling text area of help, about and the tournament intro
    public void setMessageArea(Rect2 area)
    {
        layout();
        area.setBounds(contentBounds.x + 8, contentBounds.y + 4, contentBounds.width - 16, contentBounds.height - 8);
        GameContext.setClip(GameContext.textBox.renderer, area);
    }

    public void setVisibleRows(int rows)
    {
        // Clamped to maxRows: 12 rows with maxRows 8 shows 8.
        visibleRows = rows < maxRows ? rows : maxRows;
        layout();
        rowHeight = rowImage.height;
        // Rows shrink to fit. 8 rows of 16 in a 100-pixel area become 12 pixels each.
        if (rowHeight * visibleRows > contentBounds.height)
        {
            rowHeight = contentBounds.height / visibleRows;
        }
        setListHeight(rowHeight * visibleRows);
        scrollToTop();
    }

    public void setListHeight(int height)
    {
        // The list is centred vertically in the content area.
        listBounds.setBounds(0, contentBounds.y + (contentBounds.height - height >> 1), GameContext.screenWidth, height);
    }

    public void scrollToTop()
    {
        // All 20 entries are reset, not only the visible rows.
        for (int row = 0; row < rowIndices.length; row++)
        {
            rowIndices[row] = row;
        }
    }

    // keeps the selected item inside the visible rows
    public void showSelected(Page page)
    {
        // The window moves only as far as needed. With 5 rows, first 0 and selected 7, first
        // becomes 3 and rows 3..7 show.
        int first = rowIndices[0];
        if (page.selected < first)
        {
            first = page.selected;
        } else
        if (page.selected >= first + visibleRows)
        {
            first = page.selected - visibleRows + 1;
        }
        for (int row = 0; row < visibleRows; row++)
        {
            rowIndices[row] = first + row;
        }
    }

    public int getNextState(int state)
    {
        Page page = pages[state];
        if (page.itemNextStates != null)
        {
            // Indexed by the selected item, so this array needs an entry for each item.
            return page.itemNextStates[page.selected];
        }
        return page.nextState;
    }

    public boolean hasNextState(int state)
    {
        return getNextState(state) != -1;
    }

    public int getPreviousState(int state)
    {
        return pages[state].prevState;
    }

    public boolean hasPreviousState(int state)
    {
        return pages[state].prevState != -1;
    }

    public void moveUp(int state)
    {
        Page page = pages[state];
        // On a text page, up and down scroll the text box instead of moving the selection.
        if (page.kind == -2)
        {
            GameContext.textBox.scroll(1);
            return;
        }
        // The carousel ignores up and down. An empty page has nothing to select.
        if (mode != 0 || page.count <= 0)
        {
            return;
        }
        do
        {
            // Adding count first keeps the modulo non-negative: selected 0 of 5 becomes 4.
            page.selected = (page.selected + page.count - 1) % page.count;
        } while (page.ids[page.selected] == -1);
        showSelected(page);
    }

    public void moveDown(int state)
    {
        Page page = pages[state];
        if (page.kind == -2)
        {
            GameContext.textBox.scroll(-1);
            return;
        }
        if (mode != 0 || page.count <= 0)
        {
            return;
        }
        do
        {
            page.selected = (page.selected + 1) % page.count;
        } while (page.ids[page.selected] == -1);
        showSelected(page);
    }

    // the carousel does not skip -1 entries: CricketScreen moves again
    public void moveLeft(int state)
    {
        Page page = pages[state];
        if (mode == 1 && page.count > 0)
        {
            page.selected = (page.selected + page.count - 1) % page.count;
        }
    }

    public void moveRight(int state)
    {
        Page page = pages[state];
        if (mode == 1 && page.count > 0)
        {
            page.selected = (page.selected + 1) % page.count;
        }
    }

    // the text of a list row; levels are numbered and match settings show their value
    public String rowLabel(int state, int index)
    {
        int id = pages[state].ids[index];
        String label = GameContext.strings[id];
        // Level rows are numbered from 1, so index 2 reads "label 3".
        if (state == 10)
        {
            return label + " " + (index + 1);
        }
        if (state == 13 && id == 41)
        {
            return label + " " + GameContext.overs;
        }
        if (state == 13 && id == 47)
        {
            return label + " " + GameContext.strings[GameContext.battingAidOptionId];
        }
        if (state == 13 && id == 227)
        {
            // The whole label is the string 227 + Flags.batOrBowlFirst.
            return GameContext.strings[227 + Flags.batOrBowlFirst];
        }
        return label;
    }

    // draws an image across the screen: its left half on the left, its right half on the right
    public void drawBar(IndexedImage image, int y, int height)
    {
        int half = GameContext.screenWidth >> 1;
        // The left half comes from the image's left edge, and the right half from its last
        // half-screen columns. With a 176-pixel screen and a 240-pixel image, columns 152..239
        // land at x 88.
        GameContext.graphics.drawRegion(image, 0, y, 0, 0, half, height, 0, 1);
        GameContext.graphics.drawRegion(image, half, y, image.width - half, 0, half, height, 0, 1);
    }

    public void paint(int state, long elapsed, boolean softKeys)
    {
        Page page = pages[state];
        PixelBuffer g = GameContext.graphics;
        TextFormatter renderer = GameContext.textRenderer;
        g.fillArea(0, 0, GameContext.screenWidth, GameContext.screenHeight, backgroundColor, true);
        g.drawRegion(GameContext.topBanner, GameContext.screenWidth - GameContext.topBanner.width >> 1, 0, 0, 0, GameContext.topBanner.width, GameContext.topBanner.height, 0, 1);
        drawBar(titleBar, titleY, titleBar.height);
        if (mode == 1)
        {
            // the team screens draw their own title, names and soft keys
            return;
        }
        GameContext.setFont(renderer, titleFont, highlightColor);
        renderer.drawText(g, titleX, titleY + (titleBar.height - renderer.getHeight(titleFont) >> 1), GameContext.strings[page.titleId].getBytes(), 0, 8);
        if (page.kind == -2)
        {
            GameContext.textBox.paint(g, (int)elapsed);
        } else
        {
            // Pages shorter than the window draw only their own rows.
            int rows = page.count < visibleRows ? page.count : visibleRows;
            int y = listBounds.y + (listBounds.height - rows * rowHeight >> 1);
            // Alignment 0 maps to 8, 2 to 16, and anything else to 32.
            int flags = alignment == 0 ? 8 : alignment == 2 ? 16 : 32;
            for (int row = 0; row < rows; row++, y += rowHeight)
            {
                int index = rowIndices[row];
                // A hidden entry leaves a blank row. Later rows keep their places.
                if (page.ids[index] == -1)
                {
                    continue;
                }
                drawBar(rowImage, y, rowHeight);
                int color = textColor;
                if (index == page.selected)
                {
                    // The highlight is inset one pixel top and bottom, so the row image's edges
                    // still show.
                    g.fillArea(0, y + 1, GameContext.screenWidth, rowHeight - 2, selectColor, true);
                    color = highlightColor;
                }
                GameContext.setFont(renderer, bodyFont, color);
                renderer.drawText(g, 0, y + (rowHeight - renderer.getHeight(bodyFont) >> 1), rowLabel(state, index).getBytes(), 0, flags);
            }
        }
        GameContext.drawSoftKeys(leftSoftKey, rightSoftKey, softKeys, g);
    }

    public void reset()
    {
        for (int i = 0; i < pages.length; i++)
        {
            pages[i].reset();
        }
        scrollToTop();
    }

    // frees the page data; the pages themselves and the shared images stay
    public void destroy()
    {
        // Selections survive destroy. Only reset() returns them to 0.
        for (int i = 0; i < pages.length; i++)
        {
            pages[i].ids = null;
            pages[i].itemNextStates = null;
        }
    }
}
