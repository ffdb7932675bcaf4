#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks the AARs that the dependency plugin copied,
# makes R classes and the resource package with aapt, writes Robolectric's test config and builds
# the native stand-ins of stubs/native into target/native.
set -euo pipefail
base="$1"
target="$base/target"
res_out="$target/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
manifest="$base/src/main/AndroidManifest.xml"

unpack() { # $1: folder of copied AARs, $2: class output folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      # aapt 1 takes ids only as <item type="id">.
      [ -d "$dir/res" ] && find "$dir/res" -name 'values*.xml' -print0 2>/dev/null \
        | xargs -0 -r sed -i -E 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g'
      true
    fi
    mkdir -p "$2"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/aars-test" "$target/test-classes"

# R packages: those that the sources import, the packages whose files use R unqualified, and the
# package of each AAR (AAR classes load their own R).
pkgs=$( { grep -rhoE '^import [a-z0-9_.]+\.R;?[[:space:]]*$' "$base/src/main/java" "$base/stubs" 2>/dev/null \
            | sed -E 's/^import (.*)\.R;?[[:space:]]*$/\1/'
          grep -rlE '(^|[^.A-Za-z0-9_])R\.(id|layout|drawable|string|style|color|dimen|anim|raw|styleable|array|mipmap|attr|xml|bool|integer)\.' \
            "$base/src/main/java" "$base/stubs" 2>/dev/null \
            | xargs -r grep -LE '^import [a-z0-9_.]+\.R;?[[:space:]]*$' \
            | xargs -r sed -n -E 's/^package ([a-z0-9_.]+);.*/\1/p'
          for m in "$target"/aar/*/AndroidManifest.xml; do
            [ -e "$m" ] && sed -n -E 's/.*package="([^"]+)".*/\1/p' "$m" | head -1
          done; } | sort -u | tr '\n' ':' | sed 's/:$//')

res_args=(-S "$base/src/main/res")
for d in "$target"/aar/*/res; do
  [ -d "$d" ] && [ -n "$(ls -A "$d")" ] && res_args+=(-S "$d")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$res_out"; mkdir -p "$res_out"
aapt package -f -m --auto-add-overlay -M "$manifest" "${res_args[@]}" "${assets[@]}" -I "$framework" \
  -J "$res_out" -F "$target/resources.ap_" --extra-packages "$pkgs"

cfg="$target/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$manifest" | head -1)
CFG

mkdir -p "$target/native"
jhome="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
for c in "$base"/stubs/native/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O1 -I"$jhome/include" -I"$jhome/include/linux" -o "$target/native/lib$(basename "$c" .c).so" "$c"
done
