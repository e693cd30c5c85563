#!/usr/bin/env bash
# Joins the AARs that Maven copied to the build (classes to the class path, resources to aapt),
# compiles the app's resources with Debian's aapt, compiles the generated R classes and writes
# the config through which Robolectric finds the manifest and the resources.
# Arguments: <aar dir> <R source dir> <classes dir> <test classes dir>
set -euo pipefail
aar=$1 gen=$2 classes=$3 testclasses=$4
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$aar/x" "$gen" "$classes" "$testclasses" "$aar/test-classes"

res_args=() pkgs=()
while IFS= read -r f; do
  name=$(basename "$f" .aar)
  dir="$aar/x/$name"
  into=$classes
  [[ $f == */androidx/test/* ]] && into=$aar/test-classes
  if [[ ! -f $dir/.done ]]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$f" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [[ -f $jar ]] && unzip -qo "$jar" -d "$into" -x 'META-INF/MANIFEST.MF'
    done
    if [[ -d $dir/res ]]; then
      # aapt v1 does not read aapt2-only syntax.
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    # The packages whose own classes read their R.
    if [[ -f $dir/classes.jar ]]; then
      pkg=$(unzip -p "$f" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
      if (( $(unzip -p "$dir/classes.jar" | grep -ac "${pkg//./\/}/R\\\$" || true) > 0 )); then
        echo "$pkg" > "$dir/.rpkg"
      fi
    fi
    touch "$dir/.done"
  fi
  [[ -d $dir/res && $into == "$classes" ]] && res_args+=(-S "$dir/res")
  [[ -f $dir/.rpkg ]] && pkgs+=("$(cat "$dir/.rpkg")")
done < <(find "$aar/repo" -name '*.aar' | sort)

pkgs+=(sollatix.com.linecolorpicker)
extra=$(IFS=:; echo "${pkgs[*]}")

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --non-constant-id --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$aar/resources.ap_"

find "$gen" -name R.java > "$aar/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 11 -d "$classes" @"$aar/r-sources.txt"

mkdir -p "$testclasses/com/android/tools"
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$aar/resources.ap_
android_custom_package=sollatix.com.planningcards
PROPS
