#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AARs Maven resolved, puts their classes on the class path,
runs Debian's aapt on the app's res/ and the AARs' res/ to write R.java and the resource APK, and writes
com/android/tools/test_config.properties for Robolectric.
  android-resources.py <project dir> <build dir> [lenient]"""
import os, re, subprocess, sys, zipfile, shutil

base, target = sys.argv[1], sys.argv[2]
lenient = len(sys.argv) > 3 and sys.argv[3] == 'true'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGES = ['com.rensanor.ostabase']
SUPPORT = os.sep + os.path.join('com', 'android', 'support') + os.sep
SUPPORT_APPCOMPAT = 'android.support.v7.appcompat'


def read_paths(name):
    p = os.path.join(target, name)
    if not os.path.exists(p):
        return []
    return [x for x in open(p).read().strip().split(os.pathsep) if x]


def unpack(aar, into):
    name = os.path.basename(aar)[:-4]
    if name in ('runtime-1.1.1',):  # android.arch core and lifecycle both name theirs so: the group's last part tells them apart
        name = os.path.basename(os.path.dirname(os.path.dirname(os.path.dirname(aar)))) + '-' + name
    out = os.path.join(target, 'aars', name)
    stamp = os.path.join(out, '.done')
    if not os.path.exists(stamp):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        patch_resources(out)
        if SUPPORT in aar:
            support_layouts(out)
        open(stamp, 'w').close()
    jars = [os.path.join(out, 'classes.jar')]
    libs = os.path.join(out, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
    refs_own_r = False
    pkg = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read()).group(1)
    own_r = (pkg.replace('.', '/') + '/R$').encode()
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for entry in z.namelist():
                if entry.endswith('.class'):
                    data = z.read(entry)
                    refs_own_r = refs_own_r or own_r in data
                    dest = os.path.join(into, entry)
                    if not os.path.exists(dest):
                        os.makedirs(os.path.dirname(dest), exist_ok=True)
                        with open(dest, 'wb') as f:
                            f.write(data)
    res = os.path.join(out, 'res')
    return pkg, refs_own_r, (res if os.path.isdir(res) and os.listdir(res) else None)


def support_layouts(out):
    """The old support library (ucrop's UCropActivity runs on it) has most AndroidX resources under the same
    names: AndroidX's come first and stay; the support library's attrs (some in other formats) go, and
    appcompat-v7's layouts (they name android.support.* views) come in as v7_<name>."""
    res = os.path.join(out, 'res')
    if not os.path.isdir(res):
        return
    v7 = os.path.basename(out).startswith('appcompat-v7-')
    for d in os.listdir(res):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(res, d)):
                p = os.path.join(res, d, f)
                text = open(p, encoding='utf-8').read()
                text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', '', text, flags=re.S)
                text = re.sub(r'<attr\b[^>]*/>|<attr\b.*?</attr>', '', text, flags=re.S)
                open(p, 'w', encoding='utf-8').write(text)
            continue
        if not (v7 and d.startswith('layout')):
            continue
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            text = open(p, encoding='utf-8').read().replace('@layout/', '@layout/v7_')
            open(os.path.join(res, d, 'v7_' + f), 'w', encoding='utf-8').write(text)
            os.remove(p)


def support_r(gen):
    """appcompat-v7's R names its layouts by their own names: point those at the v7_ copies."""
    p = os.path.join(gen, *SUPPORT_APPCOMPAT.split('.'), 'R.java')
    if not os.path.exists(p):
        return
    text = open(p).read()
    start = text.index('class layout {')
    end = text.index('}', start)
    block = text[start:end]
    for name, value in re.findall(r'int v7_(\w+)=(0x[0-9a-f]+);', block):
        block = re.sub(r'(int %s=)0x[0-9a-f]+;' % name, r'\g<1>%s;' % value, block)
    open(p, 'w').write(text[:start] + block + text[end:])


def patch_resources(out):
    """aapt v1 reads some AAR resources only after these mends."""
    res = os.path.join(out, 'res')
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if not f.endswith('.xml'):
                continue
            text = open(p, encoding='utf-8').read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            if d.startswith('values'):
                new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
                new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
            else:
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(p, 'w', encoding='utf-8').write(new)


def main():
    classes = os.path.join(target, 'classes')
    test_classes = os.path.join(target, 'test-classes')
    main_aars = read_paths('aar-main.txt')
    test_aars = [a for a in read_paths('aar-test.txt') if a not in main_aars]
    extra, res_dirs = list(APP_PACKAGES), []
    for aar in main_aars:
        pkg, refs, res = unpack(aar, classes)
        if refs and pkg not in extra:
            extra.append(pkg)
        if res:
            res_dirs.append(res)
    for aar in test_aars:
        unpack(aar, test_classes)
    # appcompat reads these packages' R too
    for pkg in ['androidx.appcompat.resources', 'androidx.lifecycle.runtime', 'androidx.lifecycle.viewmodel',
                'androidx.savedstate', 'androidx.core']:
        if pkg not in extra:
            extra.append(pkg)
    gen = os.path.join(target, 'generated-sources', 'r')
    os.makedirs(gen, exist_ok=True)
    apk = os.path.join(target, 'resources.apk')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen,
           '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-F', apk, '--extra-packages', ':'.join(extra),
           '-S', os.path.join(base, 'src', 'main', 'res')]
    for r in res_dirs:
        cmd += ['-S', r]
    assets = os.path.join(base, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode != 0:
        sys.stderr.write(run.stdout + run.stderr)
        if not (lenient and os.path.exists(os.path.join(gen, 'com', 'altetix', 'cedge', 'cedge', 'R.java'))):
            sys.exit(run.returncode)
        sys.stderr.write('android-resources: aapt failed; the R of the last good run stays\n')
    support_r(gen)
    os.makedirs(os.path.join(test_classes, 'com', 'android', 'tools'), exist_ok=True)
    with open(os.path.join(test_classes, 'com', 'android', 'tools', 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_custom_package=com.altetix.cedge.cedge\n')


main()
