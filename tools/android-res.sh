#!/usr/bin/env bash
# Android library (AAR) unpacking and resource compilation for a plain Maven build.
# Run by exec-maven-plugin; every path is passed in by the pom.
#
#   android-res.sh unpack AAR_LIST UNPACK_DIR CLASSES_DIR
#       Unpacks each AAR named in AAR_LIST into UNPACK_DIR/NN-name/ and extracts its classes.jar
#       and libs/*.jar into CLASSES_DIR (target/classes or target/test-classes), which puts them
#       on the compile and test class path.
#
#   android-res.sh aapt AAR_LIST UNPACK_DIR MANIFEST RES_DIR ASSETS_DIR R_JAVA_DIR APK_OUT
#       (after "unpack") runs aapt on the app's res and every AAR's res; writes R.java for the
#       app package and for each AAR's package, and the resource apk Robolectric loads.
#
# AAR_LIST is the output of dependency:build-classpath with includeTypes=aar: absolute paths in
# Maven's resolution order, where a library comes before the libraries it depends on. aapt gives
# the left-most -S precedence, so the app's res come first, then the AARs in that order (the
# Android Gradle plugin's order too).
set -euo pipefail

list_aars() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }

unpacked_dirs() {   # AAR_LIST UNPACK_DIR -> one unpacked folder a line, in list order
  local n=0 aar
  while IFS= read -r aar; do
    n=$((n + 1))
    printf '%s/%03d-%s\n' "$2" "$n" "$(basename "$aar" .aar)"
  done < <(list_aars "$1")
}

cmd=$1; shift
case "$cmd" in
unpack)
  list=$1 unpack=$2 classes=$3
  rm -rf "$unpack"; mkdir -p "$unpack" "$classes"
  while read -r aar dir <&3; do
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir" </dev/null
    # aapt (v1) rejects a styleable entry that gives a format to a framework attribute
    # (constraintlayout 2.x: <attr format="float" name="android:alpha"/>): "already defined".
    # aapt2 ignores the format; drop it here.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
        -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' </dev/null || [ $? -eq 11 ]; fi
    done
  done 3< <(paste -d' ' <(list_aars "$list") <(unpacked_dirs "$list" "$unpack"))
  # SmartRefreshLayout's classes name the old support library: move them to androidx (Jetifier's job)
  java "$(dirname "$0")/Jetify.java" "$classes/com/scwang"
  echo "android-res: $(list_aars "$list" | wc -l) AARs unpacked into $unpack, classes into $classes"
  ;;
aapt)
  list=$1 unpack=$2 manifest=$3 res=$4 assets=$5 r_dir=$6 apk=$7
  framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
  command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
  [ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

  app_pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
  res_args=(-S "$res")
  libs=()
  while IFS= read -r dir; do
    [ -f "$dir/AndroidManifest.xml" ] || { echo "not unpacked: $dir" >&2; exit 1; }
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    libs+=("$dir")
  done < <(unpacked_dirs "$list" "$unpack")
  asset_args=()
  if [ -d "$assets" ]; then asset_args=(-A "$assets"); fi

  rm -rf "$r_dir"; mkdir -p "$r_dir" "$(dirname "$apk")"
  sym_dir=$(dirname "$apk")/aapt-symbols; rm -rf "$sym_dir"; mkdir -p "$sym_dir"
  ( set -x
    aapt package -f -m --auto-add-overlay \
      -M "$manifest" -I "$framework" "${res_args[@]}" "${asset_args[@]}" \
      -J "$r_dir" --output-text-symbols "$sym_dir" -F "$apk" )

  # An R class for each library package, holding only the symbols listed in the AAR's R.txt,
  # with the app's final ids (as the Android Gradle plugin does). aapt's --extra-packages would
  # write the whole table into every package: ~2 MB of R.java per AAR, most of compile time.
  declare -A rtxt=()   # package -> its AARs' R.txt files (two AARs may share a package)
  pkgs=()
  for dir in "${libs[@]}"; do
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && [ -s "$dir/R.txt" ]; then
      [ -n "${rtxt[$pkg]:-}" ] || pkgs+=("$pkg")
      rtxt[$pkg]="${rtxt[$pkg]:-} $dir/R.txt"
    fi
  done
  for pkg in "${pkgs[@]}"; do
    out="$r_dir/${pkg//.//}/R.java"
    mkdir -p "$(dirname "$out")"
    # shellcheck disable=SC2086
    awk -v pkg="$pkg" -f "$(dirname "$0")/r-txt-to-java.awk" "$sym_dir/R.txt" ${rtxt[$pkg]} > "$out"
  done
  n=${#pkgs[@]}
  echo "android-res: R.java for $app_pkg and $n library packages in $r_dir"
  ;;
*) echo "usage: $0 unpack|aapt ..." >&2; exit 2 ;;
esac
