#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes,
# and runs Debian's aapt over the app's and the libraries' resources: R.java for the app and for
# each library package, and target/resources.apk for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r
res=""; pkgs=""
for aar in $T/aar/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"
    unzip -qqo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d $T/classes ; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res="$res -S $d/res"
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        pkgs="$pkgs:$p"
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res -S stubs/android-res $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.apk \
    --extra-packages "${pkgs#:}"
