#!/bin/bash
# Resource pipeline, run by the root pom in the initialize phase (after the AARs are copied):
#  1. unpacks each AAR (classes.jar, libs/, res/, R.txt, AndroidManifest.xml) under target/aar/;
#  2. copies the res/ of each AAR into target/aar-res/, leaving out what Debian's framework-res.apk
#     (Android 10, API 29) does not know: folders qualified -v30 and up, <macro> elements, and
#     android: attributes newer than API 29; the older spellings for <id>, fraction dimens and
#     android: attrs in styleables; @macro/ references
#     replaced by the macro's value, and each layout's @+id/ names declared up front;
#  3. runs aapt2 (Debian's aapt package) over those copies and src/main/res, the app's last so that
#     it overrides: R.java for com.dranoria and every AAR package into target/generated-sources/r,
#     the resource apk into target/resources.ap_,
#     and the watch's resource apk, target/wear-resources.ap_, from the same resources under
#     src/wear/AndroidManifest.xml;
#     The android: attributes left out of the AARs' styleables go back into the generated
#     styleable arrays, with the ids of SDK 35's android.R.attr (the runtime's), so that library
#     code reading them (ColorStateListItem_android_lStar, ...) finds them;
#  4. writes com/android/tools/test_config.properties, which Robolectric's binary resource mode reads.
# It also empties target/compile-src, where app.xml copies the sources it compiles.
# Args: project dir, target dir, framework-res.apk, android-all jar.
set -e
base="$1"; target="$2"; framework="$3"; androidall="$4"
rm -rf "$target/compile-src" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
python3 - "$base" "$target" "$framework" "$androidall" <<'PY'
import glob, os, re, sys, zipfile, subprocess, shutil
base, target, framework, androidall = sys.argv[1:5]
aars = os.path.join(target, 'aar')
for f in sorted(os.listdir(os.path.join(target, 'aar-files'))):
    if not f.endswith('.aar'):
        continue
    d = os.path.join(aars, f[:-4])
    if os.path.exists(os.path.join(d, 'classes.jar')):
        continue
    with zipfile.ZipFile(os.path.join(target, 'aar-files', f)) as z:
        for n in z.namelist():
            if n in ('classes.jar', 'R.txt', 'AndroidManifest.xml') or n.startswith(('res/', 'libs/')):
                z.extract(n, d)
    if not os.path.exists(os.path.join(d, 'classes.jar')):
        zipfile.ZipFile(os.path.join(d, 'classes.jar'), 'w').close()

known_file = os.path.join(target, 'framework-attrs.txt')
if not os.path.exists(known_file):
    out = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
    open(known_file, 'w').write('\n'.join(sorted(set(re.findall(r'android:attr/(\w+)', out)))))
known = set(open(known_file).read().split())

def unknown(name):
    return name not in known

def clean_values(text):
    text = re.sub(r'<macro\b[^>]*?/>|<macro\b.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<item\s+name="android:(\w+)"[^>]*?(/>|>.*?</item>)',
                  lambda m: '' if unknown(m.group(1)) else m.group(0), text, flags=re.S)
    text = re.sub(r'<attr\s+name="android:(\w+)"[^>]*?(/>|>.*?</attr>)',
                  lambda m: '' if unknown(m.group(1)) else m.group(0), text, flags=re.S)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:\w+)"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen\s+name="(\w+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'<id\s+name="(\w+)"\s*/>', r'<item type="id" name="\1"/>', text)
    return text

def clean_xml(text):
    return re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if unknown(m.group(1)) else m.group(0), text)

res_dirs, packages = [], []
for name in sorted(os.listdir(aars)):
    src = os.path.join(aars, name, 'res')
    man = os.path.join(aars, name, 'AndroidManifest.xml')
    if not os.path.isdir(src) or not os.listdir(src):
        continue
    pkg = re.search(r'package="([\w.]+)"', open(man).read()).group(1)
    packages.append(pkg)
    dst = os.path.join(target, 'aar-res', name)
    res_dirs.append(dst)
    if os.path.isdir(dst):
        continue
    macros, ids, declared = {}, set(), set()
    for folder in os.listdir(src):
        for f in os.listdir(os.path.join(src, folder)):
            t = open(os.path.join(src, folder, f), encoding='latin-1').read()
            macros.update(re.findall(r'<macro\s+name="(\w+)"\s*>\s*([^<\s]+)\s*</macro>', t))
            ids.update(re.findall(r'@\+id/(\w+)', t))
            declared.update(re.findall(r'<(?:id|item type="id")\s+name="(\w+)"', t))
    def unmacro(t):
        for _ in range(5):
            t = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        return t
    os.makedirs(os.path.join(dst, 'values'), exist_ok=True)
    with open(os.path.join(dst, 'values', 'layout_ids.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids - declared)) + '</resources>\n')
    for folder in os.listdir(src):
        v = re.search(r'-v(\d+)', folder)
        if v and int(v.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            p = os.path.join(src, folder, f)
            if f.endswith('.xml'):
                t = open(p, encoding='utf-8').read()
                t = unmacro(clean_values(t) if folder.startswith('values') else clean_xml(t))
                open(os.path.join(dst, folder, f), 'w', encoding='utf-8').write(t)
            else:
                shutil.copy(p, os.path.join(dst, folder, f))

flat = os.path.join(target, 'flat')
shutil.rmtree(flat, ignore_errors=True)
os.makedirs(flat)
overlays = []
for d in res_dirs + [os.path.join(base, 'src', 'main', 'res')]:
    out = os.path.join(flat, '%02d-%s.zip' % (len(overlays), os.path.basename(os.path.dirname(d)) if d.endswith('/res') else os.path.basename(d)))
    r = subprocess.run(['aapt2', 'compile', '--dir', d, '-o', out])
    if r.returncode:
        sys.exit(r.returncode)
    overlays += ['-R', out]
cmd = ['aapt2', 'link', '--auto-add-overlay', '--warn-manifest-validation', '-I', framework,
       '--manifest', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
       '--java', os.path.join(target, 'generated-sources', 'r'),
       '-o', os.path.join(target, 'resources.ap_'),
       '--extra-packages', ':'.join(sorted(set(packages)))] + overlays
if os.path.isdir(os.path.join(base, 'src', 'main', 'assets')):
    cmd += ['-A', os.path.join(base, 'src', 'main', 'assets')]
r = subprocess.run(cmd)
if r.returncode:
    sys.exit(r.returncode)
# The watch program: the same resources under its own manifest (tests start it with WatchRunner).
r = subprocess.run(['aapt2', 'link', '--auto-add-overlay', '-I', framework,
                    '--manifest', os.path.join(base, 'src', 'wear', 'AndroidManifest.xml'),
                    '-o', os.path.join(target, 'wear-resources.ap_')] + overlays)
if r.returncode:
    sys.exit(r.returncode)

# The android: attributes left out of the AARs' styleables (newer than API 29) are read by the
# libraries' code (ColorStateListItem_android_lStar, ...): put them back into the generated
# styleable arrays, with the ids that the runtime's android.R.attr (SDK 35) gives them.
removed = {}
for name in os.listdir(aars):
    for folder in glob.glob(os.path.join(aars, name, 'res', 'values*')):
        for f in glob.glob(os.path.join(folder, '*.xml')):
            for m in re.finditer(r'<declare-styleable\s+name="([\w.]+)"[^>]*>(.*?)</declare-styleable>', open(f, encoding='utf-8').read(), re.S):
                for a in re.findall(r'<attr\s+(?:format="[^"]*"\s+)?name="android:(\w+)"', m.group(2)):
                    if unknown(a):
                        removed.setdefault(m.group(1).replace('.', '_'), set()).add(a)
javap = subprocess.run(['javap', '-constants', '-cp', androidall, 'android.R$attr'], capture_output=True, text=True).stdout
attr_ids = {n: int(v) for n, v in re.findall(r'int (\w+) = (-?\d+);', javap)}
for rfile in glob.glob(os.path.join(target, 'generated-sources', 'r', '**', 'R.java'), recursive=True):
    text = open(rfile).read()
    parts = re.split(r'(?=    public static final int\[\] )', text)
    for i, part in enumerate(parts):
        m = re.match(r'    public static final int\[\] (\w+)=\{([^}]*)\};', part)
        if not m or m.group(1) not in removed:
            continue
        sty = m.group(1)
        extra = {a: attr_ids[a] for a in removed[sty] if a in attr_ids}
        old_ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
        new_ids = sorted(old_ids + list(extra.values()))
        body = re.sub(r'(public static final int %s_\w+=)(\d+);' % sty,
                      lambda c: '%s%d;' % (c.group(1), new_ids.index(old_ids[int(c.group(2))])), part[m.end():])
        body = ''.join('    public static final int %s_android_%s=%d;\n' % (sty, a, new_ids.index(v)) for a, v in sorted(extra.items())) + body
        parts[i] = '    public static final int[] %s={\n      %s\n    };\n' % (sty, ', '.join('0x%08x' % v for v in new_ids)) + body
    open(rfile, 'w').write(''.join(parts))
props = {
    'android_merged_manifest': os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
    'android_merged_assets': os.path.join(base, 'src', 'main', 'assets'),
    'android_resource_apk': os.path.join(target, 'resources.ap_'),
    'android_custom_package': 'com.dranoria',
}
with open(os.path.join(target, 'test-classes', 'com', 'android', 'tools', 'test_config.properties'), 'w') as f:
    for k, v in props.items():
        f.write('%s=%s\n' % (k, v))
PY
