#!/usr/bin/env bash
# Android side of the Maven build (called by exec-maven-plugin in the initialize phase):
#  1. each AAR that the dependency plugin copied (target/aar-files) is unpacked into target/aars,
#     and its classes go into target/classes, since Maven puts no AAR on a class path;
#  2. Debian's aapt makes R (target/generated-sources/r) and the resource table
#     (target/resources.ap_) from app/'s manifest, res/ and assets/ with the AARs' res/ and the
#     stand-ins' res/ (stubs/res, whose R is com.wuhenzhizao.titlebar.R);
#  3. Robolectric's test_config.properties points at that table and the manifest;
#  4. the stand-in native library of the camera kit's device check (stubs/anw) is built for this
#     machine into target/native.
set -euo pipefail
[ "$1" = build ] || { echo "usage: $0 build BASEDIR TARGET" >&2; exit 2; }
base=$2
target=$3
app=$base/app/src/main
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/generated-sources/r" "$target/native"

for f in "$target"/aar-files/*.aar; do
    d=$aars/$(basename "$f" .aar)
    [ -d "$d" ] || unzip -qo "$f" -d "$d"
done

if [ ! -f "$target/classes/.aar-classes" ]; then
    for d in "$aars"/*/; do
        for j in "$d"classes.jar "$d"libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$target/classes" > /dev/null; fi
        done
    done
    touch "$target/classes/.aar-classes"
fi

ap=$target/resources.ap_
if [ ! -f "$ap" ] || [ -n "$(find "$app/res" "$app/assets" "$app/AndroidManifest.xml" "$base/stubs/res" -newer "$ap" 2>/dev/null | head -1)" ]; then
    res=(-S "$app/res")
    packages=""
    if [ -d "$base/stubs/res" ]; then
        res+=(-S "$base/stubs/res")
        packages=com.wuhenzhizao.titlebar
    fi
    for d in "$aars"/*/; do
        [ -f "$d/AndroidManifest.xml" ] || continue
        [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$p" ] && packages="$packages${packages:+:}$p"
    done
    assets=()
    [ -d "$app/assets" ] && assets=(-A "$app/assets")
    rm -rf "$target/generated-sources/r"
    mkdir -p "$target/generated-sources/r"
    aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$app/AndroidManifest.xml" \
        "${res[@]}" "${assets[@]}" --extra-packages "$packages" \
        -I /usr/share/android-framework-res/framework-res.apk -F "$ap"
fi

config=$target/robolectric-config/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$ap
android_merged_manifest=$app/AndroidManifest.xml
android_custom_package=com.draberix.dashcamconnect
PROPS

if [ -f "$base/stubs/anw/anw.c" ] && [ "$base/stubs/anw/anw.c" -nt "$target/native/libanw.so" ]; then
    jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
    gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" "$base/stubs/anw/anw.c" -o "$target/native/libanw.so"
fi
