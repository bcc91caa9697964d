#!/bin/bash
# Stages src/main/java into target/staged-src minus the paths in build/excludes.txt (files that don't compile yet);
# links src/main/res with the resources of every unpacked AAR (target/aar/*) into target/resources.ap_ and R.java
# for the app, each library package and the extra R packages the code imports; puts each AAR's classes on the
# class path (target/classes); writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
out=target
rm -rf $out/staged-src && mkdir -p $out/staged-src && cp -r src/main/java/. $out/staged-src/
grep -v '^\s*\(#\|$\)' build/excludes.txt 2>/dev/null | while read -r path; do rm -f "$out/staged-src/$path"; done
mkdir -p $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
res=() pkgs=(com.smart.cleaner butterknife org.litepal com.tapjoy.sdk com.mbridge.msdk com.bytedance androidx.legacy.preference com.tradplus.crosspro androidx.navigation.ui)
for file in $out/aar/*.aar; do
  aar=${file%.aar}/
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $out/classes -x 'META-INF/*' 2>/dev/null || true
  for jar in "$aar"libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out/classes -x 'META-INF/*' 2>/dev/null || true; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # Debian's aapt reads <item type="id">, not the newer <id> tag
    sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$aar"res/values/values.xml 2>/dev/null || true
    res+=(-S "$aar/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r -F $out/resources.ap_ \
  --extra-packages "$extra"
cat > $out/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
