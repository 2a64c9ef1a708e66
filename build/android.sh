#!/bin/bash
# What the Android Gradle plugin would do, for plain Maven. Run by exec-maven-plugin in phase initialize,
# after maven-dependency-plugin has copied every AAR to target/aars/{main,test}/.
# Needs bash, cp, unzip, sed, awk and Debian's aapt + android-framework-res.   Usage: build/android.sh <app package>
set -euo pipefail
APP_PKG=$1
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # API 29; aapt v1 cannot read android-all

# 1. unpack the AARs. aapt2-only syntax, rewritten for aapt v1: format= on an android: attr inside a
#    declare-styleable reads as a redefinition (constraintlayout 2.x). Newer AARs (lifecycle 2.3+, savedstate 1.1)
#    would also need  -e 's/<id name="([^"]*)"/<item type="id" name="\1"/g'
for aar in $T/aars/*/*.aar; do rm -rf "${aar%.aar}"; unzip -qo "$aar" -d "${aar%.aar}"; rm "$aar"; done
sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' $T/aars/main/*/res/values*/*.xml

# 2. AAR code onto the class paths: classes.jar (+ libs/*.jar) of main AARs -> target/classes, of test AARs -> target/test-classes
mkdir -p $T/classes $T/test-classes
for jar in $T/aars/main/*/classes.jar $T/aars/main/*/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
for jar in $T/aars/test/*/classes.jar $T/aars/test/*/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/test-classes; done

# 3. one resource table: app res first (it wins), then every main AAR's res as an overlay.
#    aapt v1 rejects a forward @id/x reference, which aapt2 allows: declare every id up front.
mkdir -p $T/ids-res/values
{ echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res $T/aars/main/*/res || true; } | sort -u | sed -E 's#@\+id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > $T/ids-res/values/ids.xml
args=(-S src/main/res -S $T/ids-res)
for d in $T/aars/main/*/; do [ -d "$d/res" ] && args+=(-S "$d/res"); done
for a in src/main/assets $T/aars/main/*/assets; do [ -d "$a" ] && args+=(-A "$a"); done
R=$T/generated-sources/r
rm -rf $R $T/rtxt && mkdir -p $R $T/rtxt
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" -I $FRAMEWORK \
  -J $R --output-text-symbols $T/rtxt -F $T/resources.ap_

# 4. an R.java per AAR package (they are not in classes.jar), with the symbols of that AAR's R.txt and the
#    app's final ids (as AGP does); the app's own R.java came from aapt -J
for d in $T/aars/main/*/; do
  if [ -s "$d/R.txt" ]; then echo "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1) $d"; fi
done | while read -r pkg dir; do
  mkdir -p "$R/${pkg//.//}"
  awk 'NR == FNR { v[$2 " " $3] = $0; next } ($2 " " $3) in v { print v[$2 " " $3] }' \
    $T/rtxt/R.txt "$dir/R.txt" >> "$R/${pkg//.//}/R.txt"
done
for txt in $(find $R -name R.txt); do
  pkg=$(dirname "${txt#$R/}" | tr / .)
  sort -u -k2,2 -k3,3 "$txt" | awk -v pkg="$pkg" '
    BEGIN { print "package " pkg ";\n\npublic final class R {" }
    $2 != type { if (type) print "  }"; type = $2; print "  public static final class " type " {" }
    { value = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", value); print "    public static final " $1 " " $3 " = " value ";" }
    END { if (type) print "  }"; print "}" }' > "${txt%.txt}.java"
  rm "$txt"
done

# 5. tell Robolectric where the manifest and the compiled resources are (AGP writes the same file)
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
EOF
