#!/usr/bin/env bash
# Android resource/AAR step of the Maven build; exec-maven-plugin runs it in generate-sources,
# after maven-dependency-plugin has copied every AAR to target/aar-files/{main,test}/.
#  1. unpack each AAR into target/aar/{main,test}/<group.artifact>/
#  2. unzip each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test-only AARs, e.g. androidx.test:monitor): this is how the AAR
#     classes reach kotlinc, javac and surefire (Maven itself puts no AAR on a class path)
#  3. aapt (Debian's, Android 10) compiles src/main/res together with every AAR's res/:
#       target/generated-sources/aapt/**/R.java  R for the app package and for every AAR
#                                                package that has resources (same ids in all)
#       target/aapt/resources.ap_                binary resources + manifest (for Robolectric)
#       target/aapt/AndroidManifest.xml          the manifest Robolectric reads
#       target/aapt/assets/                      AAR assets overlaid by src/main/assets
# Needs (Debian): aapt android-framework-res unzip
# Usage: android-prepare.sh <basedir> <build-dir>
set -euo pipefail
BASE=$1
TARGET=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "$tool missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# 1 + 2
for scope in main test; do
  case $scope in main) classes=$TARGET/classes ;; test) classes=$TARGET/test-classes ;; esac
  rm -rf "$TARGET/aar/$scope"
  mkdir -p "$TARGET/aar/$scope" "$classes"
  for f in "$TARGET/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=$TARGET/aar/$scope/$(basename "$f" .aar)
    unzip -qq -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qq -o "$j" -d "$classes"; fi
    done
  done
done

# 3
OUT=$TARGET/aapt
GEN=$TARGET/generated-sources/aapt
rm -rf "$OUT" "$GEN"
mkdir -p "$OUT/assets" "$GEN"
res=(-S "$BASE/src/main/res")          # the first -S wins: the app overrides its libraries
pkgs=()
for d in "$TARGET/aar/main"/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$OUT/assets/"; fi
  if [ -s "$d/R.txt" ]; then             # the library has resources: its code uses <pkg>.R
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
if [ -d "$BASE/src/main/assets" ]; then cp -r "$BASE/src/main/assets/." "$OUT/assets/"; fi
cp "$BASE/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"

aapt package -f -m --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res[@]}" \
  -A "$OUT/assets" \
  -J "$GEN" \
  -F "$OUT/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
echo "android-prepare: $(( ${#res[@]} / 2 )) res dirs (app + AARs), R for the app + ${#pkgs[@]} library packages"
