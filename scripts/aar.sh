#!/usr/bin/env bash
# Run by Maven in generate-sources with the local repository as $1 and the compile class path as $2.
# Unpacks the AARs that maven-dependency-plugin copied (classes onto the class paths, res/ into aapt),
# makes R and the resource apk that Robolectric loads, and writes the Kotlin compiler's arguments.
set -e
T=$PWD/target; X=$T/aar/x; mkdir -p $X $T/classes $T/test-classes $T/generated-sources/r
unpack() { # aar, classes folder
  local d=$X/$(basename $1 .aar); rm -rf $d; unzip -qo $1 -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -x 'META-INF/*' -d $2; done; true
}
RES=(); PKG=()
for a in $T/aar/main/*.aar; do
  unpack $a $T/classes; d=$X/$(basename $a .aar)
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    # aapt v1 reads neither <id name/>, a format on android: attrs, nor @id/ of ids made elsewhere
    find $d/res -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; /<attr[^>]*name="android:/s/ format="[^"]*"//; s/"@id\//"@+id\//g' {} +
    RES+=(-S $d/res)
  fi
  PKG+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
done
for a in $T/aar/test/*.aar; do unpack $a $T/test-classes; done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  --extra-packages $(IFS=:; echo "${PKG[*]}") -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.obvotor.cam.xji\n' \
  $T/resources.ap_ $PWD/src/main/AndroidManifest.xml > $T/test-classes/com/android/tools/test_config.properties
# android-all carries newer Kotlin module metadata than the 1.7 compiler reads: it gets a copy without it.
# Its nullability annotations only warn, as they do against the SDK's android.jar.
ALL=$(tr : '\n' <<<"$2" | grep /android-all-); cp $ALL $T/android-all.jar; zip -qd $T/android-all.jar 'META-INF/*.kotlin_module' || true
KX=$1/org/jetbrains/kotlin/kotlin-android-extensions/1.7.22/kotlin-android-extensions-1.7.22.jar
P=plugin:org.jetbrains.kotlin.android
echo "-d $T/kotlin-classes -no-stdlib -no-reflect -jvm-target 1.8 -cp $(tr : '\n' <<<"$2" | grep -v /android-all- | paste -sd:):$T/android-all.jar
-Xnullability-annotations=@android.annotation:warn -Xplugin=$KX -P $P:package=com.obvotor.cam.xji -P $P:variant=main;$PWD/src/main/res src/main/java stubs $T/generated-sources/r" > $T/kotlinc.args
