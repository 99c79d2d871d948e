#!/usr/bin/env bash
# Builds the JNI stand-ins in this folder into <build dir>/native (put on java.library.path for
# runs and tests). Needs gcc and Debian's libspeex-dev.
# Usage: build.sh <build dir>
set -euo pipefail
out=$1/native
here=$(cd "$(dirname "$0")" && pwd)
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
if [ ! -f "$out/libSpeexAndroid.so" ] || [ "$here/SpeexAndroid.c" -nt "$out/libSpeexAndroid.so" ]; then
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$out/libSpeexAndroid.so" "$here/SpeexAndroid.c" -lspeex
fi
