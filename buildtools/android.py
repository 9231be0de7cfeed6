#!/usr/bin/env python3
"""Build step run by pom.xml before compiling (there is no Android SDK or Gradle here).

  android.py <basedir> <target dir> <app package> <classes dir for the AARs' classes>

- unpacks each AAR that Maven copied to target/aars/ and extracts its classes.jar and libs/*.jar
  into the classes dir (target/aar-classes; pom.xml puts it on kotlinc's and the tests' class path);
- rewrites the AARs' res/ so that Debian's aapt (v1) links them;
- runs aapt: R.java for the app and for each library package into target/generated-sources/r,
  the resource package into target/resources.ap_;
- writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar, dest, classes):
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + sorted(glob.glob(os.path.join(dest, "libs", "*.jar"))):
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/MANIFEST")])


def rewrite_res(res):
    """The four changes aapt v1 needs in the AndroidX / Material resources."""
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        folder = os.path.basename(os.path.dirname(path))
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = re.sub(r'<attr\b([^>]*?)\s+format="[^"]*"([^>]*?name="android:[^"]*"[^>]*)>', r"<attr\1\2>", text)
        new = re.sub(r'<attr\b([^>]*?name="android:[^"]*"[^>]*?)\s+format="[^"]*"', r"<attr\1", new)
        new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', new)
        new = re.sub(r'<attr\s+name="android:lStar"\s*/>', "", new)
        new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
        if folder.startswith("layout"):
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def fix_r(path):
    """Drops aapt's javadoc (four fifths of the size), and gives back the X_android_lStar index that
    AndroidX code reads: it names X_lStar, the library's own attribute, as android:lStar is gone."""
    with open(path, encoding="utf-8") as f:
        text = f.read()
    text = re.sub(r"[ \t]*/\*\*.*?\*/\n", "", text, flags=re.S)
    for name, index in re.findall(r"public static final int (\w+)_lStar = (\d+);", text):
        if name + "_android_lStar " not in text:
            text = text.replace("int %s_lStar = %s;" % (name, index),
                                "int %s_lStar = %s;\n        public static final int %s_android_lStar = %s;"
                                % (name, index, name, index))
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


def main():
    basedir, target, app_package, classes = sys.argv[1:5]
    shutil.rmtree(classes, ignore_errors=True)
    os.makedirs(classes)
    os.makedirs(os.path.join(target, "classes"), exist_ok=True)  # kotlinc warns on a missing entry
    unpacked = os.path.join(target, "aars", "unpacked")
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
        dest = os.path.join(unpacked, os.path.basename(aar)[:-4])
        unpack(aar, dest, classes)
        with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
        res = os.path.join(dest, "res")
        if os.path.isdir(res):
            rewrite_res(res)
            res_dirs.append(res)
    packages = sorted(set(packages) - {app_package})

    manifest = os.path.join(basedir, "src", "main", "AndroidManifest.xml")
    app_res = os.path.join(basedir, "src", "main", "res")
    assets = os.path.join(basedir, "src", "main", "assets")
    r_dir = os.path.join(target, "generated-sources", "r")
    apk = os.path.join(target, "resources.ap_")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-I", FRAMEWORK, "-M", manifest, "-J", r_dir, "-F", apk,
           "--custom-package", app_package, "--extra-packages", ":".join(packages)]
    for res in [app_res] + res_dirs:
        if os.path.isdir(res):
            cmd += ["-S", res]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    result = subprocess.run(cmd)
    if result.returncode:
        sys.exit("aapt failed: " + " ".join(cmd))
    for r_java in glob.glob(os.path.join(r_dir, "**", "R.java"), recursive=True):
        fix_r(r_java)

    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n"
                "android_custom_package=%s\n" % (apk, manifest, assets, app_package))


if __name__ == "__main__":
    main()
