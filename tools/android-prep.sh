#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes onto the class paths and
# runs Debian's aapt over src/main/res and the AARs' res/, writing R.java files and the resource
# package that Robolectric loads. Usage: android-prep.sh <basedir> <target dir>
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk

# Debian's packages that the build, runs and tests use: aapt and the framework's resources; prosody,
# the XMPP server of the oto trx (stubs/xmpp starts its own on a free loopback port); Tesseract 5 and
# its language data, the OCR behind stubs/tess's TessBaseAPI and the trained data that the app takes
# from its assets (tessdata/eng.traineddata)
tessdata=/usr/share/tesseract-ocr/5/tessdata
if ! command -v aapt >/dev/null || [ ! -f "$framework" ] || ! command -v unzip >/dev/null || ! command -v prosody >/dev/null \
        || [ ! -f "$tessdata/eng.traineddata" ] || ! ldconfig -p | grep 'libtesseract\.so ' >/dev/null; then
    packages="aapt android-framework-res unzip prosody tesseract-ocr tesseract-ocr-eng tesseract-ocr-ind libtesseract-dev"
    if [ "$(id -u)" = 0 ]; then
        apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q $packages
    else
        echo "android-prep: install $packages (apt-get) first" >&2
        exit 1
    fi
fi
mkdir -p "$target/assets/tessdata"
cp -u "$tessdata/eng.traineddata" "$target/assets/tessdata/"

# unpack <aar dir> <extract dir> <classes dir>
unpack() {
    local aars=$1 out=$2 classes=$3
    mkdir -p "$out" "$classes"
    for aar in "$aars"/*.aar; do
        [ -f "$aar" ] || continue
        local name dir
        name=$(basename "$aar" .aar)
        dir=$out/$name
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir"
            unzip -q -o "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
        done
    done
}

unpack "$target/aars" "$target/aar" "$target/classes"
unpack "$target/test-aars" "$target/test-aar" "$target/test-classes"

resdirs=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resdirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

mkdir -p "$target/generated-sources/r"
assets=(-A "$target/assets")
[ -d "$base/src/main/assets" ] && assets+=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" \
    "${resdirs[@]}" "${assets[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
