#!/usr/bin/env bash
# Starts the app here: the stand-in forum server (stubs/server), then App and the manifest's
# launcher activity under Robolectric (the app's host on this machine); writes what shows to
# target/screenshot.png.
set -euo pipefail
cd "$(dirname "$0")"
bash stubs/server/run.sh --background
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false "$@"
echo "screenshot: target/screenshot.png"
