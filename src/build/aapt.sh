#!/usr/bin/env bash
# Makes R (for the app's two packages and the AARs' own) and the resource apk with Debian's aapt,
# puts the AARs' classes into target/classes, and writes Robolectric's resource config.
# $1: the framework-res.apk to link against.
set -euo pipefail
T=target
mkdir -p $T/generated-sources/r $T/res $T/classes $T/test-classes/com/android/tools
res=(-S src/main/res)
# The AARs whose own classes read their R (styleables); androidx.core's res needs a newer framework.
for x in circleimageview-3.1.0 library-1.0.1; do res+=(-S $T/aar/x/$x/res); done
for a in $T/aar/*.aar; do
  x=$T/aar/x/$(basename "$a" .aar)
  mkdir -p "$x" && unzip -o -q -d "$x" "$a"
  [ -f "$x/classes.jar" ] && unzip -o -q -d $T/classes "$x/classes.jar"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I "$1" --extra-packages com.briroria.hipaint.draw:de.hdodenhof.circleimageview:com.skyfishjy.library \
  -J $T/generated-sources/r -F $T/res/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/res/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.briroria.hipaint.inkpaint
P
# The test JVM's hosts file (pom argLine): the stand-in servers' host names at this machine, on a
# loopback address of this checkout's own so that two checkouts' test runs don't meet on port 443.
ip=127.0.$(( $(printf %s "$PWD" | cksum | cut -d' ' -f1) % 250 + 1 )).1
printf '127.0.0.1 localhost %s\n%s www.paint-vendor.example\n' "$HOSTNAME" "$ip" > $T/hosts
