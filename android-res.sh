#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources).
#  1. unpacks every AAR that dependency:build-classpath listed (Maven can't unpack .aar itself),
#  2. puts each AAR's classes.jar (and libs/*.jar) into target/classes, or target/test-classes
#     for AARs that only the tests use (androidx.test:monitor ...),
#  3. compiles the app's resources with those of all AARs using aapt (v1): R.java for the app and
#     every library package, and a resources apk,
#  4. writes com/android/tools/test_config.properties for Robolectric onto the test class path.
# Usage: android-res.sh <basedir> <build dir> <framework-res.apk>
set -euo pipefail
base=$1
out=$2
framework=$3
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

classes="$out/classes"
test_classes="$out/test-classes"
gen="$out/generated-sources/aapt"
apk="$out/resources.ap_"
rm -rf "$gen" "$out/aars"
mkdir -p "$gen" "$out/aars" "$classes" "$test_classes/com/android/tools"

extract() { # extract <zip> <dest dir>
  if command -v unzip >/dev/null; then
    unzip -q -o "$1" -d "$2"
  else
    (mkdir -p "$2" && cd "$2" && jar xf "$1")
  fi
}

unpack_classes() { # unpack_classes <unpacked aar dir> <dest dir>
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$jar" ]; then extract "$jar" "$2"; fi
  done
}

# dependency:build-classpath lists paths joined with ':' in Maven's resolution order
# (a library before the libraries it depends on).
read_list() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t main_aars < <(read_list "$out/aar-main.txt")
mapfile -t all_aars < <(read_list "$out/aar-test.txt")

res_args=(-S "$base/src/main/res")
packages=()
for aar in "${main_aars[@]}"; do
  dir="$out/aars/$(basename "$aar" .aar)"
  extract "$aar" "$dir"
  unpack_classes "$dir" "$classes"
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then   # the library's code reads its own <package>.R
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

for aar in "${all_aars[@]}"; do
  if printf '%s\n' "${main_aars[@]}" | grep -qxF "$aar"; then continue; fi
  dir="$out/aars/$(basename "$aar" .aar)"
  extract "$aar" "$dir"
  unpack_classes "$dir" "$test_classes"
done
rm -f "$classes/META-INF/MANIFEST.MF" "$test_classes/META-INF/MANIFEST.MF"

extra=$(IFS=':'; echo "${packages[*]}")
asset_args=()
if [ -d "$base/src/main/assets" ]; then asset_args=(-A "$base/src/main/assets"); fi
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$apk"

# In Robolectric's default (binary) resource mode only the apk is read: manifest, resources.arsc, assets.
echo "android_resource_apk=$apk" > "$test_classes/com/android/tools/test_config.properties"
