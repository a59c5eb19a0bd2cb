#!/bin/bash
# Runs in generate-sources (called by exec-maven-plugin with the project basedir as cwd).
# Input:  target/aars/*.aar        every compile-scope AAR, copied by maven-dependency-plugin
#         target/test-aars/*.aar   every test-scope AAR (androidx.test:monitor, ...)
# Output: AAR classes.jar (+ libs/*.jar) contents -> target/classes (main) / target/test-classes (test)
#         target/generated-sources/r/**/R.java      (app package + every AAR package)
#         target/resources.ap_                       (binary resources for Robolectric)
#         target/test-classes/com/android/tools/test_config.properties
#         target/generated-sources/aidl/**.java      (from src/main/aidl/**.aidl, Debian's aidl)
set -euo pipefail
T=target
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract_classes() { # $1 = aar file, $2 = destination class dir; leaves the aar unpacked in ${1%.aar}/
  rm -rf "${1%.aar}" && mkdir -p "${1%.aar}" "$2"
  unzip -q -o "$1" -d "${1%.aar}"
  set -- "${1%.aar}" "$2"
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  return 0
}

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  extract_classes "$aar" "$T/classes"
  d=${aar%.aar}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$T"/test-aars/*.aar; do
  [ -f "$aar" ] && extract_classes "$aar" "$T/test-classes"
done

mkdir -p "$T/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.syrelia.playerfree
PROPS

# AIDL: Debian's aidl ships no framework.aidl; scripts/framework.aidl declares the framework
# parcelables the .aidl files import (one "parcelable android.os.Bundle;" line each).
if [ -d src/main/aidl ]; then
  command -v aidl >/dev/null || { echo "aidl missing: apt-get install -y aidl" >&2; exit 1; }
  rm -rf "$T/generated-sources/aidl" && mkdir -p "$T/generated-sources/aidl"
  find src/main/aidl -name '*.aidl' -print0 | xargs -0 -r \
    aidl --lang=java -p scripts/framework.aidl -I src/main/aidl -o "$T/generated-sources/aidl"
fi
