#!/bin/bash
# Build step run by the pom (generate-sources): unpacks the AARs that Maven fetched,
# makes R and the resource package with Debian's aapt, writes Robolectric's
# test_config.properties and builds the native library stand-in for this machine.
set -e
target="$1"; framework="$2"; base="$(pwd)"
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/native"

# 1. AARs: classes.jar (and libs/*.jar) into target/classes, res kept per library
res_args=(); packages=com.altevia.miceking.utils:com.cytalin.liveness.sample
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"; dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && unzip -qo "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$target/classes" && unzip -qo "$jar" && rm -rf META-INF)
    done
  fi
done
# libraries whose own R the code paths reach
for name in $(cat "$base/build/aar-resources.txt"); do
  dir=$(ls -d "$target"/aar/*.$name-[0-9]* | head -1)
  res_args+=(-S "$dir/res")
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done

# 2. resources: R for the app and its two library packages, one set of ids
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$packages" -F "$target/resources.ap_"
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.altevia.lirenhui
PROPS

# 3. the native-lib stand-in, built for this machine
jdk="$(dirname "$(dirname "$(readlink -f "$(which javac)")")")"
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$target/native/libnative-lib.so" stubs/native/native-lib.c
