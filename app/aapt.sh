#!/bin/bash
# Makes R (for the app and every library package, same ids) and the resource table with Debian's aapt,
# and tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
AARS=../libs/target/aar
mkdir -p target/r target/test-classes/com/android/tools
CONFIG=target/test-classes/com/android/tools/test_config.properties
# Nothing to do while the resources are older than the last resource table.
[ -f $CONFIG ] && [ -f target/resources.ap_ ] && [ -z "$(find ../src/main/res ../src/main/AndroidManifest.xml -newer target/resources.ap_)" ] && exit 0
RES=(-S ../src/main/res); PACKAGES=()
for d in $AARS/*; do
  [ -f $d/AndroidManifest.xml ] && PACKAGES+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  case $d in */com.android.support.*) continue;; esac
  [ -d $d/res ] && RES+=(-S $d/res)
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/r -F target/resources.ap_ \
  --extra-packages $(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd:)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=ru.dalnedor.otf\n' \
  "$PWD/target/resources.ap_" "$(readlink -f ../src/main/AndroidManifest.xml)" \
  > $CONFIG
