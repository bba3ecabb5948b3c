#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path (target/classes), and
# runs Debian's aapt over the app's resources and theirs: R for the app and for each library
# package that has resources, and the resource package Robolectric reads.
set -euo pipefail
base=$1; target=$2; pkg=$3
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/aapt" "$target/test-classes/com/android/tools"
res_args=(); pkgs=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aar/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="\(android:[A-Za-z]*\)"\/>/<attr name="\1"\/>/g' {} +
    find "$dir/res" -path '*layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
