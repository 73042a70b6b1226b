#!/usr/bin/env bash
# Unpacks the AARs' classes onto the class path, links the resources with Debian's aapt into R
# and target/resources.ap_, and builds the JNI library. Run by Maven at generate-sources.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aarx
res=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aarx/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    rm -rf "$d/res/values-v31"
  fi
  case "$d" in *lifecycle-viewmodel*) continue ;; esac
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
gcc -shared -fPIC -I"${JAVA_HOME:-$(dirname $(dirname $(readlink -f $(which javac))))}/include" \
  -I"${JAVA_HOME:-$(dirname $(dirname $(readlink -f $(which javac))))}/include/linux" \
  src/main/cpp/native-lib.c -o $T/libnative-lib.so
