#!/usr/bin/env python3
"""Build step (generate-sources): puts the AARs' classes on the class path and makes the R classes.

1. Each AAR in <target>/aars is unzipped once: classes.jar and libs/*.jar go into <target>/classes (with their
   META-INF/*.kotlin_module files, which kotlinc needs to see top-level functions).
2. Debian's aapt (v1) cannot read current AAR resources as they come: a copy of each AAR's res/ is rewritten for it
   (aapt2-only syntax, attributes and framework references newer than the framework-res.apk it links against).
3. aapt packages the app's manifest, res/ and assets/ with those resources into <target>/app-res.apk (Robolectric's
   binary resources) and writes one R.java for the manifest package and every other app R package the code names.
4. Each library's own R class is written from its R.txt with the ids aapt gave.
"""
import os, re, shutil, subprocess, sys, zipfile

TARGET = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else 'target')
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'it.brinotor.singleAppMarineLakesHD'
APP_R_PACKAGES = ['it.brinotor.resources', 'it.brinotor', 'it.brinotor.posidonia', 'com.brinotor.wifish',
                  'com.talbenor.widget', 'com.garmin.android.apps.ui.samples', 'it.brinotor.settings',
                  'com.facebook', 'com.google.android.gms']
AARS = os.path.join(TARGET, 'aars')
UNPACKED = os.path.join(TARGET, 'aar')
CLASSES = os.path.join(TARGET, 'classes')
GEN = os.path.join(TARGET, 'generated-sources', 'r')


def unpack():
    """Unzips every AAR once and copies its classes onto the class path."""
    os.makedirs(CLASSES, exist_ok=True)
    done = []
    for name in sorted(os.listdir(AARS)):
        if not name.endswith('.aar'):
            continue
        dest = os.path.join(UNPACKED, name[:-4])
        stamp = os.path.join(dest, '.unpacked')
        if not os.path.exists(stamp):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(AARS, name)) as z:
                z.extractall(dest)
            open(stamp, 'w').close()
        jars = [os.path.join(dest, 'classes.jar')]
        libs = os.path.join(dest, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        classes_stamp = os.path.join(CLASSES, 'META-INF', 'aar', name[:-4])
        if not os.path.exists(classes_stamp):
            for jar in jars:
                if not os.path.exists(jar):
                    continue
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        upper = entry.upper()
                        if entry.endswith('/') or upper == 'META-INF/MANIFEST.MF' or upper.endswith(('.SF', '.RSA', '.DSA')):
                            continue
                        if entry.startswith('META-INF/versions/'):
                            continue
                        z.extract(entry, CLASSES)
            os.makedirs(os.path.dirname(classes_stamp), exist_ok=True)
            open(classes_stamp, 'w').close()
        done.append(dest)
    return done


def framework_names():
    """Names (type, name) that the framework-res.apk aapt links against makes public, and all the others it holds."""
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    public, private = set(), set()
    for m in re.finditer(r'spec resource 0x01\w+ android:(\w+)/([\w.]+): flags=0x(\w+)', out):
        (public if m.group(3) == '40000000' else private).add((m.group(1), m.group(2)))
    return public, private


ANDROID_ATTR = re.compile(r'android:([A-Za-z_]+)')


class Filter:
    """Rewrites one AAR's resources into a form aapt v1 accepts."""

    def __init__(self, public, private):
        self.public = public
        self.private = private
        self.attrs = {n for t, n in public if t == 'attr'}

    def fw_ok(self, kind, name):
        return (kind, name) in self.public

    def fix_refs(self, text):
        # a parent style the framework holds but does not make public is named as private; one it lacks goes
        def parent(m):
            name = m.group(1)
            if self.fw_ok('style', name):
                return m.group(0)
            return 'parent="@*android:style/%s"' % name if ('style', name) in self.private else 'parent=""'
        text = re.sub(r'parent="@android:style/([\w.]+)"', parent, text)
        # framework references newer than the framework apk: drop to plain values or a known one
        def ref(m):
            kind, name = m.group(2), m.group(3)
            if self.fw_ok(kind, name):
                return m.group(0)
            if kind == 'color':
                return '#ff000000' if 'black' in name else '#00000000' if 'transparent' in name else '#ffffffff'
            if kind == 'attr':
                return m.group(1) + '?android:attr/colorForeground'.lstrip('?@') if False else '@null'
            if kind == 'dimen':
                return '0dp'
            if kind == 'string':
                return ''
            return '@null'
        text = re.sub(r'([?@])android:(\w+)/([\w.]+)', ref, text)
        text = re.sub(r'\?attr/android:(\w+)', lambda m: m.group(0) if m.group(1) in self.attrs else '@null', text)
        return text

    def values(self, text):
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        # declare-styleable: android: attrs that the framework lacks go; format= on android: attrs goes
        def styleable(m):
            body = m.group(0)
            def attr(a):
                n = a.group(1)
                if n not in self.attrs:
                    return ''
                return '<attr name="android:%s"/>' % n
            body = re.sub(r'<attr\b[^>]*\bname="android:([A-Za-z_]+)"[^>]*/>', attr, body)
            body = re.sub(r'<attr\b[^>]*\bname="android:([A-Za-z_]+)"[^>/]*>.*?</attr>', attr, body, flags=re.S)
            return body
        text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', styleable, text, flags=re.S)
        # style items naming framework attrs that the framework lacks
        text = re.sub(r'\s*<item name="android:([A-Za-z_]+)"[^>]*>[^<]*</item>',
                      lambda m: m.group(0) if m.group(1) in self.attrs else '', text)
        text = re.sub(r'\s*<item name="android:([A-Za-z_]+)"[^>]*/>',
                      lambda m: m.group(0) if m.group(1) in self.attrs else '', text)
        # a dimen holding a percentage
        text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
        return self.fix_refs(text)

    def xml(self, text):
        # attributes in the android namespace that the framework lacks
        text = re.sub(r'\s+android:([A-Za-z_]+)="[^"]*"', lambda m: m.group(0) if m.group(1) in self.attrs else '', text)
        text = re.sub(r'"@id/', '"@+id/', text)
        return self.fix_refs(text)

    def expand_macros(self, text):
        """<macro> (material 1.12): references are replaced by the macro's value; the elements are dropped."""
        for _ in range(5):
            if '@macro/' not in text:
                break
            text = re.sub(r'@macro/([\w.]+)', lambda m: self.macros.get(m.group(1), m.group(0)), text)
        return text

    def copy(self, src, dest):
        self.macros = {}
        for folder in sorted(os.listdir(src)):
            if folder.startswith('values'):
                for f in os.listdir(os.path.join(src, folder)):
                    with open(os.path.join(src, folder, f), encoding='utf-8') as fh:
                        self.macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', fh.read()))
        for folder in sorted(os.listdir(src)):
            sdir = os.path.join(src, folder)
            if not os.path.isdir(sdir):
                continue
            ddir = os.path.join(dest, folder)
            os.makedirs(ddir, exist_ok=True)
            for f in os.listdir(sdir):
                s, d = os.path.join(sdir, f), os.path.join(ddir, f)
                if not f.endswith('.xml'):
                    shutil.copyfile(s, d)
                    continue
                with open(s, encoding='utf-8') as fh:
                    text = fh.read()
                text = self.expand_macros(text)
                text = self.values(text) if folder.startswith('values') else self.xml(text)
                with open(d, 'w', encoding='utf-8') as fh:
                    fh.write(text)


def manifest_package(path):
    with open(path, encoding='utf-8') as fh:
        m = re.search(r'package="([^"]+)"', fh.read())
    return m.group(1) if m else None


def main():
    dirs = unpack()
    filt = Filter(*framework_names())
    lib_res, lib_r = [], []
    for d in dirs:
        res = os.path.join(d, 'res')
        pkg = manifest_package(os.path.join(d, 'AndroidManifest.xml'))
        rtxt = os.path.join(d, 'R.txt')
        if os.path.isdir(res) and os.listdir(res):
            out = os.path.join(TARGET, 'aar-res', os.path.basename(d))
            stamp = out + '.filtered'
            if not os.path.exists(stamp):
                shutil.rmtree(out, ignore_errors=True)
                filt.copy(res, out)
                open(stamp, 'w').close()
            lib_res.append(out)
        if pkg and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            lib_r.append((pkg, rtxt))
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    app_res = os.path.join(ROOT, 'src', 'main', 'res')
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    symbols = os.path.join(TARGET, 'r-symbols')
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN, exist_ok=True)
    os.makedirs(symbols, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK,
           '-F', os.path.join(TARGET, 'app-res.apk'), '-J', GEN, '--output-text-symbols', symbols,
           '--extra-packages', ':'.join(APP_R_PACKAGES)]
    if os.path.isdir(app_res):
        cmd += ['-S', app_res]
    for r in lib_res:
        cmd += ['-S', r]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode != 0:
        sys.stderr.write(run.stderr)
        sys.exit('aapt failed')
    write_library_r(lib_r, os.path.join(symbols, 'R.txt'))


def write_library_r(libs, app_symbols):
    values = {}
    with open(app_symbols, encoding='utf-8') as fh:
        for line in fh:
            parts = line.split(' ', 3)
            if len(parts) == 4:
                values[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    own = set(APP_R_PACKAGES) | {APP_PACKAGE}
    by_package = {}
    for pkg, rtxt in libs:
        if pkg in own:
            continue
        entries = by_package.setdefault(pkg, {})
        with open(rtxt, encoding='utf-8') as fh:
            for line in fh:
                parts = line.split(' ', 3)
                if len(parts) == 4:
                    entries[(parts[1], parts[2])] = parts[0]
    for pkg, entries in by_package.items():
        types = {}
        for (kind, name), jtype in sorted(entries.items()):
            got = values.get((kind, name))
            if got is None and kind == 'styleable' and name == 'ColorStateListItem_android_lStar':
                got = values.get(('styleable', 'ColorStateListItem_lStar'))
            if got is None:
                continue
            types.setdefault(kind, []).append((got[0], name, got[1]))
        lines = ['/* Written by build/resources.py from the library R.txt with the ids aapt gave. */',
                 'package %s;' % pkg, '', 'public final class R {']
        for kind in sorted(types):
            lines.append('  public static final class %s {' % kind)
            for jtype, name, value in types[kind]:
                lines.append('    public static final %s %s = %s;' % (jtype, name, value))
            lines.append('  }')
        lines.append('}')
        path = os.path.join(GEN, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w', encoding='utf-8') as fh:
            fh.write('\n'.join(lines) + '\n')


if __name__ == '__main__':
    main()
