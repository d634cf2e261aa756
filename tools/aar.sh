#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars/<artifactId>-<version>.aar
# and turns them into (1) classes in target/classes, (2) R.java for the app and every library with resources,
# (3) a binary resource apk linked by Debian's aapt, (4) Robolectric's test_config.properties.
# usage: aar.sh BASEDIR TARGETDIR APP_PACKAGE FRAMEWORK_RES_APK
set -euo pipefail
base=$1; target=$2; pkg=$3; fw=$4
aars=$target/aars
classes=$target/classes
gen=$target/generated-sources/r          # final R sources (build-helper adds this dir)
newgen=$target/generated-sources/r.new   # written here first; replaces $gen only if different
cfgdir=$target/test-classes/com/android/tools
command -v aapt >/dev/null || { echo "aar.sh: aapt not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$fw" ] || { echo "aar.sh: $fw not found (apt-get install -y android-framework-res)" >&2; exit 1; }
mkdir -p "$classes" "$cfgdir"

resargs=(); declare -A rtxts=()   # library package -> its R.txt files, separated by '|' 
for a in "$aars"/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
    # aapt2-only syntax that Debian's aapt (v1) rejects:
    #  <id name="x"/>  ->  <item type="id" name="x"/>
    #  <attr format="f" name="android:x"/> inside declare-styleable -> <attr name="android:x"/>
    if ls "$d"/res/values*/*.xml >/dev/null 2>&1; then
      sed -i -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
             -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
             -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' \
             "$d"/res/values*/*.xml
    fi
    #  forward references "@id/x" in layouts etc. (aapt2 resolves them, aapt v1 does not) -> "@+id/x"
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -prune -o -name '*.xml' -print | xargs -r sed -i 's#"@id/#"@+id/#g'
    fi
    # built on the support library: its support classes renamed to their androidx names (as Jetifier does)
    if [ -f "$base/tools/jetifier-${d##*/}.rules" ]; then
      java -jar "$target/tools/jarjar-1.3.jar" process "$base/tools/jetifier-${d##*/}.rules" "$d/classes.jar" "$d/jetified.jar"
      mv "$d/jetified.jar" "$d/classes.jar"
    fi
  fi
  stamp="$classes/.aar-stamps/$(basename "$d")"
  if [ ! -f "$stamp" ] || [ "$a" -nt "$stamp" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$classes" && jar xf "$j"); fi
    done
    mkdir -p "$classes/.aar-stamps"; touch "$stamp"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resargs+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    if [ -n "$p" ] && [ "$p" != "$pkg" ]; then rtxts[$p]+="$d/R.txt|"; fi
  fi
done
rm -rf "$classes/META-INF"

# Robolectric reads assets from this apk only: the tests' own assets (servers on this machine) win.
assets=()
for a in "$base/src/test/assets" "$base/src/main/assets"; do
  if [ -d "$a" ]; then assets=(-A "$a"); break; fi
done
rm -rf "$newgen" "$target/rtxt"; mkdir -p "$newgen" "$target/rtxt"
# App resources first (they win), then the libraries as overlays.
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resargs[@]}" \
  "${assets[@]}" \
  -I "$fw" \
  -J "$newgen" \
  --output-text-symbols "$target/rtxt" \
  -F "$target/resources.ap_"

# R for each library package: only the symbols in that library's R.txt, with the ids of the merged app R.txt
# (what the Android Gradle plugin does; --extra-packages would copy the whole R into every package).
for p in "${!rtxts[@]}"; do
  IFS='|' read -r -a files <<< "${rtxts[$p]}"
  dir="$newgen/${p//.//}"; mkdir -p "$dir"
  awk -v pkg="$p" '
    NR==FNR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k]=v; next }
    { k=$2" "$3; if ((k in val) && !(k in seen)) seen[k]=1; else next; out[$2]=out[$2] "    public static " $1 " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";"; print "public final class R {";
          for (t in out) { print "  public static final class " t " {"; printf "%s", out[t]; print "  }" }
          print "}" }' "$target/rtxt/R.txt" "${files[@]}" > "$dir/R.java"
done

# keep old R sources (and their timestamps) when nothing changed, so javac is not re-run needlessly
if [ -d "$gen" ] && diff -rq "$gen" "$newgen" >/dev/null; then rm -rf "$newgen"; else rm -rf "$gen"; mv "$newgen" "$gen"; fi

# Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys; assets come from the apk (-A).
cat > "$cfgdir/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
echo "aar.sh: $(ls "$aars"/*.aar | wc -l) aars, ${#rtxts[@]} library R packages"
