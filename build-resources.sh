#!/usr/bin/env bash
# Build step run by Maven before compiling: unpacks the AAR libraries, links all resources with
# Debian's aapt into R.java and the resource apk that Robolectric loads, and makes the stub
# server's self-signed certificate.
set -euo pipefail
cd "$(dirname "$0")"
target=target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/aar/unpacked" "$target/generated-sources/r"
mkdir -p "$target/aar/unpacked" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

res_args=()
packages=()
for aar in "$target"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/unpacked/$name"
  unzip -q -o "$aar" -d "$dir"
  # Main-scope AARs go into the main classes, the others (test scope) into the test classes.
  if [ -e "$target/aar/main/$name.aar" ]; then out="$target/classes"; else out="$target/test-classes"; fi
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$out"; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"

extra=()
if [ ${#packages[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.apk" \
  "${extra[@]}"

mkdir -p "$target/test-classes/com/android/tools"
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\n" "$PWD/$target/resources.apk" "$PWD/src/main/AndroidManifest.xml" \
  > "$target/test-classes/com/android/tools/test_config.properties"

if [ ! -f "$target/crm-stub.jks" ]; then
  keytool -genkeypair -alias crm-stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=api.example" -ext "SAN=dns:api.example,dns:crm-api.example,dns:app.example" \
    -keystore "$target/crm-stub.jks" -storepass changeit -keypass changeit -storetype JKS >/dev/null 2>&1
fi
