#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aar, rewrites caldroid, betterpickers and hellocharts to androidx, puts the
# library classes where javac and surefire see them, and has Debian's aapt make the R classes and the
# resource package that Robolectric reads. Called by the pom: android.sh <jetifier classpath> <framework-res.apk>
set -euo pipefail
jetifier_cp=$1
framework_res=$2
root=$(pwd)
t=target
rm -rf $t/aar-x $t/assets $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/assets
res_dirs=()
packages=it.feio.android.omninoteslib
for aar in $t/aar/*.aar; do
    name=$(basename "$aar" .aar)
    case $name in
        com.roomorama.caldroid-*|com.code-troopers.betterpickers.*)
            [ -f $t/jetified/$name.aar ] || { mkdir -p $t/jetified; java -cp "$jetifier_cp" build/Jetify.java "$aar" $t/jetified/$name.aar; }
            aar=$t/jetified/$name.aar ;;
    esac
    dir=$t/aar-x/$name
    unzip -qo "$aar" -d "$dir"
    classes=$t/classes
    case $name in androidx.test.*) classes=$t/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d $classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
    done
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." $t/assets/
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        case $package in androidx.cardview|com.zalrazo.pixlui) ;; *) packages=$packages:$package ;; esac
    fi
done
# hellocharts is a plain jar built on android.support: its rewritten classes shadow the jar's.
for jar in $t/aar/hellocharts-library-*.jar; do
    mkdir -p $t/jetified
    java -cp "$jetifier_cp" build/Jetify.java "$jar" $t/jetified/$(basename "$jar")
    unzip -qo $t/jetified/$(basename "$jar") -d $t/classes -x 'META-INF/*'
done
[ -d src/main/assets ] && cp -r src/main/assets/. $t/assets/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    -A $t/assets -I "$framework_res" -J $t/generated-sources/r --extra-packages "$packages" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_merged_assets=$root/$t/assets
android_custom_package=cz.valrira
PROPS
