#!/bin/bash
# Resource pipeline, run by the root pom in the initialize phase (after the AARs are copied):
#  1. unpacks each AAR (classes.jar, libs/, res/, R.txt, AndroidManifest.xml) under target/aar/;
#  2. copies the res/ of each AAR into target/aar-res/, leaving out what Debian's framework-res.apk
#     (Android 10, API 29) does not know: folders qualified -v30 and up, <macro> elements, and
#     android: attributes newer than API 29; aapt v1's spellings for <id>, fraction dimens and android: attrs in styleables; @macro/ references
#     replaced by the macro's value, and each layout's @+id/ names declared up front;
#  3. runs aapt over src/main/res and those copies: R.java for com.dranoria and every AAR package
#     into target/generated-sources/r, the resource apk into target/resources.ap_;
#  4. writes com/android/tools/test_config.properties, which Robolectric's binary resource mode reads.
# It also empties target/compile-src, where app.xml copies the sources it compiles.
# Args: project dir, target dir, framework-res.apk.
set -e
base="$1"; target="$2"; framework="$3"
rm -rf "$target/compile-src"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
python3 - "$base" "$target" "$framework" <<'PY'
import os, re, sys, zipfile, subprocess, shutil
base, target, framework = sys.argv[1:4]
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

cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-m',
       '-J', os.path.join(target, 'generated-sources', 'r'),
       '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
       '-S', os.path.join(base, 'src', 'main', 'res')]
for d in res_dirs:
    cmd += ['-S', d]
if os.path.isdir(os.path.join(base, 'src', 'main', 'assets')):
    cmd += ['-A', os.path.join(base, 'src', 'main', 'assets')]
cmd += ['-I', framework, '-F', os.path.join(target, 'resources.ap_'),
        '--extra-packages', ':'.join(sorted(set(packages)))]
r = subprocess.run(cmd)
if r.returncode:
    sys.exit(r.returncode)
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
