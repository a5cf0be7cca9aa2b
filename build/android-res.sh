#!/usr/bin/env bash
# Build step (Maven generate-sources): unpacks the AAR dependencies onto the class path and links the
# app's resources and assets with Debian's aapt into target/resources.ap_, the apk that Robolectric reads.
# Usage: android-res.sh <basedir> <target> <app package>
set -euo pipefail
base=$1; target=$2; app=$3
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/aapt-r" "$target/generated-sources/aapt-r"
mkdir -p "$target/aar" "$target/aapt-r" "$target/generated-sources/aapt-r" "$target/classes"
res_args=(); pkgs=()
for f in "$target"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d="$target/aar/$(basename "$f" .aar)"
  mkdir -p "$d" && (cd "$d" && jar xf "$f")
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$target/classes" && jar xf "$j")
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 knows neither aapt2's <id name=".."/> shorthand nor the API 31 attribute android:lStar.
    find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"\s*\/>/d' -e 's#android:lStar="[^"]*"##g'
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
rm -rf "$target/classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -A "$base/src/main/assets" -I "$fw" -F "$target/resources.ap_" -J "$target/aapt-r" \
  ${extra:+--extra-packages "$extra"}
# Compile aapt's R only for packages that keep no R.java of their own in src/main/java.
(cd "$target/aapt-r" && find . -name R.java) | while read -r r; do
  [ -f "$base/src/main/java/$r" ] && continue
  [ "$(dirname "$r")" = "./${app//.//}" ] && continue
  mkdir -p "$target/generated-sources/aapt-r/$(dirname "$r")"
  cp "$target/aapt-r/$r" "$target/generated-sources/aapt-r/$r"
done
