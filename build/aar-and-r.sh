#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class paths, resources beside them) and runs
# Debian's aapt to make the R classes and the resource table that Robolectric reads.
#   $1 AAR files of the runtime scope, ':'-separated; $2 those of the test scope; $3 framework-res.apk
set -eu
main_aars=$1 test_aars=$2 framework=$3
rm -rf target/aar
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r target/aapt

res_args=() packages=()
unpack() { # $1 aar, $2 class folder
  local dir=target/aar/$(basename "$1" .aar) jar
  unzip -qq -o "$1" -x 'jni/*' -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$2"
  done
  if [ "$2" = target/classes ]; then
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
    fi
  fi
  return 0
}
IFS=: read -r -a mains <<< "$main_aars"
IFS=: read -r -a tests <<< "$test_aars"
for aar in "${mains[@]}"; do [ -n "$aar" ] && unpack "$aar" target/classes; done
for aar in "${tests[@]}"; do
  [ -n "$aar" ] && [[ ":$main_aars:" != *":$aar:"* ]] && unpack "$aar" target/test-classes
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" ${extra:+--extra-packages "$extra"} \
  -J target/generated-sources/r -F target/aapt/resources.ap_
