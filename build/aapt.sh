#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aar and target/aar-test, puts their classes on the class paths, and has Debian's aapt
# make R for the app and each library, and the resource package that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
out=target
res=()
packages=app.reader:app.bookstore.index
for aar in $out/aar/*.aar $out/aar-test/*.aar; do
  dir=$out/aar-unpacked/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  classes=$out/classes
  [[ $aar == $out/aar-test/* ]] && classes=$out/test-classes
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 does not know the <id name=".."/> shorthand
    grep -rlE '<id name=' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g'
    res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
  fi
done
mkdir -p $out/generated-sources/aapt
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$packages" \
  -J $out/generated-sources/aapt -F $out/resources.ap_
