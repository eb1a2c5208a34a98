#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin) before javac: compiles the staged Kotlin files with
# kotlinc, which reads the staged Java sources for the types they use. It runs the compiler itself
# because kotlinc leaves its output directory off the class path, and the AARs' classes are in
# target/classes: it writes to target/kotlin-classes, copied into target/classes for javac. Arguments: <kotlinc class path> <compile class path> <build directory>
set -euo pipefail
compiler="$1"; classpath="$2"; target="$3"
src="$target/staged-src"
if ! find -L "$src" -name '*.kt' -print -quit | grep -q .; then exit 0; fi
java -cp "$compiler" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 \
  -Xnullability-annotations=@android.annotation:warn \
  -classpath "$classpath:$target/classes" -d "$target/kotlin-classes" \
  "$src" "$target/generated-sources/r"
cp -r "$target/kotlin-classes/." "$target/classes/"
