#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Empties target/classes, then unpacks the AARs that Maven copied to target/aar/: their classes.jar
   (and libs/*.jar) into target/classes (target/test-classes for test-only AARs), their res/ into target/aar-res/.
2. Writes target/public-res/values/public.xml, so that the resources named by the first commit's
   R$*.java files keep the numeric ids those files give.
3. Runs Debian's aapt over src/main/res and the AARs' res, making R.java for every package that
   the code takes R from (--extra-packages) and the resources APK that Robolectric reads.
4. Writes com/android/tools/test_config.properties for Robolectric.
5. Gathers the build's root classes into roots.txt: every file of src/main/java but the R$*.java
   files and those that build/out.txt lists.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile
from xml.etree import ElementTree

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
TARGET = os.path.abspath(sys.argv[2] if len(sys.argv) > 2 else os.path.join(BASE, 'target'))
SOURCES = [os.path.join(BASE, 'src/main/java'), os.path.join(BASE, 'stubs/java')]
RES = os.path.join(BASE, 'src/main/res')
ASSETS = os.path.join(BASE, 'src/main/assets')
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.fn.b2b'


def unpack_aars():
    """Returns [(package, res dir)] for the AARs of the main class path."""
    main = os.path.join(TARGET, 'aar/main')
    test = os.path.join(TARGET, 'aar/test')
    out = []
    for folder, classes in ((main, 'classes'), (test, 'test-classes')):
        if not os.path.isdir(folder):
            continue
        for name in sorted(os.listdir(folder)):
            if folder == test and os.path.exists(os.path.join(main, name)):
                continue
            with zipfile.ZipFile(os.path.join(folder, name)) as aar:
                for entry in aar.namelist():
                    if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                        with aar.open(entry) as jar, zipfile.ZipFile(jar) as z:
                            for member in z.namelist():
                                if member.endswith('.class'):
                                    z.extract(member, os.path.join(TARGET, classes))
                if folder != main:
                    continue
                package = re.search(rb'package="([^"]+)"', aar.read('AndroidManifest.xml')).group(1).decode()
                res = [e for e in aar.namelist() if e.startswith('res/') and not e.endswith('/')]
                if res:
                    dest = os.path.join(TARGET, 'aar-res', name[:-4])
                    shutil.rmtree(dest, ignore_errors=True)
                    for entry in res:
                        data = aar.read(entry)
                        if entry.startswith('res/values'):
                            # aapt of Android 10 reads an id only as <item type="id">
                            data = re.sub(rb'<id name="(\w+)"\s*/>', rb'<item type="id" name="\1"/>', data)
                        os.makedirs(os.path.dirname(os.path.join(dest, entry)), exist_ok=True)
                        with open(os.path.join(dest, entry), 'wb') as f:
                            f.write(data)
                    out.append((package, os.path.join(dest, 'res')))
                else:
                    out.append((package, None))
    return out


def defined_resources(res_dirs):
    """type/name of every resource defined in the given res dirs."""
    found = set()
    for res in res_dirs:
        for folder in os.listdir(res):
            kind = folder.split('-')[0]
            path = os.path.join(res, folder)
            for file in os.listdir(path):
                if kind != 'values':
                    found.add(kind + '/' + file.split('.')[0])
                    continue
                try:
                    root = ElementTree.parse(os.path.join(path, file)).getroot()
                except ElementTree.ParseError:
                    continue
                for item in root:
                    name = item.get('name')
                    if name is None:
                        continue
                    tag = item.tag
                    if tag == 'item':
                        tag = item.get('type')
                    elif tag in ('string-array', 'integer-array', 'array'):
                        tag = 'array'
                    elif tag == 'declare-styleable':
                        continue
                    found.add('%s/%s' % (tag, name.replace('.', '_')))
    return found


def java_files():
    for src in SOURCES:
        for folder, _, files in os.walk(src):
            for file in files:
                if file.endswith(('.java', '.kt')):
                    yield os.path.join(folder, file)


def fixed_ids(defined):
    """type/name -> id from the first commit's R$*.java files, for the resources that exist."""
    ids = {}
    for path in java_files():
        match = re.match(r'R\$(\w+)\.java$', os.path.basename(path))
        if not match:
            continue
        kind = match.group(1)
        with open(path, encoding='utf-8') as f:
            for name, value in re.findall(r'int (\w+) = (0x[0-9a-fA-F]+|\d+)', f.read()):
                # aapt of Android 10 gives type 1 to attr alone, so other types at 0x7f01 can't keep theirs
                if kind + '/' + name in defined and (int(value, 0) >> 16 & 0xff != 1 or kind == 'attr'):
                    ids[kind + '/' + name] = int(value, 0)
    return ids


def r_packages():
    """Packages that the code takes R from: R imports, and packages that name R unimported."""
    packages = set()
    for path in java_files():
        if os.path.basename(path).startswith('R$'):
            continue
        with open(path, encoding='utf-8', errors='replace') as f:
            text = f.read()
        packages.update(re.findall(r'^import ([\w.]+)\.R(?:\.\w+)?(?: as \w+)?;?\s*$', text, re.M))
        own = re.search(r'^package ([\w.]+)', text, re.M)
        if own and re.search(r'(?<![\w.])R\.(?:id|layout|string|drawable|color|dimen|style|array|anim|mipmap|raw|xml|attr|styleable|plurals|integer|bool|font)\.', text) \
                and not re.search(r'^import [\w.]+\.R;?\s*$', text, re.M):
            packages.add(own.group(1))
    return packages


def main():
    # javac prefers a class file newer than its source, and R's ids are inlined: start afresh
    shutil.rmtree(os.path.join(TARGET, 'classes'), ignore_errors=True)
    libraries = unpack_aars()
    res_dirs = [RES] + [res for _, res in libraries if res]
    ids = fixed_ids(defined_resources(res_dirs))
    public = os.path.join(TARGET, 'public-res/values')
    os.makedirs(public, exist_ok=True)
    with open(os.path.join(public, 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for key, value in sorted(ids.items(), key=lambda kv: kv[1]):
            kind, name = key.split('/')
            f.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (kind, name, value))
        f.write('</resources>\n')

    packages = (r_packages() | {p for p, _ in libraries}) - {APP_PACKAGE}
    gen = os.path.join(TARGET, 'generated-sources/r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '--custom-package', APP_PACKAGE, '--extra-packages', ':'.join(sorted(packages)),
               '-M', MANIFEST, '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(TARGET, 'resources.ap_'),
               '-S', os.path.join(TARGET, 'public-res')]
    for res in res_dirs:
        command += ['-S', res]
    if os.path.isdir(ASSETS):
        command += ['-A', ASSETS]
    subprocess.run(command, check=True)

    config = os.path.join(TARGET, 'test-classes/com/android/tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_merged_assets=%s\n' % ASSETS)
        f.write('android_custom_package=%s\n' % APP_PACKAGE)

    # The roots: every file of src/main/java but the R$*.java files (aapt's R takes their place)
    # and the files that build/out.txt lists (those that stay out of the build; README says why).
    with open(os.path.join(BASE, 'build/out.txt')) as f:
        out_files = {line.split('#')[0].strip() for line in f} - {''}
    java = os.path.join(BASE, 'src/main/java')
    with open(os.path.join(TARGET, 'roots.txt'), 'w') as out:
        for folder, _, files in os.walk(gen):
            out.writelines(os.path.join(folder, file) + '\n' for file in files)
        for folder, _, files in os.walk(java):
            for file in files:
                path = os.path.relpath(os.path.join(folder, file), java)
                if file.endswith('.java') and not file.startswith('R$') and path not in out_files:
                    out.write(os.path.join(java, path) + '\n')


if __name__ == '__main__':
    main()
