#!/usr/bin/env python3
"""Build src/main/assets/poem.db (and the files derived from it) from data/seed.sql.

Usage:
    npm install --prefix /tmp/hwd hanzi-writer-data@2.0.1
    python3 data/build_db.py /tmp/hwd/node_modules/hanzi-writer-data

Writes:
    src/main/assets/poem.db        the app database (copied to the device on first open)
    src/main/res/xml/pinyin.xml    pinyin syllables used by the seed
    src/main/res/xml/zhuyin.xml    zhuyin syllables used by the seed
    src/main/res/raw/<pron>.wav    a silent placeholder per zipron.pron

Python 3 standard library only.
"""
import json
import os
import re
import sqlite3
import sys
import unicodedata
import wave

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SEED = os.path.join(ROOT, 'data', 'seed.sql')
DB = os.path.join(ROOT, 'src', 'main', 'assets', 'poem.db')
XML_DIR = os.path.join(ROOT, 'src', 'main', 'res', 'xml')
RAW_DIR = os.path.join(ROOT, 'src', 'main', 'res', 'raw')

USER_VERSION = 29      # DBHelper.DB_VERSION
PAGE_SIZE = 65536
MIN_SIZE = 1000 * 1000  # DBHelper re-copies the asset when the file is smaller
SHIFT = 1235           # DBManager.EXP: decodeText subtracts it from every char
GROUP_SEP = '#@!'
FIELD_SEP = '!@#'

INDEXES = [
    ('hanzi', 'zi'), ('hanzi', 'pinyin'), ('hanzi', 'zhuyin'), ('hanzi', 'cang'),
    ('hanzi', 'bushoutw'), ('hanzi', 'bihuacounttw'), ('ciyu', 'name'),
    ('meaning', 'zi'), ('zipron', 'unicode'), ('t_stroke', 'character'),
    ('chengyu_link', 'name'),
]

TONE_MARKS = {'\u0304': 1, '\u0301': 2, '\u030c': 3, '\u0300': 4}  # combining marks
ZHUYIN_TONES = {'ˊ': 2, 'ˇ': 3, 'ˋ': 4}
LIGHT = '˙'
BOPOMOFO_FIRST = 'ㄅㄆㄇㄈㄉㄊㄋㄌㄍㄎㄏㄐㄑㄒㄓㄔㄕㄖㄗㄘㄙㄧㄨㄩㄚㄛㄜㄝㄞㄟㄠㄡㄢㄣㄤㄥㄦ'


def pinyin_split(syllable):
    """'mǎ' -> ('ma', 3); 'ma' -> ('ma', 5); keeps ü."""
    base, tone = '', 5
    for ch in unicodedata.normalize('NFD', syllable):
        if ch in TONE_MARKS:
            tone = TONE_MARKS[ch]
        else:
            base += ch
    base = unicodedata.normalize('NFC', base)
    assert re.fullmatch('[a-zü]+', base), syllable
    return base, tone


def zhuyin_split(syllable):
    """'ㄇㄚˇ' -> ('ㄇㄚ', 3); '˙ㄇㄚ' -> ('ㄇㄚ', 5); 'ㄇㄚ' -> ('ㄇㄚ', 1)."""
    if syllable.startswith(LIGHT):
        base, tone = syllable[1:], 5
    elif syllable[-1] in ZHUYIN_TONES:
        base, tone = syllable[:-1], ZHUYIN_TONES[syllable[-1]]
    else:
        base, tone = syllable, 1
    assert base and all('\u3105' <= c <= '\u3129' for c in base), syllable
    return base, tone


def pron_name(syllable):
    base, tone = pinyin_split(syllable)
    return base.replace('ü', 'v') + str(tone)


def tone_form(base, tone):
    """('ma', 3) -> 'mǎ' (standard vowel placement)."""
    if tone == 5:
        return base
    mark = {1: '\u0304', 2: '\u0301', 3: '\u030c', 4: '\u0300'}[tone]
    if 'a' in base:
        i = base.index('a')
    elif 'e' in base:
        i = base.index('e')
    elif 'ou' in base:
        i = base.index('o')
    else:
        i = max(base.rfind(v) for v in 'iouü')
    return unicodedata.normalize('NFC', base[:i + 1] + mark + base[i + 1:])


def encode_group(text):
    for c in text:
        code = ord(c) + SHIFT
        assert code <= 0xFFFF and not 0xD800 <= code <= 0xDFFF, \
            'cannot shift %r (U+%04X) by %d' % (c, ord(c), SHIFT)
    return ''.join(chr(ord(c) + SHIFT) for c in text)


def decode_group(text):
    return ''.join(chr(ord(c) - SHIFT) for c in text)


def encode_meanings(con):
    """Shift every group of hanzi.meaning; the seed keeps them readable."""
    rows = con.execute("SELECT rowid, zi, pinyin, zhuyin, meaning FROM hanzi "
                       "WHERE meaning IS NOT NULL AND meaning <> ''").fetchall()
    for rowid, zi, pinyin, zhuyin, meaning in rows:
        groups = meaning.split(GROUP_SEP)
        assert len(groups) == len(pinyin.split(',')), zi
        for group, py, zy in zip(groups, pinyin.split(','), zhuyin.split(',')):
            fields = group.split(FIELD_SEP)
            assert fields[:2] == [py, zy] and len(fields) == 3, (zi, fields[:2])
        encoded = GROUP_SEP.join(encode_group(g) for g in groups)
        assert [decode_group(g) for g in encoded.split(GROUP_SEP)] == groups
        con.execute("UPDATE hanzi SET meaning=? WHERE rowid=?", (encoded, rowid))
        assert not con.execute("SELECT 1 FROM meaning WHERE zi=?", (zi,)).fetchone(), zi


def check_seed(con):
    hanzi = con.execute("SELECT zi, unicode, pinyin, zhuyin, cang, bushoutw, jianfantag "
                        "FROM hanzi").fetchall()
    radicals = {r[0] for r in con.execute("SELECT zi FROM bushoutw")}
    one_letter = {r[0] for r in con.execute("SELECT cang FROM hanzi WHERE length(cang)=1")}
    for zi, unicode, pinyin, zhuyin, cang, radical, jianfantag in hanzi:
        assert unicode == '%04X' % ord(zi), zi
        assert radical in radicals, (zi, radical)
        assert re.fullmatch('[A-Y]+', cang), (zi, cang)
        missing = set(cang) - one_letter
        assert not missing, (zi, 'no one-letter character for', missing)
        pys, zys = pinyin.split(','), zhuyin.split(',')
        assert len(pys) == len(zys), zi
        for py, zy in zip(pys, zys):
            assert pinyin_split(py)[1] == zhuyin_split(zy)[1], (zi, py, zy)
        prons = con.execute("SELECT pron, pronseq FROM zipron WHERE unicode=? "
                            "ORDER BY pronseq", (unicode,)).fetchall()
        assert prons == [(pron_name(py), i + 1) for i, py in enumerate(pys)], (zi, prons)
        if not jianfantag:
            has_meaning = con.execute("SELECT 1 FROM hanzi WHERE zi=? AND meaning<>''", (zi,)).fetchone() \
                or con.execute("SELECT 1 FROM meaning WHERE zi=?", (zi,)).fetchone()
            assert has_meaning, (zi, 'no meaning')
    for (pron,) in con.execute("SELECT pron FROM zipron"):
        assert re.fullmatch('[a-z][a-z0-9]*', pron), pron
    for table in ('hanzi', 'ciyu'):
        bad = con.execute("SELECT count(*) FROM %s WHERE remark1 IS NOT NULL AND remark1 <> '0'"
                          % table).fetchone()[0]
        assert bad == 0, table


def fill_strokes(con, hwd):
    for (zi,) in con.execute("SELECT zi FROM hanzi"):
        assert os.path.isfile(os.path.join(hwd, zi + '.json')), 'not in hanzi-writer-data: ' + zi
    rows = con.execute("SELECT id, character FROM t_stroke").fetchall()
    assert rows, 't_stroke is empty'
    for id_, char in rows:
        path = os.path.join(hwd, char + '.json')
        assert os.path.isfile(path), 'no stroke data for %s in %s' % (char, hwd)
        with open(path, encoding='utf-8') as f:
            data = json.load(f)
        rad = data.get('radStrokes')
        con.execute("UPDATE t_stroke SET rad_strokes=?, strokes=?, medians=? WHERE id=?",
                    (json.dumps(rad) if rad is not None else None,
                     json.dumps(data['strokes'], ensure_ascii=False),
                     json.dumps(data['medians']), id_))


def syllables(con):
    """{toneless pinyin: {tone: toned}}, {toneless zhuyin: set(tones)} from hanzi."""
    pinyin, zhuyin = {}, {}
    for py_all, zy_all in con.execute("SELECT pinyin, zhuyin FROM hanzi"):
        for py in py_all.split(','):
            base, tone = pinyin_split(py)
            assert tone_form(base, tone) == unicodedata.normalize('NFC', py), py
            pinyin.setdefault(base, {})[tone] = py
        for zy in zy_all.split(','):
            base, tone = zhuyin_split(zy)
            zhuyin.setdefault(base, set()).add(tone)
    return pinyin, zhuyin


def write_xml(path, items):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8', newline='\n') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<list>\n')
        for item in items:
            f.write('    <item>%s</item>\n' % item)
        f.write('</list>\n')


def flags(tones):
    return ''.join('1' if t in tones else '0' for t in (1, 2, 3, 4, 5))


def write_syllable_lists(con):
    pinyin, zhuyin = syllables(con)
    write_xml(os.path.join(XML_DIR, 'pinyin.xml'), [
        '%s;%s;%s' % (base, flags(tones), ','.join(tones.get(t, '') for t in (1, 2, 3, 4, 5)))
        for base, tones in sorted(pinyin.items())])

    def bopomofo_key(base):
        return [BOPOMOFO_FIRST.index(base[0])] + [ord(c) for c in base[1:]]
    write_xml(os.path.join(XML_DIR, 'zhuyin.xml'), [
        '%s;%s;%s' % (base, flags(zhuyin[base]), base)
        for base in sorted(zhuyin, key=bopomofo_key)])


def write_wavs(con):
    os.makedirs(RAW_DIR, exist_ok=True)
    prons = sorted({r[0] for r in con.execute("SELECT pron FROM zipron")})
    for pron in prons:
        with wave.open(os.path.join(RAW_DIR, pron + '.wav'), 'wb') as w:
            w.setnchannels(1)
            w.setsampwidth(2)
            w.setframerate(8000)
            w.writeframes(b'\x00\x00' * 1600)  # 0.2 s of silence
    return prons


def main():
    if len(sys.argv) != 2:
        sys.exit(__doc__)
    hwd = sys.argv[1]
    assert os.path.isfile(os.path.join(hwd, '人.json')), 'not hanzi-writer-data: %s' % hwd

    os.makedirs(os.path.dirname(DB), exist_ok=True)
    for suffix in ('', '-journal', '-wal', '-shm'):
        if os.path.exists(DB + suffix):
            os.remove(DB + suffix)

    con = sqlite3.connect(DB)
    con.execute('PRAGMA page_size = %d' % PAGE_SIZE)  # before any table exists
    with open(SEED, encoding='utf-8') as f:
        con.executescript(f.read())
    check_seed(con)
    encode_meanings(con)
    fill_strokes(con, hwd)
    for table, column in INDEXES:
        con.execute('CREATE INDEX idx_%s_%s ON %s(%s)' % (table, column, table, column))
    con.execute('PRAGMA user_version = %d' % USER_VERSION)
    con.commit()
    write_syllable_lists(con)
    prons = write_wavs(con)
    con.execute('VACUUM')
    assert con.execute('PRAGMA page_size').fetchone()[0] == PAGE_SIZE
    assert con.execute('PRAGMA user_version').fetchone()[0] == USER_VERSION
    assert con.execute('PRAGMA integrity_check').fetchone()[0] == 'ok'
    con.close()

    size = os.path.getsize(DB)
    assert size > MIN_SIZE, 'poem.db is only %d bytes' % size
    print('%s: %d bytes, %d raw sounds' % (os.path.relpath(DB, ROOT), size, len(prons)))


if __name__ == '__main__':
    main()
