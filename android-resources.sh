#!/usr/bin/env bash
# Run by Maven at generate-sources. Maven puts no AAR on a class path: each AAR that
# maven-dependency-plugin copied to target/aars is unpacked, its classes go into target/classes,
# and Debian's aapt links its resources with the app's into R (for the app and every library that
# reads its own R) and the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
rm -rf target/aar
mkdir -p target/aar target/classes target/generated-sources/r
res=()
packages=()
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d target/classes
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
    -J target/generated-sources/r -F target/resources.ap_
