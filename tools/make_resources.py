#!/usr/bin/env python3
"""Builds the resource pages src/main/resources/RP<page>.rp of the cricket MIDlet.

Run from anywhere:  python3 tools/make_resources.py
Sources: tools/strings.txt (text tables) and tools/font_*.txt (glyphs). The glyph files were rendered
from DejaVu Sans Bold (Debian package fonts-dejavu-core) with
  java tools/RenderFont.java "DejaVu Sans" bold 11 tools/font_body.txt   (12: font_name.txt, 14: font_title.txt)
Everything else (placeholder images, animations, sounds) is drawn here as blank placeholders of the
size the code needs: plain flat colours, no captions, titles, logos or letter codes. Only the in-play
sprites (batsmen, bowler, fielders, keeper, umpire, stumps, ball, cursor, wickets) and the team-select
frame get simple geometric shapes. Texts are stored as written: TextBox word-wraps to the box width
itself, so the only line breaks are the ones a text means (paragraphs, lists).

Formats (read by ResourcePack, IndexedImage, Animation, TableReader):
- page file: u8 flags (bit 0: sizes are u32), u16 count, sizes, one flag byte per entry,
  s32 payload length, payload; all big-endian.
- image: "Jump Image v1.0", then chunks (u32 length, u16 code, data), little-endian:
  JH header, JP palette, JT alpha (optional), JD pixels (rows, packed MSB first).
- animation: little-endian, see anim() below.
- text table: TSV, one cell per row, rows end with CR LF.
"""
import os
import struct

TOOLS = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(TOOLS, '..', 'src', 'main', 'resources')
SCREEN_W, SCREEN_H = 240, 320


# ---------------------------------------------------------------- file formats

def le16(v):
    return struct.pack('<h', v)


def chunk(code, data):
    return struct.pack('<i', len(data)) + code + data


def image(canvas):
    """IndexedImage bytes of a Canvas; canvas.alpha holds the alpha of the first palette entries."""
    pal = canvas.palette
    bd = 1 if len(pal) <= 2 else 2 if len(pal) <= 4 else 4 if len(pal) <= 16 else 8
    rows = b''
    for row in canvas.px:
        bits = 0
        nbits = 0
        out = bytearray()
        for v in row:
            bits = (bits << bd) | v
            nbits += bd
            if nbits == 8:
                out.append(bits)
                bits = nbits = 0
        if nbits:
            out.append(bits << (8 - nbits))
        rows += bytes(out)
    data = b'Jump Image v1.0'
    data += chunk(b'JH', le16(canvas.w) + le16(canvas.h) + le16(1) + bytes([bd]))
    data += chunk(b'JP', b''.join(bytes(c) for c in pal))
    if canvas.alpha:
        data += chunk(b'JT', bytes(canvas.alpha))
    return data + chunk(b'JD', rows)


def anim(rects, seqs):
    """Animation data: one image group with the given source rects; seqs is a list of sequences,
    each a list of frames (rect, width, height, duration in 10 ms units, offsetX)."""
    data = bytes([1]) + le16(8 * len(rects))
    for r in rects:
        data += b''.join(le16(v) for v in r)
    data += le16(len(seqs))
    for frames in seqs:
        data += le16(len(frames)) + le16(frames[0][1]) + le16(frames[0][2])
        for rect, w, h, dur, ox in frames:
            data += le16(1) + le16(w) + le16(h) + le16(dur) + le16(ox) + le16(0)
            data += le16(0) + le16(0) + le16(rect) + bytes([0, 0])
    return data


def table(rows):
    return b''.join((r if r else ' ').encode('ascii') + b'\r\n' for r in rows)


def page(entries):
    wide = max(len(e) for e in entries) > 0xFFFF
    fmt = '>I' if wide else '>H'
    data = bytes([1 if wide else 0]) + struct.pack('>H', len(entries))
    data += b''.join(struct.pack(fmt, len(e)) for e in entries)
    data += bytes(len(entries))
    data += struct.pack('>i', sum(len(e) for e in entries))
    return data + b''.join(entries)


# Smallest valid MIDI file: format 0, one track holding only the end-of-track event.
MIDI = bytes.fromhex('4d546864000000060000000100604d54726b0000000400ff2f00')


# ---------------------------------------------------------------- fonts

def read_font(name):
    """Glyphs of tools/font_<name>.txt: {char code: list of rows of 0/1}, and the height."""
    glyphs = {}
    height = 0
    code = None
    for line in open(os.path.join(TOOLS, 'font_%s.txt' % name)):
        line = line.rstrip('\n')
        if line.startswith('# '):
            continue
        if line.startswith('height '):
            height = int(line.split()[1])
        elif line.startswith('char '):
            code = int(line.split()[1])
            glyphs[code] = []
        else:
            glyphs[code].append([1 if c == '#' else 0 for c in line])
    return glyphs, height


FONTS = {n: read_font(n) for n in ('body', 'name', 'title')}


def font_image(font):
    """The glyph strip Font.java reads: row 0 marks the first column of each glyph (chars 32-126),
    rows 1..height hold the glyphs; colour 1 is the ink, colour 0 is transparent."""
    glyphs, height = FONTS[font]
    c = Canvas(sum(len(glyphs[k][0]) for k in range(32, 127)), height + 1, [(0, 0, 0), (255, 255, 255)], True)
    x = 0
    for k in range(32, 127):
        c.px[0][x] = 1
        for y, row in enumerate(glyphs[k]):
            for i, v in enumerate(row):
                c.px[y + 1][x + i] = v
        x += len(glyphs[k][0])
    return image(c)


# ---------------------------------------------------------------- drawing

class Canvas:
    def __init__(self, w, h, palette, clear=False, fill=0):
        """clear: palette entry 0 is transparent."""
        self.w, self.h, self.palette = w, h, palette
        self.alpha = [0] if clear else []
        self.px = [[fill] * w for _ in range(h)]

    def rect(self, x, y, w, h, c):
        for yy in range(max(y, 0), min(y + h, self.h)):
            for xx in range(max(x, 0), min(x + w, self.w)):
                self.px[yy][xx] = c

    def frame(self, x, y, w, h, c, t=1):
        self.rect(x, y, w, t, c)
        self.rect(x, y + h - t, w, t, c)
        self.rect(x, y, t, h, c)
        self.rect(x + w - t, y, t, h, c)


def flat(w, h, rgb):
    """A blank placeholder: w x h of one flat colour, nothing drawn on it."""
    return image(Canvas(w, h, [rgb]))


def person(c, x, y, w, h, pose='down', bat=False):
    """A figure in the w x h box at (x, y): 1 skin, 2 shirt, 3 trousers (and bat)."""
    head = min(w // 3, h // 5)
    body_w = head + head // 2
    arm = max(body_w // 6, 1)
    cx = x + w // 2
    torso_y = y + head + 1
    legs_y = y + h * 9 // 16
    arm_len = legs_y - torso_y
    reach = min(arm_len, w // 2 - body_w // 2)
    c.rect(cx - head // 2, y, head, head, 1)
    c.rect(cx - body_w // 2, torso_y, body_w, arm_len, 2)
    leg = max(body_w // 2 - 1, 1)
    c.rect(cx - body_w // 2, legs_y, leg, y + h - legs_y, 3)
    c.rect(cx + body_w // 2 - leg, legs_y, leg, y + h - legs_y, 3)
    for side, raised in ((-1, pose in ('out1', 'out2', 'up2')), (1, pose in ('out2', 'up1', 'up2'))):
        ax = cx - body_w // 2 - arm if side < 0 else cx + body_w // 2
        if not raised:
            c.rect(ax, torso_y, arm, arm_len, 2)
        elif pose.startswith('out'):
            c.rect(cx - body_w // 2 - reach if side < 0 else ax, torso_y, reach, arm, 2)
        else:
            c.rect(ax, torso_y - arm_len + arm, arm, arm_len, 2)
    if bat:
        c.rect(cx + body_w // 2 + arm, torso_y + arm_len // 2, max(w // 10, 2), h // 3, 3)


def sprite(w, h, colours, poses=('down',), bat=False):
    """A sheet of figures side by side, one per pose, and its source rects."""
    c = Canvas(w * len(poses), h, [(0, 0, 0)] + colours, True)
    for i, pose in enumerate(poses):
        person(c, i * w, 0, w, h, pose, bat)
    return image(c), [(i * w, 0, w, h) for i in range(len(poses))]


def seq(n, w, h, dur, rect=0, offsets=None):
    return [(rect, w, h, dur, offsets[i] if offsets else 0) for i in range(n)]


# ---------------------------------------------------------------- text tables

def read_tables():
    tables = {}
    rows = None
    for line in open(os.path.join(TOOLS, 'strings.txt')):
        line = line.rstrip('\r\n')
        if not line or line.startswith('#'):
            continue
        if line.startswith('['):
            rows = tables.setdefault(int(line[1:-1]), {})
            continue
        index, _, text = line.partition(' ')
        # not wrapped here: TextBox wraps to its width, so only the text's own "\n" breaks are kept
        rows[int(index)] = text.replace('\\n', '\n')
    return tables


def string_table(rows, minimum):
    return table([rows.get(i, ' ') for i in range(max(minimum, max(rows) + 1))])


# ---------------------------------------------------------------- the game's resources

WHITE, BLACK, SKIN = (255, 255, 255), (0, 0, 0), (222, 170, 120)
BATTING = [SKIN, (30, 80, 200), (20, 40, 120)]       # batsmen: blue kit
BOWLING = [SKIN, (250, 200, 0), (40, 120, 40)]        # fielding side: yellow and green
UMPIRE = [SKIN, WHITE, (40, 40, 40)]

# team colours in the order of strings 152-165
TEAMS = [(250, 200, 0), (0, 120, 60), (30, 30, 30), (0, 60, 160), (140, 20, 20), (230, 90, 20), (255, 70, 70),
         (0, 150, 90), (40, 110, 230), (10, 30, 100), (120, 0, 40), (0, 90, 50), (80, 190, 80), (255, 130, 0)]


def team_strip(w, h):
    """14 blank cells of w x h, each a flat colour of its team (no codes, no faces)."""
    c = Canvas(w * 14, h, TEAMS)
    for i in range(14):
        c.rect(i * w, 0, w, h, i)
    return image(c)


def status_icons():
    """29698: cells x 0-5 and 6-11 are the two wickets, 12-13 the flying bail (2 x 7)."""
    c = Canvas(14, 12, [BLACK, WHITE, (200, 30, 30)], True)
    for x in (0, 6):
        for s in (0, 2, 4):
            c.rect(x + s, 2, 1, 10, 1)
        c.rect(x, 1, 5, 1, 1)
    c.rect(12, 0, 2, 7, 2)
    return image(c)


def outline(w, h, rgb, t=2):
    c = Canvas(w, h, [BLACK, rgb], True)
    c.frame(0, 0, w, h, 1, t)
    return image(c)


def scene():
    """11265: the batting view's ground, drawn at (0, -48): grass with the pitch between the stumps
    (GameView CameraRig: stumps at 85,29 and 83,135 on screen, i.e. 85,77 and 83,183 here)."""
    c = Canvas(SCREEN_W, SCREEN_H + 48, [(40, 140, 50), (200, 180, 120)])
    c.rect(71, 67, 40, 154, 1)
    return image(c)


def mini_map():
    """29697: the fielders' mini-map (the field at 6 %), half transparent, drawn alpha-blended."""
    c = Canvas(40, 16, [BLACK, (40, 140, 50), (200, 180, 120)])
    c.alpha = [0, 170, 220]
    for y in range(16):
        for x in range(40):
            if ((x - 19.5) / 20) ** 2 + ((y - 7.5) / 8) ** 2 <= 1:
                c.px[y][x] = 1
    c.rect(17, 6, 6, 4, 2)
    return image(c)


def white_ball():
    """20480: the ball GameView.drawBall draws at the ball's position in the batting view."""
    c = Canvas(5, 5, [BLACK, WHITE, (190, 190, 190)], True)
    c.rect(1, 0, 3, 5, 1)
    c.rect(0, 1, 5, 3, 1)
    c.rect(3, 3, 1, 1, 2)
    return image(c)


def stumps():
    """15361: intact stumps (rect 0) and broken stumps (rect 1), 12 x 32 each."""
    c = Canvas(24, 32, [BLACK, (240, 230, 200), (200, 30, 30)], True)
    for s in (1, 5, 9):
        c.rect(s, 3, 2, 29, 1)
        c.rect(12 + s, 8, 2, 24, 1)
    c.rect(1, 1, 10, 2, 2)
    c.rect(13, 0, 3, 2, 2)
    c.rect(20, 2, 3, 2, 2)
    return image(c), [(0, 0, 12, 32), (12, 0, 12, 32)]


def cursor():
    c = Canvas(16, 16, [BLACK, (255, 40, 40)], True)
    c.frame(2, 2, 12, 12, 1, 2)
    c.rect(7, 0, 2, 16, 1)
    c.rect(0, 7, 16, 2, 1)
    return image(c), [(0, 0, 16, 16)]


def ball():
    c = Canvas(4, 4, [BLACK, (220, 20, 20)], True)
    c.rect(1, 0, 2, 4, 1)
    c.rect(0, 1, 4, 2, 1)
    return image(c)


def transparent():
    return image(Canvas(1, 1, [BLACK], True))


def build():
    t = read_tables()
    pages = {}

    # 1: batsman (1024/1026) and the second batsman at the bowler's end (1025/1027)
    bat_img, r = sprite(32, 64, BATTING, bat=True)
    batsman = [seq(4, 32, 64, 20)] + [seq(12, 32, 64, d) for d in (9, 10, 10, 6, 10, 12, 12, 15, 17)]
    batsman += [seq(4, 32, 64, 5, offsets=[12, 8, 4, 0]), seq(4, 32, 64, 5, offsets=[0, 4, 8, 12])]
    other_img, r2 = sprite(32, 64, BATTING, bat=True)
    pages[1] = [anim(r, batsman), anim(r2, [seq(1, 32, 64, 10)]), bat_img, other_img]

    # 2: bowler: seq 0 and 1 are the two run-ups, released at frame 15 / 13
    img, r = sprite(32, 64, BOWLING)
    pages[2] = [anim(r, [seq(18, 32, 64, 5), seq(16, 32, 64, 5)]), img]

    # 5: fielders: 8 directions x (stand, walk, step, run, dive)
    img, r = sprite(16, 32, BOWLING)
    pages[5] = [anim(r, [seq(4, 16, 32, 8) for _ in range(40)]), img]

    # 8: wicket-keeper
    img, r = sprite(32, 48, [SKIN, (250, 200, 0), WHITE])
    pages[8] = [anim(r, [seq(4, 32, 48, 8) for _ in range(4)]), img]

    # 9: optional logo splash (9217)
    pages[9] = [b'', flat(SCREEN_W, SCREEN_H, BLACK)]

    # 10: bowling target cursor: seq 0 runs 2 s while aiming, seq 1 once locked
    img, r = cursor()
    pages[10] = [anim(r, [seq(10, 16, 16, 20), seq(4, 16, 16, 10)]), b'', img]

    # 11: the batting view's ground (PlayerHud scene; no scrolling), also drawn on the results screen
    pages[11] = [anim([(0, 0, SCREEN_W, SCREEN_H + 48)], [seq(1, SCREEN_W, SCREEN_H + 48, 10)]), scene()]

    # 12: running batsmen: 0/1 stand, 2/3 run
    img, r = sprite(16, 32, BATTING, bat=True)
    pages[12] = [anim(r, [seq(2, 16, 32, 10), seq(2, 16, 32, 10), seq(4, 16, 32, 8), seq(4, 16, 32, 8)]), img]

    # 13: overlay animation (not played)
    pages[13] = [anim([(0, 0, 1, 1)], [seq(1, 16, 16, 10) for _ in range(4)]), transparent()]

    # 15: stumps: 0 striker's end, 1 bowler's end, 2-4 broken
    img, r = stumps()
    broken = [(0, 12, 32, 5, 0)] + seq(3, 12, 32, 10, rect=1)
    pages[15] = [anim(r, [seq(1, 12, 32, 10), seq(1, 12, 32, 10), broken, broken, broken]), img]

    # 17: umpire: 0 stands; 1-2 no ball, 3 out, 4 wide, 5 other signal
    img, r = sprite(32, 40, UMPIRE, ('down', 'out1', 'up1', 'out2', 'up2'))
    signals = [seq(1, 32, 40, 10)] + [[(0, 32, 40, 10, 0)] + seq(3, 32, 40, 25, rect=p) for p in (1, 1, 2, 3, 4)]
    pages[17] = [anim(r, signals), img]

    # 20: the ball sprite of the batting view
    pages[20] = [white_ball()]
    # 22, 28: splash screens (28672 first, then 22528)
    pages[22] = [flat(SCREEN_W, SCREEN_H, (0, 110, 50))]
    pages[28] = [flat(SCREEN_W, SCREEN_H, (20, 40, 110))]

    # 24: menu images: row, bar, title bar, top banner (also the sound prompt's title), soft-key bar
    pages[24] = [flat(SCREEN_W, 18, (20, 50, 110)),
                 flat(SCREEN_W, 18, (110, 20, 20)),
                 flat(SCREEN_W, 24, (150, 20, 20)),
                 flat(SCREEN_W, 40, (0, 110, 50)),
                 flat(SCREEN_W, 20, BLACK)]

    # 25: title screen: bottom strip (25600) and background (25601)
    pages[25] = [flat(SCREEN_W, 40, (10, 60, 30)),
                 flat(SCREEN_W, SCREEN_H - 40, (0, 100, 45))]

    # 29: fielders' mini-map (29697) and the status icons (29698)
    pages[29] = [b'', mini_map(), status_icons()]

    # 30: team select: icons, portraits, logos, carousel arrow, stat names, footer, portrait frame
    pages[30] = [team_strip(24, 16), team_strip(40, 56), team_strip(24, 6),
                 flat(12, 34, (255, 210, 0)), flat(100, 90, (30, 60, 120)),
                 flat(6, 48, (255, 200, 0)), outline(44, 60, (255, 220, 0))]

    # 31: fonts, slot 0 body, 1 title, 2 names
    pages[31] = [font_image('body'), font_image('title'), font_image('name')]

    # 35: sounds
    pages[35] = [MIDI] * 5

    # 39: about, main strings, (unused), info
    pages[39] = [string_table(t[39936], 3), string_table(t[39937], 238), b'', string_table(t[39939], 4)]

    # 47: results: pitch map panel (left half, mirrored for the right) and the ball
    c = Canvas(120, 98, [(40, 140, 50), (200, 180, 120)])
    c.rect(106, 12, 14, 74, 1)
    pages[47] = [image(c), ball()]
    return pages


def main():
    os.makedirs(OUT, exist_ok=True)
    for name in os.listdir(OUT):
        if name.startswith('RP') and name.endswith('.rp'):
            os.remove(os.path.join(OUT, name))
    for number, entries in sorted(build().items()):
        with open(os.path.join(OUT, 'RP%d.rp' % number), 'wb') as f:
            f.write(page(entries))


if __name__ == '__main__':
    main()
