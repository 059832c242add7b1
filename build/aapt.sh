#!/usr/bin/env bash
# Makes R for the app and for each library that has resources, and the binary resources (.ap_) that
# Robolectric loads, with Debian's aapt against the framework of android-framework-res.
set -euo pipefail
root=$1 aars=$2 rdir=$3 apk=$4
framework=/usr/share/android-framework-res/framework-res.apk
args=(-S "$root/src/main/res")
pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  p=$(cat "$d/package"); [ -n "$p" ] && pkgs+=("$p")
done
rm -rf "$rdir"; mkdir -p "$rdir"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  "${args[@]}" -I "$framework" -J "$rdir" --extra-packages "$extra" -F "$apk"
# android:lStar is dropped from the libraries' res (the API-29 framework lacks it): point core's index at lStar.
core="$rdir/androidx/core/R.java"
if [ -f "$core" ]; then
  idx=$(sed -n 's/.*int ColorStateListItem_lStar=\([0-9]*\);.*/\1/p' "$core" | head -n 1)
  if [ -n "$idx" ] && ! grep -q 'ColorStateListItem_android_lStar' "$core"; then
    sed -i "s/\(public static final int ColorStateListItem_lStar=$idx;\)/\1\n        public static final int ColorStateListItem_android_lStar=$idx;/" "$core"
  fi
fi
