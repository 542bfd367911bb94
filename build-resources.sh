#!/usr/bin/env bash
# Does for the Maven build what it can't do itself: unpacks each AAR and puts its classes into
# target/classes, makes R and the resource package with Debian's aapt from the app's and the
# AARs' res/, tells Robolectric where they are, and makes the key store that the test server's
# https serves and the tests trust.
set -eu
cd "$(dirname "$0")"
t=$PWD/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(); pkgs=()
for a in "$t"/aars/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && (cd "$t/classes" && unzip -qo "$d/classes.jar")
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/bandera.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.soltara.bandera\n' \
  "$t/bandera.ap_" "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
[ -f "$t/server.p12" ] || keytool -genkeypair -keystore "$t/server.p12" -storetype PKCS12 -storepass bandera \
  -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=news-service.example \
  -ext SAN=dns:api.example,dns:feed.example,dns:news-service.example >/dev/null 2>&1
