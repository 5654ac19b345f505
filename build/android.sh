#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (called by pom.xml).
#   unpack: unpack each aar from target/aars into target/aar/<name>, and its classes into target/classes
#   aapt FRAMEWORK_APK: compile src/main/res with the libraries' res into R.java and target/resources.ap_
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
case "$1" in
  unpack)
    mkdir -p "$T/classes"
    for aar in "$T"/aars/*.aar; do
      [ -e "$aar" ] || continue
      name=$(basename "$aar" .aar)
      dir="$T/aar/$name"
      if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "../../aars/$name.aar")
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
          [ -e "$j" ] && (cd "$T/classes" && jar xf "../../$j")
        done
        rm -rf "$T/classes/META-INF"
      fi
    done
    ;;
  aapt)
    args=(-S src/main/res)
    pkgs=com.elravan.commonlib
    for dir in "$T"/aar/*/; do
      [ -d "$dir/res" ] || continue
      args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      pkgs="$pkgs:$pkg"
    done
    mkdir -p "$T/generated-sources/r"
    aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
      -M src/main/AndroidManifest.xml "${args[@]}" -I "$2" \
      -J "$T/generated-sources/r" -F "$T/resources.ap_"
    ;;
esac
