#!/usr/bin/env bash
# Starts the app: builds it, then runs com.elrenix.tvplayer.AppStart under Robolectric, which starts the
# billing stand-in and the launcher activity, prints the views on screen and writes a screenshot.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/test.sh -DskipTests -q
mvn -B -ntp -q -pl app surefire:test -Dtest=AppStart -DtrimStackTrace=false -Dsurefire.useFile=false \
  -Dsurefire.printSummary=false -DredirectTestOutputToFile=false
