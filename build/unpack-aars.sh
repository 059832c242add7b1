#!/usr/bin/env bash
# Unzips each AAR copied into $1/aars: its classes into $1/classes (this module's jar), its res/ into
# $1/aar-res/<name>/res with the rewrites that Debian's old aapt needs, and its package name beside it.
set -euo pipefail
target=$1
rm -rf "$target/aar-res"; mkdir -p "$target/classes" "$target/aar-res"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  work=$(mktemp -d)
  unzip -q -o "$aar" -d "$work"
  for jar in "$work"/classes.jar "$work"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'
  done
  if [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
    out="$target/aar-res/$name"
    mkdir -p "$out"
    cp -r "$work/res" "$out/res"
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -n 1 > "$out/package"
    # old aapt: <id name="x"/> is read as <item type="id">; android: attrs in declare-styleable take no format;
    # android:lStar is newer than the API-29 framework that aapt builds against.
    find "$out/res" -name '*.xml' -print0 | xargs -0 sed -i \
      -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/\(<attr name="android:[A-Za-z]*"\) format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" \(name="android:[A-Za-z]*"\)/<attr \1/g' \
      -e 's/ android:lStar="[^"]*"//g' \
      -e '/<attr name="android:lStar"\s*\/>/d'
  fi
  rm -rf "$work"
done
