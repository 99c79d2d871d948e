#!/usr/bin/env bash
# Builds the JNI stand-ins in this folder into <build dir>/native (put on java.library.path for
# runs and tests). Needs gcc and Debian's libspeex-dev.
# Usage: build.sh <build dir>
set -euo pipefail
out=$1/native
here=$(cd "$(dirname "$0")" && pwd)
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
# build <name> [libraries]: lib<name>.so from <name>.c, unless it is newer than its source
build() {
  local name=$1
  shift
  if [ ! -f "$out/lib$name.so" ] || [ "$here/$name.c" -nt "$out/lib$name.so" ]; then
    gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
      -o "$out/lib$name.so" "$here/$name.c" "$@"
  fi
}
build SpeexAndroid -lspeex
build K12SDK
build license
