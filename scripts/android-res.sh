#!/bin/sh
# Unpacks the aar dependencies copied to target/aar, puts their classes into target/classes,
# and runs aapt over the app's and the libraries' resources to make R and resources.ap_.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r
res="" pkgs="com.hm.cpu:com.hm.adsbuisiness:com.elvodex.common:unnamed:com.facebook.ads:com.appnext:com.appnext.core:android.support.design"
for f in $T/aar/*.aar; do
  n=$T/aar/$(basename "$f" .aar)
  rm -rf "$n"; mkdir -p "$n"; unzip -qo "$f" -d "$n"
  [ -f "$n/classes.jar" ] && unzip -qo "$n/classes.jar" -d $T/classes -x 'META-INF/*' >/dev/null 2>&1
  for j in "$n"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' >/dev/null 2>&1; done
  if [ -d "$n/res" ] && [ -n "$(ls -A "$n/res")" ]; then
    res="$res -S $n/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages $pkgs -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
mkdir -p $T/test-classes
for f in $T/aar-test/*.aar; do unzip -p "$f" classes.jar > $T/aar-test/tmp.jar; unzip -qo $T/aar-test/tmp.jar -d $T/test-classes -x 'META-INF/*' >/dev/null 2>&1; done
