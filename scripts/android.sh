#!/usr/bin/env bash
# Build step run by Maven (initialize): unpacks the AARs that Maven copied to target/aar-files,
# puts their classes.jar into target/classes (Maven puts no AAR on a class path), makes R and the
# resource package with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
T="${1:-$root/target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
cd "$T"

list=$(ls aar-files)
if [ "$list" != "$(cat aars.stamp 2>/dev/null)" ]; then
  rm -rf aars && mkdir -p aars classes
  for f in aar-files/*.aar; do
    d="aars/$(basename "$f" .aar)"
    mkdir -p "$d" && (cd "$d" && unzip -qo "$T/$f")
  done
  for j in aars/*/classes.jar aars/*/libs/*.jar; do
    [ -f "$j" ] && (cd classes && unzip -qo "$T/$j" -x 'META-INF/*')
  done
  echo "$list" > aars.stamp
fi
# Copied anew by each build, so that versions no longer in the pom drop out.
rm -rf aar-files

# Library resources, with the three patches aapt 10 needs.
rm -rf libres && mkdir libres
res_args=() packages=()
for d in aars/*/; do
  name=$(basename "$d")
  if [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "libres/$name"
    find "libres/$name" -path '*/values*/*.xml' -exec perl -pi -e \
      's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g; s#(<attr name="android:[^"]*") format="[^"]*"#$1#g' {} +
    find "libres/$name" -path '*/layout*/*.xml' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
    res_args+=(-S "libres/$name")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.all.social.video.downloader' | paste -sd: -)
rm -rf generated-sources/r && mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -J generated-sources/r -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" -I "$FRAMEWORK" --extra-packages "$extra" -F app.ap_

mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.all.social.video.downloader
PROPS
