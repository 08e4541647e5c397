#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks the AARs that Maven copied to target/aars, puts their classes
# into target/classes (the compilers' and Robolectric's class path), and makes R.java for the app and every library
# and SDK package with Debian's aapt (aapt 1: a few library res files are rewritten on copies so that it reads them).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# The SDK's own packages whose R the code reads; they share the app's resources.
OWN=com.zoho.desk.asap:com.zoho.desk.asap.asap_community:com.zoho.desk.asap.asap_tickets:com.zoho.desk.asap.common:com.zoho.desk.asap.kb:com.zoho.desk.asap.livechat:com.zoho.desk.conversation:com.zoho.desk.filechooser:com.zoho.desk.image:com.zoho.desk.platform.sdk.view:com.zoho.desk.ui.datetimepicker

mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res_args=() packages=()
# AARs that only the tests need (Robolectric's) go to the test class path alone.
for aar in $T/aars-test/*.aar; do
  name=$(basename "$aar")
  [ -f "$T/aars/$name" ] || [ -f "$T/aar/test-$name.done" ] || {
    unzip -p "$aar" classes.jar > "$T/aar/test-$name.jar" && { unzip -q -o "$T/aar/test-$name.jar" -x 'META-INF/*' -d $T/test-classes 2>/dev/null || [ $? -eq 11 ]; }
    touch "$T/aar/test-$name.done"
  }
done
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d $T/classes 2>/dev/null || [ $? -eq 11 ]; fi
      # Kotlin finds a library's top-level functions (the -ktx extensions) through its module file.
      if [ -f "$jar" ]; then unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || [ $? -eq 11 ]; fi
    done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
        -e 's#<attr\s+format="[^"]*"\s+(name="android:[^"]+")#<attr \1#g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # A package whose R the first commit already holds as a source file keeps that file.
  if [ -n "$pkg" ] && [ ! -f "src/main/java/${pkg//.//}/R.java" ]; then packages+=("$pkg"); fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$OWN:$extra" \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I $FRAMEWORK -F $T/resources.ap_
