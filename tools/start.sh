#!/usr/bin/env bash
# Starts the app: the API stand-in on 127.0.0.1, MainActivity under Robolectric against it;
# prints what the first screen shows and writes its picture to target/start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/setup.sh
mvn -B -q ${MVN_ARGS:-} test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dsurefire.reportFormat=plain -Dsurefire.useFile=false
