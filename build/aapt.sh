#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class path
# (target/classes; androidx.test's on the test class path) and makes R and the resource table
# with Debian's aapt from src/main/res, src/main/assets and every AAR's res.
set -eu
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aars $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
for aar in $t/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aars/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        case "$name" in androidx.test*) out=$t/test-classes;; *) out=$t/classes;; esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -qqo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
        done
        touch "$dir/.done"
    fi
    case "$name" in androidx.test*) continue;; esac
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r --extra-packages "$extra" -F $t/app.ap_
