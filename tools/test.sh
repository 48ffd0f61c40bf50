#!/usr/bin/env bash
# Builds the app and runs every test (Robolectric, against the API stand-in in stubs/).
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/setup.sh
mvn -B ${MVN_ARGS:-} test
