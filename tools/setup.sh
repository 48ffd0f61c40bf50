#!/usr/bin/env bash
# What the build needs on a fresh machine: Debian's aapt and framework resources, then the
# AndroidX AAR classes as jars in the local Maven repository (tools/aar-jars.sh).
set -euo pipefail
cd "$(dirname "$0")/.."
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v zip >/dev/null || need+=(zip)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}"
fi
bash tools/aar-jars.sh pom.xml
