#!/usr/bin/env bash
# Maven puts no AAR on a class path. This unpacks the AARs that the build copied to
# target/aars (main and test), puts their classes on the class path, compiles the app's
# resources with the library resources through aapt into target/aapt/resources.ap_, and
# writes one R class per library package with the ids of the merged table.
set -euo pipefail
t=$1 x=$1/aar gen=$1/generated-sources/r
rm -rf "$x" "$t/aapt" "$gen"
mkdir -p "$x" "$t/aapt" "$gen" "$t/classes" "$t/test-classes"
res=()
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  for a in "$t"/aars/$kind/*.aar; do
    d=$x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    if [ $kind = main ] && [ -d "$d/res" ]; then
      # aapt v1 reads neither <id name=…/>, nor format= on android: attrs, nor @id/ before @+id/.
      find "$d/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
      res+=(-S "$d/res")
    fi
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/aapt" --output-text-symbols "$t/aapt" -F "$t/aapt/resources.ap_"
for d in "$x"/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); id[$2 " " $3] = v; next }
    ($2 " " $3) in id && !seen[$2 " " $3]++ {
      body[$2] = body[$2] "    public static " $1 " " $3 " = " id[$2 " " $3] ";\n" }
    END {
      printf "package %s;\n\npublic final class R {\n", pkg
      for (type in body) printf "  public static final class %s {\n%s  }\n", type, body[type]
      print "}" }' "$t/aapt/R.txt" "$d/R.txt" > "$gen/${pkg//.//}/R.java"
done
