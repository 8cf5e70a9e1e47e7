#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR libraries that maven-dependency-plugin copied into
# target/aar (their classes into target/classes, or target/test-classes for test-only ones), then
# compiles the app's and the libraries' resources with aapt into target/resources.ap_ and writes the
# libraries' R classes. The app's own R.java (and androidx.fragment's) are kept as committed.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
out=target/aar/unpacked
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/test-classes target/generated-sources/r

res_args=(-S src/main/res)
packages=()
for aar in target/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/$name
    unzip -qo "$aar" -d "$dir"
    classes=target/test-classes
    if [ -f "target/aar/main/$name.aar" ]; then
        classes=target/classes
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -qo "$jar" -d "$classes"
        fi
    done
    if [ "$classes" = target/classes ] && [ -d "$dir/res" ]; then
        # aapt v1 does not take the short <id name="x"/> form
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res_args+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        if [ "$package" != androidx.fragment ]; then
            packages+=("$package")
        fi
    fi
done

extra=$(IFS=:; echo "${packages[*]:1}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework_res" "${res_args[@]}" \
    -J target/generated-sources/r --custom-package "${packages[0]}" --extra-packages "$extra" \
    -F target/resources.ap_
