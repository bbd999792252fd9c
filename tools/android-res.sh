#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources (see pom.xml), after maven-dependency-plugin
# copied every AAR of the dependency list to $TARGET/aar-files/<groupId>.<artifactId>-<version>.aar.
#  1. unpack each AAR to $TARGET/aar/<name>/ (classes.jar, libs/*.jar, res/, AndroidManifest.xml, R.txt)
#     and patch the two things Debian's aapt v1 (API 29 framework) cannot read
#  2. extract every classes.jar and libs/*.jar into $TARGET/classes, which is on every class path
#  3. aapt: R.java for the app package and every library package that has an R.txt,
#     plus $TARGET/resources.ap_ (binary resources) for Robolectric. Robolectric reads the
#     manifest compiled into resources.ap_, so aapt gets the test manifest (the app's manifest plus
#     what manifest merging would add: ui-test-manifest's ComponentActivity)
#  4. com/android/tools/test_config.properties on the test class path (as the Android Gradle plugin writes it)
set -euo pipefail
TARGET=${TARGET:?} BASEDIR=${BASEDIR:?}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_MANIFEST=${APP_MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
APP_RES=${APP_RES:-$BASEDIR/src/main/res}
APP_ASSETS=${APP_ASSETS:-$BASEDIR/src/main/assets}
# the manifest that Robolectric reads: the app's, plus the activity that ui-test-manifest
# would add through manifest merging (the compose test rule starts it)
TEST_MANIFEST=$TARGET/test-manifest/AndroidManifest.xml
mkdir -p "$(dirname "$TEST_MANIFEST")"
sed 's|</application>|    <activity android:name="androidx.activity.ComponentActivity" android:exported="true"/>\n    </application>|' \
  "$APP_MANIFEST" > "$TEST_MANIFEST"

command -v "$AAPT" >/dev/null && [ -f "$FRAMEWORK_RES" ] ||
  { echo "android-res.sh: needs Debian's aapt and framework-res.apk: apt-get install -y aapt android-framework-res" >&2; exit 1; }

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PACKAGE=$(manifest_package "$APP_MANIFEST")

# ---- 1. unpack --------------------------------------------------------------------------------
# target/aar-files is emptied before each copy (pom: maven-clean-plugin), so it holds exactly the
# current AAR set. When that set changes, everything extracted earlier is thrown away, including
# target/classes (library classes from AARs that are gone must not linger there).
AARS=$TARGET/aar
CLASSES=$TARGET/classes
sig=$(cd "$TARGET/aar-files" && ls *.aar 2>/dev/null | md5sum | cut -d' ' -f1)
if [ "$(cat "$TARGET/aar.sig" 2>/dev/null)" != "$sig" ]; then
  rm -rf "$AARS" "$CLASSES" "$TARGET/aar.sig"
fi
mkdir -p "$AARS" "$CLASSES"
for f in "$TARGET"/aar-files/*.aar; do
  d=$AARS/$(basename "$f" .aar)
  [ -f "$d/.unpacked" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  # exit code 11 = some of the patterns matched nothing in this AAR
  unzip -q -o "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" || [ $? -eq 11 ]
  if [ -d "$d/res" ]; then
    # aapt v1 predates the <id name=".."/> shorthand
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
    # android:lStar is API 31; the API 29 framework-res.apk lacks it. Declare a local attr of the same
    # R name instead, so R.styleable.ColorStateListItem_android_lStar (read by androidx.core) still exists.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<attr name="android:lStar"[[:space:]]*/>|<attr name="android_lStar" format="float"/>|g' {} +
  fi
  # ---- 2. library classes into target/classes (on the compile, test-compile and test class paths)
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$CLASSES" || [ $? -eq 11 ]
  done
  touch "$d/.unpacked"
done
echo "$sig" > "$TARGET/aar.sig"

# ---- 3. aapt --------------------------------------------------------------------------------------
res_args=()
[ -d "$APP_RES" ] && res_args+=(-S "$APP_RES")
packages=()
for d in "$AARS"/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(manifest_package "$d/AndroidManifest.xml")
    [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && packages+=("$p")
  fi
done
# the platforms code was a module of its own, with an R class of its own
packages+=(com.velmevik.platforms)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
gen_tmp=$TARGET/r-tmp; rm -rf "$gen_tmp"; mkdir -p "$gen_tmp"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$TEST_MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen_tmp" -F "$TARGET/resources.ap_.new"
mv -f "$TARGET/resources.ap_.new" "$TARGET/resources.ap_"
# The app keeps its hand-written R.java (ids held in place by res/values/public.xml): aapt's copy is dropped.
# The libraries' R classes (and com.velmevik.platforms.R) go to generated-sources/r.
rm -f "$gen_tmp/${APP_PACKAGE//.//}/R.java"
# replace only what changed, so javac is not handed new files on every build
GEN=$TARGET/generated-sources/r
(cd "$gen_tmp" && find . -name '*.java') | while read -r f; do
  cmp -s "$gen_tmp/$f" "$GEN/$f" || { mkdir -p "$(dirname "$GEN/$f")"; cp "$gen_tmp/$f" "$GEN/$f"; }
done
rm -rf "$gen_tmp"

# ---- 4. Robolectric's test_config.properties ---------------------------------------------------
assets=$APP_ASSETS; [ -d "$assets" ] || { assets=$TARGET/empty-assets; mkdir -p "$assets"; }
cfg=$TARGET/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$TEST_MANIFEST
android_merged_assets=$assets
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "android-res.sh: $(ls "$AARS" | wc -l) AARs, R for $APP_PACKAGE + ${#packages[@]} library packages, $TARGET/resources.ap_"
