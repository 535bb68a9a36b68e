#!/usr/bin/env bash
# Unpacks the support-library AARs that maven-dependency-plugin copied to target/aar, puts their classes into
# target/classes, and has Debian's aapt make R (app + AAR packages) and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=()
packages=com.netease.bugease
for aar in "$target"/aar/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$(realpath "../$(basename "$aar")")")
    if [ -f "$dir/classes.jar" ]; then
        (cd "$target/classes" && jar xf "$(realpath "../../$dir/classes.jar")")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages:$pkg"
    fi
done
rm -rf "$target/classes/META-INF"
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" \
    -F "$target/resources.ap_"
