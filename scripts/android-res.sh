#!/usr/bin/env bash
# Android step of the plain-Maven build; exec-maven-plugin runs it in generate-sources,
# after maven-dependency-plugin wrote the AAR lists (build-classpath, class-path order).
#  1. unzips every AAR (Maven resolves .aar files but puts none on a class path, and
#     maven-dependency-plugin cannot unpack them: "No such archiver: 'aar'");
#  2. copies each AAR's classes.jar (+ libs/*.jar) into target/classes, or into
#     target/test-classes for test-only AARs (androidx.test:monitor from Robolectric);
#  3. runs Debian's aapt (v1) once over src/main/res plus every AAR's res/, against
#     framework-res.apk: R.java for the manifest package, the extra app packages and every
#     AAR package, and the resource APK (with merged assets) that Robolectric loads.
# Usage: android-res.sh BASEDIR GEN_DIR CLASSES_DIR TEST_CLASSES_DIR EXTRA_PACKAGES(a:b:c)
set -euo pipefail
BASE=$1 GEN=$2 CLASSES=$3 TEST_CLASSES=$4 APP_EXTRA=${5:-}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
AARS=$GEN/aars

command -v "$AAPT" >/dev/null 2>&1 || { echo "android-res.sh: '$AAPT' not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$CLASSES" "$TEST_CLASSES" "$AARS"

unzip_to() { # zip dest [exclude-pattern]
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -qqo "$1" ${3:+-x "$3"} -d "$2" 2>/dev/null || { echo "android-res.sh: cannot unzip $1" >&2; exit 1; }
  else
    (cd "$2" && jar xf "$1")
  fi
}
list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }

mapfile -t main_aars < <(list "$GEN/aars-main.txt")
mapfile -t all_aars < <(list "$GEN/aars-all.txt")

aar_dirs=()
for aar in "${all_aars[@]}"; do
  name=$(basename "$aar" .aar)
  dir=$AARS/$name
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"
    unzip_to "$aar" "$dir"
    # aapt v1 rejects the aapt2 shorthand <id name="x"/> (lifecycle 2.3+, savedstate 1.1+):
    # rewrite it to the equivalent <item type="id" name="x"/>
    find "$dir" -path '*/res/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # ... and a format on a framework attribute (constraintlayout 2.1's android:translationX)
    find "$dir" -path '*/res/values*' -name '*.xml' -exec \
      sed -i -E 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    # ... and a layout's reference to an id that the same layout declares further down (material 1.4)
    find "$dir" -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    touch "$dir/.unpacked"
  fi
  aar_dirs+=("$dir")
  case " ${main_aars[*]-} " in *" $aar "*) out=$CLASSES ;; *) out=$TEST_CLASSES ;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    stamp=$out/META-INF/aar-classes/$name-$(basename "$jar").stamp
    if [ ! -f "$stamp" ] || [ "$jar" -nt "$stamp" ]; then
      unzip_to "$jar" "$out" 'META-INF/*'
      mkdir -p "$(dirname "$stamp")" && touch "$stamp"
    fi
  done
done

# resources: app first (first -S wins), then AARs in class-path order
res_args=()
[ -d "$APP_RES" ] && res_args+=(-S "$APP_RES")
pkgs=$APP_EXTRA
for dir in "${aar_dirs[@]}"; do
  has_res=$([ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && echo y || true)
  [ -n "$has_res" ] && res_args+=(-S "$dir/res")
  # an R class for each AAR that has resources of its own or in its R.txt (as the Android build does)
  if [ -n "$has_res" ] || [ -s "$dir/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && pkgs=${pkgs:+$pkgs:}$pkg
  fi
done

apk=$GEN/resources.ap_
sig=$(printf '%s\n' "$pkgs" "${res_args[@]}")
if [ -f "$apk" ] && [ "$(cat "$GEN/aapt-inputs.txt" 2>/dev/null)" = "$sig" ] \
   && [ -z "$(find "$MANIFEST" "$APP_RES" "$APP_ASSETS" -newer "$apk" -print -quit 2>/dev/null)" ]; then
  echo "android-res.sh: resources up to date"
  exit 0
fi

# assets: AARs' first, the app's own win
rm -rf "$GEN/assets" "$GEN/r" "$apk"
mkdir -p "$GEN/assets" "$GEN/r"
for dir in "${aar_dirs[@]}"; do [ -d "$dir/assets" ] && cp -R "$dir/assets/." "$GEN/assets/"; done
[ -d "$APP_ASSETS" ] && cp -R "$APP_ASSETS/." "$GEN/assets/"

echo "android-res.sh: aapt, $(( ${#res_args[@]} / 2 )) res folders, R for the manifest package and $pkgs"
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" -A "$GEN/assets" \
  -J "$GEN/r" -F "$apk" ${pkgs:+--extra-packages "$pkgs"}
{ set +x; } 2>/dev/null
printf '%s\n' "$sig" > "$GEN/aapt-inputs.txt"
