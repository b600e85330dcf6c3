#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin:copy-dependencies
# has put the AARs into  <target>/aar/compile/*.aar  and  <target>/aar/test/*.aar.
#   $1 project.basedir   $2 project.build.directory   $3 framework-res.apk   $4 path of the JDK's jar tool
# 1. unpack every AAR into <target>/aar-unpacked/<scope>/<name>/
# 2. unzip its classes.jar (+ libs/*.jar) into target/classes (compile scope) or target/test-classes (test scope)
# 3. aapt: R.java for the app + every library package (--extra-packages) and the resource apk
set -euo pipefail
BASE="$1"; T="$2"; FRAMEWORK="$3"; JAR="$4"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

UNP="$T/aar-unpacked"
rm -rf "$UNP" "$T/generated-sources/r"
mkdir -p "$UNP" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

res_args=()
pkgs=()
for scope in compile test; do
  [ -d "$T/aar/$scope" ] || continue
  if [ "$scope" = compile ]; then out="$T/classes"; else out="$T/test-classes"; fi
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$UNP/$scope/$(basename "$aar" .aar)"
    mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$aar")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$out" && "$JAR" xf "$j"); fi
    done
    rm -f "$out/META-INF/MANIFEST.MF"
    if [ "$scope" = compile ]; then
      pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
      if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
      if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
        res_args+=(-S "$d/res")
      fi
    fi
  done
done

extra="$(IFS=:; echo "${pkgs[*]}")"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"
