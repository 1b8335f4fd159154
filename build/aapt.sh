#!/bin/sh
# Run by exec-maven-plugin (phase generate-sources) from the project's base directory,
# after maven-dependency-plugin copied every AAR dependency to target/aar/.
# Needs Debian packages: aapt android-framework-res unzip
#  1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes;
#  2. runs aapt once over src/main/res and every AAR's res: R.java for the app's package, for the
#     packages given in $1 and for every AAR's own package (all with the same ids), and the
#     binary resources target/resources.ap_;
#  3. writes com/android/tools/test_config.properties, which tells Robolectric where they are.
set -eu
T=target
pkgs=${1:-}
res=""
for f in $T/aar/*.aar; do
  d=${f%.aar}
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 does not know aapt2's short form <id name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res="$res -S $d/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  pkgs="${pkgs:+$pkgs:}$p"
done
assets=""
if [ -d src/main/assets ]; then assets="-A src/main/assets"; fi
rm -rf $T/generated-sources/r
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/resources.ap_
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$B/$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)
EOT
