/*
 * Measures and draws byte strings with embedded control codes, using fonts from SlotManager inside
 * the current Style's rectangle. The measuring methods walk the same codes that drawing does, and
 * alignText uses them to offset each line within the bounds. The outer drawText clips, optionally
 * fills, draws up to findTextEnd, and then restores the font and clip it changed.
 */
package unnamed;

public class TextFormatter {
	/**
	 * spacing separates glyphs, margin pads highlight boxes, and lineGap is added at each line
	 * break; highlight and background colours are used only when their top byte is non-zero.
	 */
	public class Style {
		public int tabWidthInSpaces;
		public int lineGap;
		public int margin;
		public int color;
		public int backgroundColor;
		public int highlightColor;
		public int fontId;
		public int spacing;
		public Rect2 bounds = new Rect2();

		public void copyFrom(Style other) {
			this.spacing = other.spacing;
			this.tabWidthInSpaces = other.tabWidthInSpaces;
			this.lineGap = other.lineGap;
			this.margin = other.margin;
			this.color = other.color;
			this.highlightColor = other.highlightColor;
			this.backgroundColor = other.backgroundColor;
			this.fontId = other.fontId;
			this.bounds.copyFrom(other.bounds);
		}
	}

	public SlotManager fontSet;
	public Rect2 baseBounds = new Rect2();
	public Style style = new Style();
	public boolean ready;
	public int charSpacing;
	public int firstSpaceExtra;

	public TextFormatter(Rect2 bounds) {
		this.baseBounds.copyFrom(bounds);
		this.setStyle(null);
		this.fontSet = SlotManager.getInstance();
		// setStyle has just set ready to true, so after construction it is false until setStyle is
		// called again.
		this.ready = false;
	}

	public void getStyle(Style target) {
		target.copyFrom(this.style);
	}

	public void setStyle(Style style) {
		// With null the defaults are spacing 1, a tab of 4 spaces, line gap 1, margin 2, font 0
		// and the base bounds.
		if (style != null)
			this.style.copyFrom(style);
		else {
			this.style.spacing = 1;
			this.style.tabWidthInSpaces = 4;
			this.style.lineGap = 1;
			this.style.margin = 2;
			this.style.backgroundColor = 0;
			this.style.highlightColor = 0;
			this.style.color = 0xffffffff;
			this.style.fontId = 0;
			this.style.bounds.copyFrom(this.baseBounds);
		}
		this.ready = true;
	}

	public int getCurrentFontHeight() {
		return this.fontSet.getFontHeight((byte) this.style.fontId);
	}

	public int getHeight(int fontId) {
		return this.fontSet.getFontHeight((byte) fontId);
	}

	// Control bytes: 1 and 2 set text and highlight colours (four bytes follow),
	// 7 sets alignment, 9 is a tab, 10 a line break, 11 a line break with extra gap,
	// 12 switches font, 13 is ignored, 31 adds a horizontal offset, 32 is a space.
	public static int findTextEnd(byte[] buf) {
		int pos;
		// Colour codes span six bytes and codes 7, 11 and 12 span three, each ending in '='; a
		// missing '=' ends the text at that control byte.
		for (pos = 0; buf != null && pos < buf.length && buf[pos] != 0; ++pos)
			switch(buf[pos] & 0xff) {
			case 1:
			case 2:
				if ((buf[pos + 5] & 0xff) != '=')
					return pos;
				pos += 5;
				break;
			case 7:
			case 11:
			case 12:
				if ((buf[pos + 2] & 0xff) != '=')
					return pos;
				pos += 2;
				break;
			}
		return pos;
	}

	public int getStringWidth(byte[] buf, int fontId) {
		Font font;
		int width = 0;
		int nchars = 0;
		if ((font = this.fontSet.getSlot(fontId)) == null)
			return 0;
		int pos = 0;
		int num = buf.length;
		if (num < 1)
			return 0;
		// Only the first line is measured: bytes 10, 11 and 7 end it.
		for (int end = pos + num; pos < end; ++pos) {
			if ((buf[pos] & 0xff) == 10)
				break;
			if ((buf[pos] & 0xff) == 11)
				break;
			if ((buf[pos] & 0xff) == 7)
				break;
			switch(buf[pos] & 0xff) {
			case 9:
				// A tab is tabWidthInSpaces spaces wide, e.g. 4 × a 3-pixel space = 12.
				width += this.style.tabWidthInSpaces * font.getCharWidth((byte) ' ');
				break;
			case 32:
				width += font.getCharWidth((byte) ' ');
				break;
			case 13:
				break;
			case 1:
			case 2:
				pos += 5;
				break;
			case 31:
				// Code 31 adds its signed offset byte minus spacing, and only when that byte is
				// positive.
				if (buf[pos + 1] > 0)
					width += buf[pos + 1] - this.style.spacing;
				pos += 2;
				break;
			case 12:
				font = this.fontSet.getSlot(buf[pos + 1] & 0xff);
				pos += 2;
				break;
			default:
				width += font.getCharWidth(buf[pos]);
				++nchars;
				break;
			}
		}
		// Glyph widths are joined by spacing, so widths 5 and 6 with spacing 1 give 12; tabs,
		// spaces and 31 offsets add width but do not count as glyphs.
		return width + ((nchars > 0) ? ((nchars - 1) * this.style.spacing) : 0);
	}

	public int measureLineWidth(byte[] buf, int offset, int num) {
		Font font;
		int width = 0;
		int nchars = 0;
		if ((font = this.fontSet.getSlot(this.style.fontId)) == null)
			return 0;
		int pos = offset;
		if (num < 1)
			return 0;
		for (int end = pos + num; pos < end; ++pos) {
			if ((buf[pos] & 0xff) == 10)
				break;
			if ((buf[pos] & 0xff) == 7)
				break;
			if ((buf[pos] & 0xff) == 11)
				break;
			switch(buf[pos] & 0xff) {
			case 9:
				width += this.style.tabWidthInSpaces * font.getCharWidth((byte) ' ');
				break;
			case 32:
				width += font.getCharWidth((byte) ' ');
				break;
			case 13:
				break;
			case 1:
			case 2:
				pos += 5;
				break;
			case 31:
				if (buf[pos + 1] > 0)
					width += buf[pos + 1] - this.style.spacing;
				pos += 2;
				break;
			case 12:
				font = this.fontSet.getSlot(buf[pos + 1] & 0xff);
				pos += 2;
				break;
			default:
				width += font.getCharWidth(buf[pos]);
				++nchars;
				break;
			}
		}
		return width + ((nchars > 0) ? ((nchars - 1) * this.style.spacing) : 0);
	}

	public int measureHeight(int fontId, byte[] buf, int lineGap) {
		int previousLinesHeight = 0;
		int gapHeight = 0;
		Font font;
		if ((font = this.fontSet.getSlot(fontId)) == null)
			return 0;
		int pos = 0;
		int num = buf.length;
		if (num < 1)
			return 0;
		int currentLineHeight = font.getHeight();
		num += pos;
		while (pos < num) {
			switch(buf[pos] & 0xff) {
			case 10:
				// Each 10 adds lineGap plus the line's tallest font, so two lines of height 10
				// with gap 1 give 11 + 10 = 21.
				previousLinesHeight += lineGap + currentLineHeight;
				currentLineHeight = font.getHeight();
				break;
			case 1:
			case 2:
				pos += 5;
				break;
			case 7:
				pos += 2;
				break;
			// An 11 moves down by its gap byte alone, which is the same advance drawText gives it,
			// so the line it ends adds no height of its own.
			case 11:
				currentLineHeight = font.getHeight();
				gapHeight += buf[pos + 1] & 0xff;
				pos += 2;
				break;
			// A font switch raises the line height to the taller font and stays in force for later
			// lines.
			case 12:
				font = this.fontSet.getSlot(buf[pos + 1] & 0xff);
				currentLineHeight = (currentLineHeight > font.getHeight()) ? currentLineHeight : font.getHeight();
				pos += 2;
				break;
			}
			++pos;
		}
		return gapHeight + previousLinesHeight + currentLineHeight;
	}

	public int measureLineHeight(byte[] buf, int offset, int num) {
		int previousLinesHeight = 0;
		int gapHeight = 0;
		Font font;
		if ((font = this.fontSet.getSlot(this.style.fontId)) == null)
			return 0;
		int pos = offset;
		if (num < 1)
			return 0;
		int currentLineHeight = font.getHeight();
		num += pos;
		while (pos < num) {
			switch(buf[pos] & 0xff) {
			case 10:
				previousLinesHeight += this.style.lineGap + currentLineHeight;
				currentLineHeight = font.getHeight();
				break;
			case 1:
			case 2:
				pos += 5;
				break;
			case 7:
				pos += 2;
				break;
			case 11:
				currentLineHeight = font.getHeight();
				gapHeight += buf[pos + 1] & 0xff;
				pos += 2;
				break;
			case 12:
				font = this.fontSet.getSlot(buf[pos + 1] & 0xff);
				currentLineHeight = (currentLineHeight > font.getHeight()) ? currentLineHeight : font.getHeight();
				pos += 2;
				break;
			}
			++pos;
		}
		return gapHeight + previousLinesHeight + currentLineHeight;
	}

	/**
	 * Offsets are relative to the bounds origin. The height covers the whole range, but the width
	 * only runs up to its first break. With width 100 and a 40-pixel line, centring (32) gives x
	 * 30 and right (16) gives x 60; flag 8 forces left, while 2 centres and 4 bottom-aligns
	 * vertically.
	 */
	public void alignText(Point offset, byte[] text, int start, int num, int flags) {
		offset.x = 0;
		offset.y = 0;
		if (flags > 0) {
			if ((flags & 2) > 0)
				offset.y = this.style.bounds.height
						- this.measureLineHeight(text, start, num) >> 1;
			else if ((flags & 4) > 0)
				offset.y = this.style.bounds.height
						- this.measureLineHeight(text, start, num);
			if ((flags & 8) == 0) {
				if ((flags & 32) != 0)
					offset.x = this.style.bounds.width
							- this.measureLineWidth(text, start, num) >> 1;
				else if ((flags & 16) != 0)
					offset.x = this.style.bounds.width
							- this.measureLineWidth(text, start, num);
			}
		}
	}

	public void drawText(PixelBuffer buf, int x, int y, byte[] text, int start, int num,
			int flags) {
		int nchars = 0;
		int nspaces = 0;
		Font font;
		if ((font = this.fontSet.getSlot(this.style.fontId)) == null)
			return;
		Point offset = new Point();
		int textColor = this.style.color;
		int highlightColor = this.style.highlightColor;
		Rect2 clip = new Rect2();
		boolean highlighting = false;
		if ((flags & 64) != 0)
			highlighting = true;
		x += this.style.bounds.x;
		y += this.style.bounds.y;
		font.setColor(textColor);
		int currentLineHeight = font.getHeight();
		this.alignText(offset, text, start, num, flags);
		// Clearing bits 1, 2 and 4 keeps the realignments at line breaks horizontal only, and
		// their y is restored around each call as well.
		int align = flags & 0xfffffff8;
		offset.x += x;
		offset.y += y;
		int pos = start;
		num += pos;
		while (pos < num) {
			switch(text[pos] & 0xff) {
			case 9:
				int dx = this.style.tabWidthInSpaces * font.getCharWidth((byte) ' ');
				// Boxes need flag 64 and a highlight colour with a non-zero top byte. Each box
				// reaches one pixel above and below the line and pads by margin on the right, and
				// on the left by margin for the first highlighted glyph or by spacing after it.
				if (highlighting && (highlightColor & 0xff000000) != 0) {
					clip.x = offset.x - ((nchars > 0) ? this.style.spacing : this.style.margin);
					clip.y = offset.y - 1;
					clip.width = dx + ((nchars > 0) ? (this.style.margin + this.style.spacing) : (this.style.margin << 1));
					clip.height = currentLineHeight + 2;
					buf.fillRect(clip, highlightColor, true);
				}
				offset.x += dx;
				break;
			case 32:
				// Spaces also take charSpacing, and the first space of a line also takes
				// firstSpaceExtra; the measuring methods include neither.
				dx = font.getCharWidth((byte) ' ') + this.charSpacing
						+ ((nspaces > 0) ? 0 : this.firstSpaceExtra);
				if (highlighting && (highlightColor & 0xff000000) != 0) {
					clip.x = offset.x - ((nchars > 0) ? this.style.spacing : this.style.margin);
					clip.y = offset.y - 1;
					clip.width = dx + ((nchars > 0) ? (this.style.margin + this.style.spacing) : (this.style.margin << 1));
					clip.height = currentLineHeight + 2;
					buf.fillRect(clip, highlightColor, true);
				}
				offset.x += dx;
				++nspaces;
				break;
			case 13:
				break;
			case 10:
				int savedY = offset.y;
				// The rest of the text is realigned from the next byte, x returns to the base plus
				// that alignment, and y drops by lineGap plus the line's tallest font.
				this.alignText(offset, text, pos + 1, num - pos - 1, align);
				offset.y = savedY;
				offset.x += x;
				offset.y += this.style.lineGap + currentLineHeight;
				nchars = (nspaces = 0);
				currentLineHeight = font.getHeight();
				break;
			case 1:
				// The four bytes form a colour high byte first, so FF 00 00 FF yields 0xFF0000FF.
				textColor = ((text[pos + 1] & 0xff) << 24
						| (text[pos + 2] & 0xff) << 16
						| (text[pos + 3] & 0xff) << 8 | text[pos + 4] & 0xff);
				font.setColor(textColor);
				pos += 5;
				break;
			case 2:
				highlightColor = ((text[pos + 1] & 0xff) << 24
						| (text[pos + 2] & 0xff) << 16
						| (text[pos + 3] & 0xff) << 8 | text[pos + 4] & 0xff);
				pos += 5;
				break;
			case 7:
				int alignFlag = 0;
				// C, L and R select flag bits 32, 8 and 16; any other letter is consumed without
				// effect.
				switch(text[pos + 1] & 0xff) {
				case 'C':
				case 'c':
					alignFlag = 32;
					break;
				case 'L':
				case 'l':
					alignFlag = 8;
					break;
				case 'R':
				case 'r':
					alignFlag = 16;
					break;
				}
				pos += 2;
				if (alignFlag != 0) {
					// The mask clears bits 8, 16 and 32 so only the new horizontal alignment is
					// set, and realignment starts after the '=' byte.
					align = (align & 0xffffffc7 | alignFlag);
					int savedAlignY = offset.y;
					this.alignText(offset, text, pos + 1, num - pos - 1, align);
					offset.y = savedAlignY;
					offset.x += x;
					nchars = (nspaces = 0);
				}
				break;
			case 31:
				if (text[pos + 1] > 0)
					offset.x += text[pos + 1] - this.style.spacing;
				pos += 2;
				break;
			case 11:
				int savedGapY = offset.y;
				// Text resumes at pos + 3, past the gap byte and '='.
				this.alignText(offset, text, pos + 3, num - pos - 3, align);
				offset.y = savedGapY;
				offset.x += x;
				offset.y += text[pos + 1] & 0xff;
				nchars = (nspaces = 0);
				currentLineHeight = font.getHeight();
				pos += 2;
				break;
			case 12:
				// The switch persists in style.fontId until the outer drawText restores it.
				this.style.fontId = text[pos + 1];
				font = this.fontSet.getSlot(this.style.fontId);
				font.setColor(textColor);
				currentLineHeight = (currentLineHeight > font.getHeight()) ? currentLineHeight : font.getHeight();
				pos += 2;
				break;
			default:
				if (highlighting && (highlightColor & 0xff000000) != 0) {
					clip.x = offset.x - ((nchars > 0) ? this.style.spacing : this.style.margin);
					clip.y = offset.y - 1;
					clip.width = font.getCharWidth(text[pos]) + ((nchars > 0) ? (this.style.margin + this.style.spacing) : (this.style.margin << 1));
					clip.height = currentLineHeight + 2;
					buf.fillRect(clip, highlightColor, true);
					++nchars;
				}
				font.drawChar(buf, text[pos], offset.x, offset.y, 0, 1);
				offset.x += font.getCharWidth(text[pos]) + this.style.spacing;
				break;
			}
			++pos;
		}
		offset = null;
		clip = null;
	}

	public void drawText(PixelBuffer buf, int x, int y, byte[] text, int offset,
			int flags) {
		// The existing clip is saved first and re-applied at the end, so the bounds clip does not
		// stay on the buffer.
		Rect2 clip = new Rect2();
		buf.copyClipTo(clip);
		buf.applyClip(this.style.bounds);
		int fontId = this.style.fontId;
		boolean fillBackground = false;
		if ((flags & 256) != 0)
			fillBackground = true;
		// Flag 256 fills the bounds with the background colour when its top byte is non-zero.
		if (fillBackground && (this.style.backgroundColor & 0xff000000) != 0)
			buf.fillRect(this.style.bounds, this.style.backgroundColor, true);
		this.drawText(buf, x, y, text, offset, findTextEnd(text) - offset, flags);
		// Restores the font that a code 12 in the text may have switched.
		this.style.fontId = fontId;
		buf.applyClip(clip);
	}
}
