#!/usr/bin/env bash
# Called by the pom with the path of every AAR dependency: unpacks each into its own folder, puts its
# classes into target/classes, then runs aapt once over the app's and every AAR's res, making R for
# all their packages and target/resources.ap_ for Robolectric.
set -e
mkdir -p target/aars target/classes target/generated-sources/r
res=() packages=() n=0
for aar in "$@"; do
  n=$((n + 1)); dir=target/aars/$n
  rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d target/classes
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r -F target/resources.ap_
