#!/usr/bin/env bash
# Makes R.java and the resource APK with Debian's aapt (v1) from src/main/res and the unpacked AARs' res/,
# puts each AAR's classes on the class path (target/classes) and writes Robolectric's test_config.properties.
# Run by Maven (generate-sources) from the project root, after the AARs are copied into target/aar-files/.
set -euo pipefail
T=target
rm -rf $T/aars $T/aar-res $T/aar-classes; mkdir -p $T/aars $T/aar-res $T/aar-classes $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for a in $T/aar-files/*.aar; do unzip -qo "$a" -d $T/aars/"$(basename "$a" .aar)"; done
args=(); pkgs=()
for d in $T/aars/*/; do
    n=$(basename "$d")
    for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes; done
    [ -d "$d"res ] || continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
    cp -r "$d"res $T/aar-res/$n
    find $T/aar-res/$n -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="android:lStar"\s*/>##g' {} +
    find $T/aar-res/$n -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    args+=(-S $T/aar-res/$n)
done
cp -r $T/aar-classes/. $T/classes/
printf %s ":$PWD/$T/aar-classes" >> $T/classpath.txt
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    --auto-add-overlay --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.selnetor.android.app
PROPS
