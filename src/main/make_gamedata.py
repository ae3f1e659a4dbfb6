#!/usr/bin/env python3
"""Writes the game's placeholder data and art into src/main/gamedata/ (run from the project's root).

The build packs that folder into assets.so (pom.xml). Everything here is plain: data in the formats the
loaders parse (data/db.pak is packed from its listing data/db.txt), one solid shape per image region with
a word where a button has none (in libGDX's own default font), silent sounds (written with vorbis-tools' oggenc),
and font/zx.fnt: the characters that the game draws, rendered with Pillow (python3-pil) from DejaVu Sans Condensed
(fonts-dejavu-core) and, from U+3000 on, Droid Sans Fallback (fonts-droid-fallback). Needs Python 3, those Debian
packages, the gdx jar in ~/.m2 and oggenc.
"""
import json, math, os, re, shutil, struct, subprocess, zipfile, zlib

OUT = 'src/main/gamedata'
GDX_JAR = os.path.expanduser('~/.m2/repository/com/badlogicgames/gdx/gdx/1.11.0/gdx-1.11.0.jar')
LATIN_TTF = '/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed.ttf'
CJK_TTF = '/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf'


def put(path, data):
    path = os.path.join(OUT, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data.encode('utf-8') if isinstance(data, str) else data)


# ---------------------------------------------------------------- images
def png(w, h, px):
    raw = b''.join(b'\0' + bytes(px[y * w * 4:(y + 1) * w * 4]) for y in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def read_png(data):
    """Decodes the 8-bit grey+alpha page of libGDX's default font into rows of alpha values."""
    w, h, _, ctype, _, _, _ = struct.unpack('>IIBBBBB', data[16:29])
    pos, idat = 8, b''
    while pos < len(data):
        n, t = struct.unpack('>I4s', data[pos:pos + 8])
        if t == b'IDAT':
            idat += data[pos + 8:pos + 8 + n]
        pos += 12 + n
    raw, bpp = zlib.decompress(idat), {4: 2, 6: 4, 0: 1}[ctype]
    stride, rows, prev = w * bpp, [], bytearray(w * bpp)
    for y in range(h):
        f, line = raw[y * (stride + 1)], bytearray(raw[y * (stride + 1) + 1:(y + 1) * (stride + 1)])
        for i in range(stride):
            a = line[i - bpp] if i >= bpp else 0
            b, c = prev[i], prev[i - bpp] if i >= bpp else 0
            p = [0, a, b, (a + b) // 2, a + b - c][f] if f < 4 else 0
            if f == 4:
                pa, pb, pc = abs(b - c), abs(a - c), abs(a + b - 2 * c)
                p = a if pa <= pb and pa <= pc else (b if pb <= pc else c)
            line[i] = (line[i] + p) & 255
        rows.append([line[x * bpp + bpp - 1] for x in range(w)])
        prev = line
    return rows


class Font:
    def __init__(self, fnt, page):
        self.chars, self.page = {}, read_png(page)
        for line in fnt.splitlines():
            if line.startswith('char '):
                kv = dict(p.split('=') for p in line.split()[1:])
                self.chars[int(kv['id'])] = {k: int(v) for k, v in kv.items() if k != 'page' and k != 'chnl'}
        self.height = 18

    def width(self, s):
        return sum(self.chars.get(ord(c), self.chars[32])['xadvance'] for c in s)

    def draw(self, img, s, cx, cy, scale, rgb):
        x = cx - self.width(s) * scale // 2
        y0 = cy - self.height * scale // 2
        for c in s:
            g = self.chars.get(ord(c), self.chars[32])
            for gy in range(g['height'] * scale):
                for gx in range(g['width'] * scale):
                    a = self.page[g['y'] + gy // scale][g['x'] + gx // scale]
                    img.blend(x + g['xoffset'] * scale + gx, y0 + g['yoffset'] * scale + gy, rgb, a)
            x += g['xadvance'] * scale


class Image:
    def __init__(self, w, h):
        self.w, self.h, self.px = w, h, bytearray(w * h * 4)

    def set(self, x, y, rgb, a=255):
        if 0 <= x < self.w and 0 <= y < self.h:
            self.px[(y * self.w + x) * 4:(y * self.w + x) * 4 + 4] = bytes(rgb) + bytes([a])

    def blend(self, x, y, rgb, a):
        if a and 0 <= x < self.w and 0 <= y < self.h:
            i = (y * self.w + x) * 4
            old = self.px[i:i + 4]
            out = [(rgb[k] * a + old[k] * (255 - a)) // 255 for k in range(3)]
            self.px[i:i + 4] = bytes(out) + bytes([max(a, old[3])])

    def fill(self, shape, rgb, x0=0, y0=0, w=None, h=None):
        w, h = w or self.w, h or self.h
        for y in range(h):
            for x in range(w):
                u, v = (x + 0.5) / w, (y + 0.5) / h
                inside = {'rect': True,
                          'frame': min(x, y, w - 1 - x, h - 1 - y) < max(2, min(w, h) // 12),
                          'round': not ((min(x, w - 1 - x) < 6 and min(y, h - 1 - y) < 6) and
                                        (min(x, w - 1 - x) - 6) ** 2 + (min(y, h - 1 - y) - 6) ** 2 > 36),
                          'circle': (u - .5) ** 2 + (v - .5) ** 2 <= .25,
                          'up': abs(u - .5) <= v / 2,
                          'down': abs(u - .5) <= (1 - v) / 2,
                          'diamond': abs(u - .5) + abs(v - .5) <= .5}[shape]
                if inside:
                    self.set(x0 + x, y0 + y, rgb)


def ink(rgb):
    return (20, 20, 20) if rgb[0] * .3 + rgb[1] * .59 + rgb[2] * .11 > 150 else (255, 255, 255)


def draw_region(img, x0, y0, r):
    name, w, h, shape, rgb, text = r
    if shape == 'strip':  # equal cells, one glyph each (GNumSprite)
        for i, c in enumerate(text):
            FONT.draw(img, c, x0 + w * i // len(text) + w // len(text) // 2, y0 + h // 2, max(1, h // 18), rgb)
        return
    img.fill(shape, rgb, x0, y0, w, h)
    if text:
        scale = max(1, min(2, h // 28, (w - 8) // max(1, FONT.width(text))))
        FONT.draw(img, text, x0 + w // 2, y0 + h // 2, scale, rgb if shape == 'frame' else ink(rgb))


# ---------------------------------------------------------------- atlases (libGDX TexturePacker .pack)
def atlas(path, regions):
    """Shelf-packs the regions (name, w, h, shape, colour, word) onto one page written beside the .pack."""
    width = max(512, max(r[1] for r in regions) + 2)
    x = y = row = 0
    places = []
    for r in regions:
        if x + r[1] + 2 > width:
            x, y, row = 0, y + row + 2, 0
        places.append((x, y))
        x, row = x + r[1] + 2, max(row, r[2])
    img = Image(width, y + row)
    for (px, py), r in zip(places, regions):
        draw_region(img, px, py, r)
    page = os.path.basename(path)[:-5] + '.png'
    put(os.path.join(os.path.dirname(path), page), png(img.w, img.h, img.px))
    text = '\n%s\nsize: %d,%d\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n' % (page, img.w, img.h)
    for (px, py), r in zip(places, regions):
        text += ('%s\n  rotate: false\n  xy: %d, %d\n  size: %d, %d\n  orig: %d, %d\n  offset: 0, 0\n  index: -1\n'
                 % (r[0], px, py, r[1], r[2], r[1], r[2]))
    put(path, text)


BG, PANEL, FRAME, TITLE = (18, 26, 52), (52, 70, 110), (150, 170, 210), (30, 60, 120)
UP, DOWN, OFF, OFF_DOWN = (40, 110, 220), (245, 160, 40), (120, 120, 120), (80, 80, 80)
OK, CANCEL, GOLD, GEM, WHITE = (50, 170, 80), (200, 60, 60), (240, 200, 40), (80, 220, 240), (255, 255, 255)
PLANES = [(60, 200, 90), (40, 180, 170), (150, 210, 50), (110, 160, 70)]


def R(name, w, h, shape, rgb, text=''):
    return (name, w, h, shape, rgb, text)


def button(up, down, w, h, word):
    return [R(up, w, h, 'round', UP, word), R(down, w, h, 'round', DOWN, word)]


def strip(name, chars, cw=16, ch=24, rgb=WHITE):
    return R(name, cw * len(chars), ch, 'strip', rgb, chars)


DIGITS = '0123456789'


def ui_atlases():
    a = {}
    a['ui/load_num'] = [strip('3', DIGITS + '%', 21, 28)]
    a['ui/tips'] = [R('tips%d' % i, 420, 36, 'round', PANEL) for i in range(1, 7)]
    a['ui/public'] = [R('1', 300, 56, 'round', TITLE), R('2', 32, 32, 'circle', OK),
                      R('4', 220, 40, 'rect', PANEL), R('5', 220, 40, 'rect', PANEL),
                      R('6', 262, 122, 'round', PANEL), R('7', 200, 40, 'round', (30, 30, 30)),
                      strip('002', DIGITS, 24), R('003', 400, 170, 'round', PANEL),
                      R('003-2', 120, 300, 'circle', (240, 150, 190)), R('006', 100, 44, 'round', CANCEL, 'Cancel'),
                      R('007', 100, 44, 'round', OK, 'OK'), R('014', 300, 136, 'round', PANEL),
                      R('a1', 480, 168, 'rect', TITLE), R('c2', 480, 60, 'rect', TITLE), R('c4', 480, 60, 'rect', TITLE),
                      R('c6', 480, 71, 'rect', TITLE), R('about', 280, 320, 'round', PANEL),
                      R('help', 120, 44, 'round', UP, 'Help'), R('privacy', 120, 44, 'round', UP, 'Privacy')]
    a['ui/public_bg'] = [R('001', 480, 960, 'rect', BG)]
    nums = ['01', '03', '04', '05', '07', '08', '09', '10', '11', '12', '13', '14', '16', '17']
    a['ui/pay'] = ([R('1', 400, 540, 'round', PANEL), R('2', 220, 40, 'frame', GOLD)] + button('7', '8', 44, 44, 'X')
                   + [R('0' + n, 260, 36, 'rect', TITLE) for n in nums]
                   + [R('3' + n, 200, 30, 'rect', PANEL) for n in nums + ['17-1']]
                   + [R('4' + n, 320, 100, 'rect', PANEL) for n in nums + ['16-1', '17-1']]
                   + sum([button(b + '01', b + '02', 180, 56, 'Buy') for b in '56789'], []))
    close = button('guanbi', 'guanbi_', 44, 44, 'X')[:1]
    a['ui/open'] = ([R('tiqiankaiqi_bj', 380, 300, 'round', PANEL), R('anniu_kq', 160, 56, 'round', UP, 'Unlock')] + close
                    + [R(n, 300, 60, 'rect', TITLE) for n in ['kq_xyh', 'kq_thh', 'kq_zjjj', 'kq_boss']])
    a['ui/shopping'] = ([R('shangcheng_bj', 440, 660, 'round', PANEL), R('haohualibao', 190, 120, 'round', GOLD),
                         R('tuhaolibao', 190, 120, 'round', (230, 120, 40)), R('buy', 100, 40, 'round', UP, 'Buy'),
                         R('bs_buy', 80, 32, 'round', UP, 'Buy'), R('exchange', 80, 32, 'round', OK, 'Swap')] + close
                        + [R('bs%d' % i, 90, 90, 'diamond', c) for i, c in
                           enumerate([GEM, (60, 180, 240), (60, 130, 230), (100, 90, 220)], 1)]
                        + [R('dj%d' % i, 90, 90, 'round', c) for i, c in
                           [(1, (80, 160, 240)), (2, (230, 90, 40)), (3, (230, 80, 130))]])
    a['ui/kf_about'] = [R('0', 8, 8, 'rect', PANEL)]
    a['ui/menu'] = ([R('3', 480, 160, 'rect', TITLE), R('391', 96, 46, 'round', GOLD, 'Gift'),
                     R('392', 96, 46, 'round', GOLD, 'Code'), R('001', 30, 30, 'circle', CANCEL),
                     strip('002', DIGITS, 19), R('020', 160, 224, 'round', PANEL), R('gb', 44, 44, 'round', CANCEL, 'X'),
                     R('ui4', 80, 80, 'round', GOLD), R('ui2', 80, 80, 'round', (230, 120, 40), 'Gift'),
                     R('ui12', 64, 64, 'round', GOLD), R('ui22', 64, 64, 'round', (230, 120, 40))]
                    + button('311', '312', 180, 56, 'Start') + button('321', '322', 142, 56, 'Upgrade')
                    + button('331', '332', 142, 56, 'Boss mode') + button('361', '362', 170, 56, 'Achievements')
                    + button('351', '352', 88, 46, 'Help') + button('3411', '3412', 88, 46, 'Sound')
                    + [R('3421', 88, 46, 'round', OFF, 'Mute'), R('3422', 88, 46, 'round', OFF_DOWN, 'Mute')])
    a['ui/get'] = ([R('1', 440, 730, 'round', PANEL, ''), R('10', 380, 70, 'round', TITLE), R('r', 32, 32, 'circle', OK),
                    R('k', 390, 74, 'frame', GOLD)] + button('31', '32', 160, 56, 'Claim')
                   + [R('1%d' % i, 60, 60, 'round', GOLD) for i in range(1, 8)]
                   + [R('2%d' % i, 200, 30, 'rect', TITLE) for i in range(1, 8)])
    a['ui/plane'] = ([R('12', 30, 30, 'diamond', GEM), strip('13', DIGITS, 24), R('4', 480, 279, 'rect', PANEL),
                      R('11', 220, 40, 'rect', TITLE), R('ui03', 376, 120, 'circle', (90, 90, 110)),
                      R('p0', 100, 100, 'frame', GOLD), R('lock', 60, 60, 'round', OFF)]
                     + button('421', '422', 120, 56, 'Back') + button('411', '412', 160, 60, 'Select')
                     + [R('p%d' % i, 80, 80, 'up', PLANES[i - 1]) for i in range(1, 5)]
                     + sum([[R('p%d1' % i, 90, 90, 'up', PLANES[i - 1]), R('p%d2' % i, 200, 40, 'rect', TITLE),
                             R('p%d3' % i, 200, 30, 'rect', PANEL)] for i in range(1, 5)], []))
    a['ui/supply'] = ([R('027', 384, 262, 'round', PANEL), R('028', 120, 80, 'round', GOLD, 'Gift'),
                       R('029', 300, 80, 'round', TITLE), R('030', 70, 70, 'frame', GOLD), R('010', 30, 30, 'rect', PANEL)]
                      + [R(n, 300, 40, 'rect', TITLE) for n in ['001', '002', '020', '031']]
                      + [R('00%d' % (i + 3), 56, 56, 'circle', c) for i, c in
                         enumerate([(230, 200, 40), (240, 140, 40), (80, 160, 240), (230, 80, 130), (230, 90, 40)])])
    parts = ['Gems', 'Wings', 'Power', 'Burst', 'Shield', 'Bomb']
    a['ui/upgrade'] = ([R('11', 220, 40, 'rect', TITLE), R('5', 480, 279, 'rect', PANEL),
                        strip('14', DIGITS + '%', 24), strip('13', DIGITS, 24), R('12', 30, 30, 'diamond', GEM),
                        R('23', 20, 20, 'round', GOLD), R('231', 20, 20, 'round', OFF), R('max', 60, 30, 'round', GOLD),
                        R('57', 76, 106, 'frame', GOLD), R('2u', 440, 65, 'rect', TITLE), R('2d', 440, 65, 'rect', TITLE),
                        R('21', 100, 30, 'rect', TITLE), R('252-2', 300, 40, 'rect', PANEL),
                        R('253-2', 300, 40, 'rect', PANEL)]
                       + button('521', '522', 120, 56, 'Back') + button('511', '512', 120, 56, 'Shop')
                       + button('2511', '2512', 140, 50, 'Upgrade') + button('2521', '2522', 140, 50, 'Buy')
                       + [R('25%d' % i, 300, 40, 'rect', PANEL) for i in range(1, 7)]
                       + [R('5%d' % i, 76, 106, 'round', UP, parts[i - 1]) for i in range(1, 7)]
                       + [R('24%d' % i, 160, 30, 'rect', TITLE) for i in range(1, 7)]
                       + [R('21%d' % i, 120, 120, 'circle', c) for i, c in enumerate(
                           [GEM, (170, 230, 170), GOLD, (240, 140, 40), (80, 160, 240), (230, 90, 40)], 1)])
    a['ui/rank'] = ([R('ui0', 220, 40, 'rect', TITLE), R('c1', 433, 248, 'round', PANEL),
                     R('047', 120, 30, 'rect', TITLE), R('050', 120, 30, 'rect', TITLE),
                     R('049', 30, 24, 'rect', TITLE), R('049-1', 120, 30, 'rect', OFF),
                     R('041', 80, 30, 'rect', TITLE), R('042', 12, 12, 'circle', GOLD), R('003', 60, 60, 'circle', OFF),
                     R('048', 20, 20, 'diamond', GOLD), R('046', 110, 44, 'round', OFF)]
                    + button('c42up', 'c41down', 120, 56, 'Back') + button('c32up', 'c31down', 160, 60, 'Start')
                    + [R('0%d' % (29 + i), 150, 36, 'rect', TITLE) for i in range(12)]
                    + [R(str(i), 40, 40, 'round', GOLD) for i in range(1, 13)]
                    + [R('0%d' % (16 + i), 60, 60, 'circle', (220, 200, 60), str(i + 1)) for i in range(12)]
                    + [R('%03d' % (4 + i), 110, 24, 'rect', TITLE) for i in range(12)]
                    + [R('0%d' % (43 + i), 110, 44, 'round', c, t) for i, c, t in
                       [(0, OK, 'Easy'), (1, UP, 'Normal'), (2, CANCEL, 'Hard')]]
                    + [R('0%d-0' % (43 + i), 64, 24, 'round', c) for i, c in enumerate([OK, UP, CANCEL])])
    a['ui/rank_bg'] = [R('002', 1000, 900, 'rect', (30, 20, 60))]
    a['ui/evaluation'] = ([R('001', 220, 40, 'rect', TITLE), R('002', 300, 50, 'round', GOLD),
                           R('008', 433, 248, 'round', PANEL)]
                          + [R('00%d' % i, 120, 30, 'rect', TITLE) for i in range(3, 6)]
                          + [R('006', 140, 56, 'round', UP, 'Upgrade'), R('007', 140, 56, 'round', OK, 'Continue')])
    a['ui/achievement'] = ([R('11', 220, 40, 'rect', TITLE), R('2', 456, 165, 'round', PANEL),
                            R('21', 30, 30, 'diamond', GOLD), R('22', 30, 30, 'diamond', GEM),
                            R('24', 200, 30, 'rect', TITLE), strip('003', DIGITS + '/', 26),
                            strip('004', DIGITS, 16), R('3', 385, 64, 'round', TITLE), R('31', 80, 40, 'round', OK, 'Claim'),
                            R('32', 80, 40, 'round', OFF)] + button('411', '412', 120, 56, 'Back'))
    # page 1 carries white text, pages 0 and 3 black (GCgScreen, GPassGameScreen)
    a['ui/cg'] = [R(n, 480, 600, 'rect', c) for n, c in [('1', (40, 60, 100)), ('0', (220, 190, 200)), ('3', (190, 225, 200))]]
    a['ui/cgbutton'] = [R('skip', 100, 44, 'round', UP, 'Skip')]
    a['ui/play'] = ([R('01', 480, 60, 'rect', TITLE), R('10', 170, 40, 'round', PANEL), R('9', 150, 40, 'round', PANEL),
                     strip('12', DIGITS, 19), strip('11', DIGITS), strip('14', DIGITS, 48, 48, GOLD),
                     R('13-2', 50, 50, 'round', UP, 'II'), R('13-4', 50, 50, 'round', DOWN, 'II'),
                     R('5', 72, 72, 'circle', (230, 90, 40), 'Bomb'), R('7', 72, 72, 'circle', (80, 160, 240), 'Shield'),
                     R('026', 200, 40, 'round', PANEL), R('1', 420, 16, 'frame', WHITE),
                     R('2', 350, 12, 'rect', CANCEL), R('2-2', 350, 12, 'rect', DOWN), R('3', 260, 18, 'frame', WHITE),
                     R('4', 200, 12, 'rect', GOLD), R('15', 60, 6, 'rect', (40, 40, 40)), R('15-2', 60, 6, 'rect', CANCEL)]
                    + [R('0%d-2' % (22 + i), 24, 24, 'up', PLANES[i]) for i in range(4)])
    a['ui/pause'] = [R('001', 220, 60, 'round', OK, 'Resume'), R('002', 220, 60, 'round', CANCEL, 'Exit'),
                     R('003', 220, 60, 'round', OFF, 'Sound off'), R('003-2', 220, 60, 'round', OFF_DOWN, 'Sound off'),
                     R('003-3', 220, 60, 'round', UP, 'Sound on'), R('003-4', 220, 60, 'round', DOWN, 'Sound on'),
                     R('004', 220, 60, 'round', GOLD, 'Shop'), R('005', 220, 60, 'round', GOLD, 'Gems'),
                     R('007', 120, 60, 'round', GOLD, 'Gift')]
    return a


# ---------------------------------------------------------------- scene and sprite atlases
ENEMY, BOSS, BOMBER = (210, 60, 50), (150, 40, 160), (90, 170, 250)
BOSS_PACKS = ['boss', 'BOSS5', 'BOSS2', 'BOSS4', 'BOSS3', 'BOSS6', 'boss7', 'BOSS10', 'BOSS8', 'BOSS11', 'BOSS9', 'BOSS12']
GOODS = [('jinbi06', GEM), ('huoli02', (230, 200, 40)), ('huoli03', (240, 140, 40)), ('zhuanhuan05', (80, 160, 240)),
         ('jiaxie04', (230, 80, 130)), ('baoxian01', (230, 90, 40)), ('jinbi07', (40, 200, 140)),
         ('jinbi08', (180, 120, 250))]
BULLETS = ['bullet%02d' % i for i in list(range(1, 18)) + list(range(19, 25)) + list(range(27, 33))]


def sprite_atlases():
    a = {}
    for i, (c, dec) in enumerate([((20, 40, 90), (70, 90, 70)), ((90, 80, 40), (140, 110, 60)),
                                  ((60, 40, 30), (110, 70, 50)), ((30, 20, 60), (90, 80, 130))]):
        a['scene/bg%d' % i] = [R('bg', 520, 800, 'rect', c)]
        a['scene/dec%d' % i] = [R('0', 70, 70, 'circle', dec), R('1', 50, 110, 'round', dec)]
    a['scene/bg_bonus'] = [R('0', 480, 848, 'rect', (70, 55, 15))]
    a['sucai'] = ([R('plane%d' % i, 64, 64, 'up', PLANES[i]) for i in range(4)]
                  + [R('wing', 30, 30, 'up', (170, 230, 170)), R('enemy', 60, 60, 'down', ENEMY),
                     R('bomber', 90, 70, 'up', BOMBER), R('bullet_user', 12, 24, 'round', (120, 240, 255)),
                     R('bullet_enemy', 12, 12, 'circle', (255, 80, 220)), R('bullet', 10, 10, 'circle', WHITE)]
                  + [R('goods_' + n, 36, 36, 'circle', c) for n, c in GOODS]
                  + [R('laser%d' % i, 24, 64, 'rect', c) for i, c in [(1, (120, 240, 255)), (2, (255, 120, 120)), (3, GOLD)]])
    for r in range(1, 13):
        a['boss%d' % r] = [R('boss', 200, 150, 'down', BOSS)]
    for n in ['air', 'boss1-ef', 'bossair1', 'bossair2', 'bossair4', 'bossair10', 'diji02', 'liaoji2', 'liaoji3',
              'player1', 'player2', 'player3', 'sparks1', 'transform1', 'transform2', 'transform3', 'wing1', 'zuheji']:
        a[n] = [R('0', 8, 8, 'circle', WHITE)]
    return a


# ---------------------------------------------------------------- animations (GAnimationManager JSON)
def sample(name, atlas_name, region, w, h):
    el = {'res_dir': atlas_name, 'res_name': region, 'res_type': 0, 'name': 'e0', 'curFrame': 0, 'x': 0, 'y': 0,
          'w': w, 'h': h, 'originX': w // 2, 'originY': h // 2, 'scaleX': 1, 'scaleY': 1, 'rotation': 0,
          'transMode': 0, 'argb': -1}
    return {'name': name, 'originX': w // 2, 'originY': h // 2, 'w': w, 'h': h, 'frames': [{'delay': 1, 'elements': [el]}]}


def animations():
    a = {}
    for i, pack in enumerate(['airplane', 'airplane2', 'airplane3', 'zuheji']):
        a[pack] = [sample('g_%d' % k, 'sucai', 'plane%d' % i, 64, 64) for k in range(3, 14)]
    for i in range(1, 4):
        a['wing%d' % i] = [sample('g_0', 'sucai', 'wing', 30, 30)]
    a['dijiall'] = [sample('g_0', 'sucai', 'enemy', 60, 60), sample('baoxianfeiji', 'sucai', 'bomber', 90, 70)]
    for n, _ in GOODS:
        a[n] = [sample('g_0', 'sucai', 'goods_' + n, 36, 36)]
    a['baoshi06'] = [sample('g_0', 'sucai', 'goods_jinbi06', 36, 36)]
    for b in BULLETS:
        a[b] = [sample('g_0', 'sucai', 'bullet', 10, 10)]
    a['bullet01'] = [sample('g_0', 'sucai', 'bullet_user', 12, 24)]
    a['bullet02'] = [sample('g_0', 'sucai', 'bullet_enemy', 12, 12)]
    for r, pack in enumerate(BOSS_PACKS, 1):  # each rank's boss packs use that rank's own atlas only
        a[pack] = a[pack + '_2'] = [sample('g_0', 'boss%d' % r, 'boss', 200, 150)]
    for pack, samples in a.items():
        put('animation/%s.json' % pack, json.dumps(samples, separators=(',', ':')))


# ---------------------------------------------------------------- particles (libGDX .p) and their atlases
P_TEMPLATE = '''fx
- Delay -
active: false
- Duration - 
lowMin: 400.0
lowMax: 400.0
- Count - 
min: 0
max: 12
- Emission - 
lowMin: 0.0
lowMax: 0.0
highMin: 40.0
highMax: 40.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- Life - 
lowMin: 0.0
lowMax: 0.0
highMin: 400.0
highMax: 400.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
independent: false
- Life Offset - 
active: false
independent: false
- X Offset - 
active: false
- Y Offset - 
active: false
- Spawn Shape - 
shape: point
- Spawn Width - 
lowMin: 0.0
lowMax: 0.0
highMin: 0.0
highMax: 0.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- Spawn Height - 
lowMin: 0.0
lowMax: 0.0
highMin: 0.0
highMax: 0.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- X Scale - 
lowMin: 0.0
lowMax: 0.0
highMin: 24.0
highMax: 24.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- Y Scale - 
active: false
- Velocity - 
active: true
lowMin: 0.0
lowMax: 0.0
highMin: 60.0
highMax: 60.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- Angle - 
active: true
lowMin: 0.0
lowMax: 0.0
highMin: 0.0
highMax: 360.0
relative: false
scalingCount: 1
scaling0: 1.0
timelineCount: 1
timeline0: 0.0
- Rotation - 
active: false
- Wind - 
active: false
- Gravity - 
active: false
- Tint - 
colorsCount: 3
colors0: 1.0
colors1: 0.5
colors2: 0.2
timelineCount: 1
timeline0: 0.0
- Transparency - 
lowMin: 0.0
lowMax: 0.0
highMin: 1.0
highMax: 1.0
relative: false
scalingCount: 2
scaling0: 1.0
scaling1: 0.0
timelineCount: 2
timeline0: 0.0
timeline1: 1.0
- Options - 
attached: false
continuous: false
aligned: false
additive: true
behind: false
premultipliedAlpha: false
spriteMode: single
- Image Paths -
dot.png

'''


def particle(path, key, rgb, size, additive):
    text = P_TEMPLATE.replace('fx\n', key + '\n', 1).replace('highMin: 24.0\nhighMax: 24.0', 'highMin: %d.0\nhighMax: %d.0' % (size, size))
    text = text.replace('colors0: 1.0\ncolors1: 0.5\ncolors2: 0.2', 'colors0: %.2f\ncolors1: %.2f\ncolors2: %.2f' % tuple(c / 255 for c in rgb))
    put(path, text.replace('additive: true', 'additive: %s' % str(additive).lower()))


def particles():
    rows = [('p0', True, 'baoxian bomb bombup boom_m boom_s boss_fire1 boss_fire2 dianqiu fireball gaonengball lightball1 lightball2 '
                         'bossdeath diaobao diji06 fireball_boom user3boom lightball1_jz lightball2_jz lock getcrystal goods '
                         'lifeup powermax powerup shieldup super transform user_fire user_firedian hited hurt laser_fire '
                         'laser_hited laser_hited_red laser_hited_red2 mission super2 super3 victory tocrystal user_hited useshield warning'),
            ('p0_2', False, 'tishi ui_bigbutton ui_choose_text ui_rank_shine ui_countdown ui_libao ui_fanji ui_ruqin ui_rank_scan '
                            'ui_strengthen ui_tishi1 ui_tishi2 ui_tishi3 tishi2 ui_addmoney ui_baoshi ui_fanguang ui_guangyun '
                            'ui_magic_blue ui_magic_bluepao ui_magic_green ui_magic_greenpao ui_magic_lanenergy '
                            'ui_magic_porengergy ui_magic_red ui_magic_redpao ui_payscan ui_payshine ui_plat_light '
                            'ui_plat_smoke ui_strenth_dianci ui_strenth_uplevel ui_strenth_uplevel1 ui_shanguanggift'),
            ('p1', False, 'shield transforming1 transforming2 transforming3 transforming4 ui_current_rank ui_rank_suipian'),
            ('p2', False, 'ui_leftarrow ui_rightarrow'),
            ('p', False, 'tuhaojin loading logox center libao libao2 logo plane1 leftarrow rightarrow upgrade1 upgrade2')]
    for folder, additive, keys in rows:
        for k in keys.split():
            rgb, size = (255, 240, 160), 20
            if any(w in k for w in ('boom', 'fire', 'death', 'hurt', 'hited', 'diaobao', 'diji', 'baoxian', 'lock', 'red')):
                rgb, size = (255, 130, 40), 48 if ('boom_m' in k or 'death' in k) else 28
            elif any(w in k for w in ('shield', 'blue', 'crystal', 'goods', 'lan')):
                rgb = (120, 220, 255)
            elif any(w in k for w in ('power', 'super', 'transform', 'victory', 'mission', 'up')):
                rgb, size = (255, 230, 60), 32
            particle('%s/%s.p' % (folder, k), k, rgb, size, additive)
    dot = [R('dot', 16, 16, 'circle', WHITE)]
    for n in ['particleAtlas0', 'particleAtlas1', 'particleAtlas2', 'tuhaojin', 'loading', 'logox', 'center', 'libao1',
              'logo', 'plane1', 'arrow', 'upgrade1', 'upgrade2']:
        atlas('p/%s.pack' % n, dot)


# ---------------------------------------------------------------- db.pak from its listing data/db.txt
def pack_db():
    with open(os.path.join(OUT, 'data/db.txt'), encoding='utf-8') as f:
        lines = [l.rstrip('\n') for l in f if l.strip() and not l.startswith('#')]
    sections, cur = [], None
    for l in lines:
        if l.startswith('['):
            head, types = l[1:].split(']')
            name, kind = head.split()
            cur = (name, kind, types.split(), [])
            sections.append(cur)
        else:
            cur[3].append(l.split('|'))
    bodies = []
    for name, kind, types, rows in sections:
        out = struct.pack('>h', len(rows) if kind == 'count' else 0)
        for row in rows:
            assert len(row) == len(types), (name, row)
            for t, v in zip(types, row):
                if t == 't':
                    v = v.encode('utf-8')
                    out += struct.pack('>h', len(v)) + v
                else:
                    out += struct.pack('>' + {'b': 'b', 'z': '?', 's': 'h', 'i': 'i'}[t], int(v))
        bodies.append(out)
    head = struct.pack('>hh', 0x41, len(sections))
    for name, _, _, _ in sections:
        head += bytes([len(name)]) + name.encode('utf-8')
    end = 0
    for b in bodies:
        end += len(b)
        head += struct.pack('>i', end)
    put('data/db.pak', head + b''.join(bodies))


# ---------------------------------------------------------------- maps
def record(name, **kv):
    return '[%s]\n' % name + ''.join('%s = %s\n' % (k, v) for k, v in kv.items()) + '- end -\n'


def maps():
    for r in range(1, 13):
        waves = ''
        for w in range(1 + min(r, 4)):
            waves += record('w%d' % w, pos=w * 150, x=80 + (w * 170) % 360, y=-60, model=0, num=3, waitPrev='false',
                            delay=0, action='e_down' if w % 2 == 0 else 'e_slant', offX=40, offY=0, waitTime=0.6)
        boss = record('boss', pos=150 * (1 + min(r, 4)) + 300, x=260, y=-150, model=r, num=1, waitPrev='true', delay=0,
                      action='b_enter')
        put('map/%02d.map' % r, waves + boss)
        for d in ('easy', 'normal', 'hard'):
            put('map/%02d%s.map' % (r, d), record('boss', pos=60, x=260, y=-150, model=r, num=1, waitPrev='false',
                                                   delay=0, action='b_enter'))
    for i in range(2):
        put('map/bonus%d.json' % i, json.dumps({'data': [{'x': 100 + 70 * k, 'y': 1500 + 700 * k, 'id': k % 5}
                                                          for k in range(6)]}))
    for i in range(4):
        put('map/dec%d.json' % i, json.dumps({'data': [
            {'id': 0, 'x': 60, 'y': 300, 'transMode': 0, 'rotation': 0, 'exDat': ''},
            {'id': 1, 'x': 400, 'y': 700 if i < 3 else 500, 'transMode': 0, 'rotation': 0, 'exDat': ''}]}))


# ---------------------------------------------------------------- sounds, font, single images
SOUNDS = ('bomb transform boom_l boom_m boom_s boom_user shield life powerup crystal laser warning rush boss_transform '
          'score entry mission_start mission_complete levelmax1 levelmax2 bullet1 bullet2 back sure planebigtosmall select '
          'logo button platrate word count unlockrank kuai strengthen bgm_menu bgm_game bgm_boss').split()


def sounds():
    wav = os.path.join(OUT, 'sound/silence.wav')
    os.makedirs(os.path.dirname(wav), exist_ok=True)
    import wave
    with wave.open(wav, 'wb') as w:
        w.setnchannels(1), w.setsampwidth(2), w.setframerate(22050)
        # a 0.2 s sine two steps high (about -84 dB): all-zero input encodes to a stream that decodes to nothing
        w.writeframes(b''.join(struct.pack('<h', round(2 * math.sin(i / 10))) for i in range(4410)))
    subprocess.run(['oggenc', '-Q', '-q', '0', '-s', '1', '-o', wav[:-3] + 'ogg', wav], check=True)
    os.remove(wav)
    for n in SOUNDS:
        shutil.copy(wav[:-3] + 'ogg', os.path.join(OUT, 'sound/%s.ogg' % n))
    os.remove(wav[:-3] + 'ogg')
    # MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono: 20 frames whose side info and data are zero (silence)
    frame = b'\xff\xfb\x90\xc4' + bytes(417 - 4)
    for n in ('crash', 'pause'):
        put('sound/%s.mp3' % n, frame * 20)


def font_chars():
    """Printable ASCII, the string literals of the game's code (comments aside) and the data that it draws."""
    chars = set(map(chr, range(32, 127)))
    token = re.compile(r'//[^\n]*|/\*.*?\*/|"((?:\\.|[^"\\\n])*)"|\'(?:\\.|[^\'\\\n])*\'', re.S)
    for folder, _, files in os.walk('src/main/java/com/cylaza/flight'):
        for name in (f for f in files if f.endswith('.java')):
            with open(os.path.join(folder, name), encoding='utf-8') as f:
                chars.update(''.join(m.group(1) or '' for m in token.finditer(f.read())))
    for name in ('data/db.txt', 'data/eScript.json'):
        with open(os.path.join(OUT, name), encoding='utf-8') as f:
            chars.update(f.read())
    return sorted(chars - set('\t\n\r'))


def zx_font():
    """Writes font/zx.fnt (BMFont text, line height 18 and base 14 as the default font) and its white page."""
    from PIL import Image as Page, ImageDraw, ImageFont
    latin, cjk = ImageFont.truetype(LATIN_TTF, 14), ImageFont.truetype(CJK_TTF, 15)
    alpha, chars = Page.new('L', (512, 512)), font_chars()
    draw, x, y = ImageDraw.Draw(alpha), 0, 0
    lines = ['info face="zx" size=15 bold=0 italic=0 charset="" unicode=1 stretchH=100 smooth=1 aa=1 '
             'padding=0,0,0,0 spacing=1,1', 'common lineHeight=18 base=14 scaleW=512 scaleH=512 pages=1 packed=0',
             'page id=0 file="zx.png"', 'chars count=%d' % len(chars)]
    for c in chars:
        face = cjk if ord(c) >= 0x3000 else latin
        left, top, right, bottom = face.getbbox(c, anchor='ls')
        if x + right - left > 512:
            x, y = 0, y + 20
        draw.text((x - left, y - top), c, font=face, anchor='ls', fill=255)
        lines.append('char id=%d x=%d y=%d width=%d height=%d xoffset=%d yoffset=%d xadvance=%d page=0 chnl=0'
                     % (ord(c), x, y, right - left, bottom - top, left, 14 + top, round(face.getlength(c))))
        x += right - left + 1
    white = b''.join(b'\xff\xff\xff' + bytes([a]) for a in alpha.tobytes())
    put('font/zx.png', png(alpha.width, alpha.height, white))
    put('font/zx.fnt', '\n'.join(lines) + '\n')


def font_and_images():
    global FONT
    with zipfile.ZipFile(GDX_JAR) as jar:
        FONT = Font(jar.read('com/badlogic/gdx/utils/lsans-15.fnt').decode('utf-8'),
                    jar.read('com/badlogic/gdx/utils/lsans-15.png'))
    zx_font()
    for name, w, h, shape, rgb, text in [('12+', 64, 83, 'round', (40, 160, 80), '12+'),
                                          ('copyright', 400, 30, 'rect', BG, ''),
                                          ('start', 260, 44, 'round', UP, 'Tap to start')]:
        img = Image(w, h)
        draw_region(img, 0, 0, (name, w, h, shape, rgb, text))
        put(name + '.png', png(w, h, img.px))


if __name__ == '__main__':
    font_and_images()
    for path, regions in list(ui_atlases().items()) + list(sprite_atlases().items()):
        atlas(path + '.pack', regions)
    animations()
    particles()
    pack_db()
    maps()
    sounds()
