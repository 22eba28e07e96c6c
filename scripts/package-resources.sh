#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR that maven-dependency-plugin copied to
# target/aars, puts its classes in target/classes, and has Debian's aapt package the app's
# resources with every AAR's res/ into target/resources.ap_ (read by Robolectric), writing the
# libraries' R classes. The app keeps its own R.java.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [[ -f $framework ]] || {
  echo "aapt and $framework are needed: apt-get install aapt android-framework-res" >&2; exit 1; }
mkdir -p "$out/classes" "$out/generated-sources/r"
resources=() packages=()
for aar in "$out"/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -q -o "$jar" -d "$out/classes"
  done
  if [[ -d $dir/res ]]; then
    # aapt v1 rejects <id name="..."/> in values files
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    resources+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
  -I "$framework" -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
# The first commit's R.java stays the app's R class.
rm -f "$out/generated-sources/r/com/dalvara/app/R.java"
