#!/usr/bin/env bash
# Usage: tools/link-resources.sh [R source folder] [resource package]
# Unpacks the AAR dependencies (classes into target/classes, resources beside them)
# and has Debian's aapt make R for the app and each AAR package.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/aar-x" "${1:-$t/generated-sources/r}"
res=(-S src/main/res)
pkgs=()
for a in "$t"/aar/*.aar; do
  d="$t/aar-x/$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
    [ -f "$d/res/values/values.xml" ] && sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$d/res/values/values.xml"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
# placeholder art and assets are made here, not kept in git: fonts are copies of one the machine has
mkdir -p "$t/art/res/drawable" "$t/art/assets/fonts"
java tools/Art.java src/main/art.txt "$t/art"
for f in IOS_0.ttf IOS_1.otf IOS_2.ttf; do cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$t/art/assets/fonts/$f"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -S "$t/art/res" -A "$t/art/assets" \
  -I /usr/share/android-framework-res/framework-res.apk ${extra:+--extra-packages "$extra"} \
  -J "${1:-$t/generated-sources/r}" -F "${2:-$t/resources.ap_}"
