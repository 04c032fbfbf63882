#!/usr/bin/env bash
# Builds the R classes and the resource apk for Robolectric from src/main/res and the AARs' res.
set -euo pipefail
T=target; A=$T/aar
rm -rf $T/aar-res $T/generated-sources/r; mkdir -p $T/aar-res $T/generated-sources/r $T/classes
for aar in $T/aars/*.aar; do n=$(basename $aar .aar); mkdir -p $A/$n; unzip -qo $aar -d $A/$n; done
for j in $A/*/classes.jar; do unzip -qo $j -d $T/classes; done
args=(); pkgs=()
for d in $A/*; do
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
  [ -d $d/res ] || continue
  cp -r $d/res $T/aar-res/$(basename $d)
  args+=(-S $T/aar-res/$(basename $d))
done
find $T/aar-res -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
# Every R package the code imports gets its own R.
own=(com.taptap.sdk.common com.taptap.sdk.components.androidx com.taptap.sdk.leaderboard.androidx
  com.taptap.sdk.profile.androidx com.taptap.sdk.profile)
extra=$(printf '%s\n' "${own[@]}" "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/classes/resources.ap_ --extra-packages "$extra"
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/classes/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.unity3d.player
P
