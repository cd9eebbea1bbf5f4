#!/bin/bash
# Puts the AARs that Maven copied under target/ on the class path and makes R and the
# resources apk with Debian's aapt.
#   android.sh main : unpacks target/aar/main/**.aar into target/classes, runs aapt
#   android.sh test : unpacks target/aar/test/**.aar into target/test-classes
set -e
cd "$(dirname "$0")/.."
T=target
mode=$1
out=$T/classes
[ "$mode" = test ] && out=$T/test-classes
mkdir -p "$out"
res_args=()
packages=()
for aar in $(find "$T/aar/$mode" -name '*.aar' 2>/dev/null | sort); do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  # Play Billing: the client's Play Store internals are stood in for (stubs/com/google/android/gms/internal/play_billing)
  skip=()
  [[ $name == billing-* ]] && skip=('com/google/android/gms/internal/play_billing/*')
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out" -x 'META-INF/*' "${skip[@]}" || [ $? = 11 ]; fi
  done
  [ "$mode" = main ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 knows neither <id name=> nor formats on android: attrs inside declare-styleable
    for f in "$dir"/res/values*/*.xml; do
      [ -f "$f" ] || continue
      sed -i -E 's/<id name=/<item type="id" name=/g; s#(<attr name="android:[A-Za-z]+") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[A-Za-z]+")#<attr \1#g' "$f"
    done
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ "$mode" = main ] || exit 0
gen=$T/generated-sources/aapt
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" ${extra:+--extra-packages "$extra"} -A src/main/assets \
  -J "$gen" -F "$T/app.ap_"
