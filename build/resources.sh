#!/usr/bin/env bash
# Unpacks the support-library AARs (classes onto the class paths, res/ beside them), compiles their
# resources with the app's through aapt2 and links them into resources.ap_ and the R classes.
# build/stable-ids.txt keeps every id that the code's fixed-number constant classes hold.
# Usage: resources.sh <build dir> <framework-res.apk>
set -euo pipefail
out=$1 framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
packages=android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.transition:android.support.v7.cardview:android.support.mediacompat
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/android/flat" "$out/generated-sources/r"
for kind in main test; do
  classes=$out/classes; [ $kind = test ] && classes=$out/test-classes
  for aar in "$out/aar-files/$kind"/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"; rm -rf "$classes/META-INF"
      done
    fi
  done
done
libs=()
for res in "$out"/aar/*/res; do
  zip=$out/android/flat/$(basename "$(dirname "$res")").zip
  [ -f "$zip" ] || aapt2 compile --dir "$res" -o "$zip"
  libs+=(-R "$zip")
done
rm -f "$out/android/flat/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$out/android/flat/app.zip"
rm -rf "$out/generated-sources/r"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt2 link -o "$out/android/resources.ap_" -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
  --java "$out/generated-sources/r" --extra-packages "$packages" --auto-add-overlay \
  --stable-ids "$root/build/stable-ids.txt" "${assets[@]}" "${libs[@]}" -R "$out/android/flat/app.zip"
