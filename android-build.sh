#!/usr/bin/env bash
# Build step that Maven has no plugin for: unpacks the AARs that maven-dependency-plugin copied
# (their classes into the class folders), then links the app's resources with theirs through
# Debian's aapt, which writes R.java and the resource package Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpack AAR_DIR CLASSES_DIR
    for aar in "$1"/*.aar; do
        out=$target/aar/$(basename "$aar" .aar)
        rm -rf "$out" && mkdir -p "$out" "$2"
        (cd "$out" && jar xf "$aar")
        for jar in "$out"/classes.jar "$out"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
        done
        echo "$out"
    done
}

mkdir -p "$target/generated-sources/r"
res_args=(-S "$base/src/main/res")
packages=()
for out in $(unpack "$target/aars/main" "$target/classes"); do
    [ -d "$out/res" ] && res_args+=(-S "$out/res")
    if [ -s "$out/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
    fi
done
unpack "$target/aars/test" "$target/test-classes" > /dev/null

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${res_args[@]}" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
