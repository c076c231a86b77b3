#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aar, puts their classes on the class path
# (target/classes), and has Debian's aapt generate R and target/resources.ap_
# (resources, manifest and assets) that Robolectric loads.
set -euo pipefail
T=target
X=$T/aar/x
rm -rf "$X" && mkdir -p "$X" "$T/classes" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
  d=$X/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  if [ -d "$d/res" ]; then
    # aapt v10 (API 29) rejects a few newer resource forms: rewrite them
    rm -rf "$d"/res/*-v31*
    find "$d/res" -name '*.xml' -path '*/values*' -exec perl -pi -e '
      s/<id name=/<item type="id" name=/g;
      s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
      s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g;
      s/<dimen name="([^"]*)">(-?[0-9.]+%p?)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g' {} +
    find "$d/res" -name '*.xml' \( -path '*/layout*' -o -path '*/xml*' \) -exec perl -pi -e 's/\@id\//\@+id\//g' {} +
    res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
