#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin) before compiling:
#  1. unpacks every AAR on the class path: its classes go to target/classes,
#     its res/ is kept for aapt;
#  2. runs Debian's aapt2 once over the app's and the libraries' resources: it
#     writes R.java for the app, its other R packages and every library, and the
#     resource APK that Robolectric loads;
#  3. stages the sources that are not on the pom's exclusion list.
# Arguments: <aar class path, ':'-separated> <the pom's exclusion list, one path a line>
#            <build directory> [file of excluded paths to stage all the same] [test AAR class path]
set -euo pipefail
aars="$1"; exclusions="$2"; target="$3"; force="${4:-}"; test_aars="${5:-}"
base=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aars" "$target/generated-sources/r" "$target/staged-src"
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r" "$target/staged-src"

packages=()
res_dirs=()
IFS=':' read -r -a aar_list <<< "$aars"
for aar in "${aar_list[@]}"; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF'
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF'
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 reads <item type="id"> only
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
    res_dirs+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# AARs that only the tests use (androidx.test for Robolectric): classes only, for the tests
IFS=':' read -r -a test_list <<< "$test_aars"
for aar in "${test_list[@]}"; do
  [ -f "$aar" ] || continue
  case ":$aars:" in *":$aar:"*) continue ;; esac
  dir="$target/aars/test-$(basename "$aar" .aar)"
  mkdir -p "$dir" "$target/test-classes"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/MANIFEST.MF'
done
# The app's own R classes under the other package names its files import
packages+=(com.obvivia com.telrolin.timeclock com.telrolin.manager app app.androidstudio.appcontest)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# aapt2 gives each resource type the byte the code's numeric ids were built with
# (anim 0x01 ... attr 0x04 ... layout 0x0d, string 0x12, style 0x13); public.xml pins the entries.
flat="$target/aapt2"; rm -rf "$flat"; mkdir -p "$flat"
libs=()
i=0
for d in "${res_dirs[@]}"; do
  [ "$d" = "-S" ] && continue
  i=$((i+1)); aapt2 compile --dir "$d" -o "$flat/lib$i.zip"; libs+=("$flat/lib$i.zip")
done
aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
aapt2 link -o "$target/resources.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  --java "$target/generated-sources/r" --extra-packages "$extra" --auto-add-overlay --no-version-vectors \
  "${assets[@]}" "${libs[@]}" -R "$flat/app.zip"

# Stage the sources (Java and Kotlin) of src/main/java and the stand-ins of stubs/java: a file is
# staged when git tracks it (or the forced-include file names it) and the exclusion list, less the
# forced files, doesn't name it. Paths are under src/main/java, or stubs/java/... as they are.
keep=$(mktemp); skip=$(mktemp)
printf '%s\n' "$exclusions" | sed -e 's/^[[:space:]]*//' -e 's/[[:space:]]*$//' | { grep -v '^$' || true; } > "$skip"
if [ -n "$force" ] && [ -f "$force" ]; then
  cat "$force" > "$keep"
  { grep -vxF -f "$force" "$skip" || true; } > "$skip.left"; mv "$skip.left" "$skip"
fi
if git -C "$base" rev-parse --git-dir >/dev/null 2>&1; then
  git -C "$base" ls-files -- src/main/java stubs/java | sed 's#^src/main/java/##' >> "$keep"
else
  ( cd "$base/src/main/java" && find . -type f | sed 's#^\./##' ) >> "$keep"
fi
{ ( cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' )
  if [ -d "$base/stubs/java" ]; then ( cd "$base" && find stubs/java -type f \( -name '*.java' -o -name '*.kt' \) ); fi
} | { grep -xF -f "$keep" || true; } | { grep -vxF -f "$skip" || true; } \
  | while IFS= read -r f; do
      case "$f" in
        stubs/java/*) from="$base/$f"; to=${f#stubs/java/} ;;
        *) from="$base/src/main/java/$f"; to=$f ;;
      esac
      mkdir -p "$target/staged-src/$(dirname "$to")"; ln -s "$from" "$target/staged-src/$to"
    done
rm -f "$keep" "$skip"
